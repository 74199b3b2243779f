/*
 * Holds a private reason text and result code, with named result constants for success and several
 * failure codes. Subclasses reach both fields only through these accessors.
 */
package zalvidex.bean;

public class ZalviDexResponse {
    public static final int DAO_OP_FAILED = -1001;
    /**
     * Success is 1, and each failure code here is negative.
     */
    public static final int OK = 1;
    public static final int PARAM_ERROR = -2;
    public static final int SERVICE_IS_NOT_AVAILABLE = -1002;
    private String Reason;
    private int Result;

    public String getReason() {
        return this.Reason;
    }

    public int getResult() {
        return this.Result;
    }

    public void setReason(String reason) {
        this.Reason = reason;
    }

    public void setResult(int result) {
        this.Result = result;
    }
}
