package zalvidex.bean;

import java.util.List;

/**
 * The subscription progress PrefsStore.saveSubsProcess records for support: the last status code
 * of each step, stored as JSON. A, B, C and G are single steps; each D/E/F group is one payment
 * and its confirmation.
 */
public class SupportSubsBean {
    private String A;
    private String B;
    private String C;
    private String G;
    /**
     * There is one element per payment. Null until set, so check before iterating.
     */
    private List<PayMentAndConfirm> payMentAndConfirm;

    /**
     * Each step holds its last status code as a string, and is null if that step was never set.
     */
    public String getA() {
        return A;
    }

    public String getB() {
        return B;
    }

    public String getC() {
        return C;
    }

    public String getG() {
        return G;
    }

    public List<PayMentAndConfirm> getPayMentAndConfirm() {
        return payMentAndConfirm;
    }

    public void setA(String A) {
        this.A = A;
    }

    public void setB(String B) {
        this.B = B;
    }

    public void setC(String C) {
        this.C = C;
    }

    public void setG(String G) {
        this.G = G;
    }

    public void setPayMentAndConfirm(List<PayMentAndConfirm> payMentAndConfirm) {
        this.payMentAndConfirm = payMentAndConfirm;
    }

    @Override
    public String toString() {
        // Null steps print as the text null inside quotes, for example A='null', so an unset step
        // stays visible in the output.
        return "SupportSubsBean{" +
                "A='" + A + '\'' +
                ", B='" + B + '\'' +
                ", C='" + C + '\'' +
                ", G='" + G + '\'' +
                ", payMentAndConfirm=" + payMentAndConfirm +
                '}';
    }

    /**
     * The status codes of one payment (D, E) and its confirmation (F).
     */
    public static class PayMentAndConfirm {
        private String D;
        private String E;
        private String F;

        public String getD() {
            return D;
        }

        public String getE() {
            return E;
        }

        public String getF() {
            return F;
        }

        public void setD(String D) {
            this.D = D;
        }

        public void setE(String E) {
            this.E = E;
        }

        public void setF(String F) {
            this.F = F;
        }

        @Override
        public String toString() {
            // This uses the same quoting as the outer toString, so a missing D prints D='null'.
            return "PayMentAndConfirm{D='" + D + "', E='" + E + "', F='" + F + "'}";
        }
    }
}
