package zalvidex.bean.googlebilling;

/**
 * Reply of the /trade/create and /trade/verify requests. data holds the order: its developer
 * payload (create) and its status, 8 meaning paid and verified (verify).
 */
public class GpResponse {
    private int code;
    private String msg;
    private boolean success;
    /**
     * Null until set, so check it before reading orderStatus or developerPayload.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The order the reply is about.
     */
    public static class DataBean {
        /**
         * 8 means paid and verified. Any other value, including the unset 0, is not yet a verified
         * payment.
         */
        private int orderStatus;
        /**
         * This is filled in by the create reply. VerifyReqBean has a field with the same name for
         * it.
         */
        private String developerPayload;

        public String getDeveloperPayload() {
            return developerPayload;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
