package zalvidex.bean.googlebilling;

import java.util.List;

/**
 * Reply of the subscription-restore request: data.success lists what was restored, so a non-empty
 * list means the restore worked.
 */
public class RestoreSubBeans {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The restored entries.
     */
    public static class DataBean {
        /**
         * Null and empty both mean nothing was restored, so check for null before isEmpty.
         */
        private List<String> success;

        public List<String> getSuccess() {
            return success;
        }

        public void setSuccess(List<String> success) {
            this.success = success;
        }
    }
}
