/*
 * Read-only view of a label string and an enabled flag, marked deprecated.
 */
package app.event2;

@Deprecated
public class LegacyLabelHolder {

    private String label;
    private boolean enabled;

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
