package zalvidex.bean;

/**
 * The appDiversionTraffic section of the server config: a cross-promotion campaign (batchNumber)
 * that grants traffic (MB) for installing another app, with its texts, icon, store link and the
 * pages where its popup is switched on.
 */
public class AppDiversionTrafficBean {
    private int batchNumber;
    private String packName;
    private String apkUrl;
    private String popIcon;
    private String popContent;
    private String taskContent;
    /**
     * Traffic in MB as an int, unlike the String in AddTrafficResponse.
     */
    private int traffic;
    /**
     * Null when the section has no switchOn, so check it before reading the pages.
     */
    private SwitchOnBean switchOn;

    public String getApkUrl() {
        return apkUrl;
    }

    public int getBatchNumber() {
        return batchNumber;
    }

    public String getPackName() {
        return packName;
    }

    public String getPopContent() {
        return popContent;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public SwitchOnBean getSwitchOn() {
        return switchOn;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public int getTraffic() {
        return traffic;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setBatchNumber(int batchNumber) {
        this.batchNumber = batchNumber;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPopContent(String popContent) {
        this.popContent = popContent;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setSwitchOn(SwitchOnBean switchOn) {
        this.switchOn = switchOn;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    /**
     * Where the popup may show: 1 switches it on for the connect page, the traffic page or the task
     * page, 0 off.
     */
    public static class SwitchOnBean {
        /**
         * These are int flags, not booleans: compare them with 1.
         */
        private int connectPage;
        private int trafficPage;
        private int taskPage;

        public int getConnectPage() {
            return connectPage;
        }

        public int getTaskPage() {
            return taskPage;
        }

        public int getTrafficPage() {
            return trafficPage;
        }

        public void setConnectPage(int connectPage) {
            this.connectPage = connectPage;
        }

        public void setTaskPage(int taskPage) {
            this.taskPage = taskPage;
        }

        public void setTrafficPage(int trafficPage) {
            this.trafficPage = trafficPage;
        }
    }
}
