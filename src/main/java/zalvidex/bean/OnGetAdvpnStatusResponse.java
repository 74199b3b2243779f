package zalvidex.bean;

/**
 * This class does not extend ZalviDexResponse, so its result field is independent of the shared
 * constants. It defines its own toString.
 */
public class OnGetAdvpnStatusResponse {
    private int advpnADAvg;
    private int advpnADMax;
    private int result;

    public int getAdvpnADAvg() {
        return this.advpnADAvg;
    }

    public int getAdvpnADMax() {
        return this.advpnADMax;
    }

    public int getResult() {
        return this.result;
    }

    public void setAdvpnADAvg(int advpnADAvg) {
        this.advpnADAvg = advpnADAvg;
    }

    public void setAdvpnADMax(int advpnADMax) {
        this.advpnADMax = advpnADMax;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String toString() {
        return "OnGetAdvpnStatusResponse{result=" + this.result + ", advpnADAvg=" + this.advpnADAvg + ", advpnADMax=" + this.advpnADMax + '}';
    }
}
