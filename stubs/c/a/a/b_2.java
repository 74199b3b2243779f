// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.b_2 = AdColonyAdOptions):
// a confirmation dialog and b results dialog flags, kept but unused.
package c.a.a;

public class b_2 {
    private boolean confirmationDialog;
    private boolean resultsDialog;

    public b_2 a(boolean enabled) {
        confirmationDialog = enabled;
        return this;
    }

    public b_2 b(boolean enabled) {
        resultsDialog = enabled;
        return this;
    }
}
