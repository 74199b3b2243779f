package me.elrania.app.im.entity;

/**
 * Record of an installed offer, kept (as a Gson list) under "installed_offer_record": the offer's
 * title, its ad provider type and when it was installed (ms).
 */
public class InstallOfferllInfo {
    /**
     * Gson writes and reads these private fields by name, so renaming a field loses the values in
     * stored records.
     */
    private String title;
    private int adType;
    private long installTime;

    public int getAdType() {
        return adType;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
