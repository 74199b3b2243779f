// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.c_2 = AdColonyAppOptions):
// r user id, m consent string, n consent-required flag, kept but unused.
package c.a.a;

public class c_2 {
    private String userId;
    private String consentString;
    private boolean consentRequired;

    public c_2 r(String userId) {
        this.userId = userId;
        return this;
    }

    public c_2 m(String consentString) {
        this.consentString = consentString;
        return this;
    }

    public c_2 n(boolean consentRequired) {
        this.consentRequired = consentRequired;
        return this;
    }
}
