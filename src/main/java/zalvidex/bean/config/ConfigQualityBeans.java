/*
 * Carries the connection-quality settings from the server config as five plain values with getters
 * and setters. Nothing here checks or converts a value, so the units and ranges are the ones the
 * server sends.
 */
package zalvidex.bean.config;

/**
 * The checkIPQualityConfig section of the server config: the connection-quality check
 * parameters RequestUtils passes on as SessionSettings.
 */
public class ConfigQualityBeans {
    /**
     * An unset field stays 0, and nothing here puts a default in its place.
     */
    private int qualityBeginCheckTime;
    private int qualityCheckIntervalTime;
    /**
     * The two thresholds are floats, so fractional limits such as 0.5 keep their fraction. The
     * three timing values are ints.
     */
    private float qualityThreshold;
    private float qualityThresholdCount;
    private int qualitySocketDuration;

    public int getQualityBeginCheckTime() {
        return qualityBeginCheckTime;
    }

    public int getQualityCheckIntervalTime() {
        return qualityCheckIntervalTime;
    }

    public int getQualitySocketDuration() {
        return qualitySocketDuration;
    }

    public float getQualityThreshold() {
        return qualityThreshold;
    }

    public float getQualityThresholdCount() {
        return qualityThresholdCount;
    }

    public void setQualityBeginCheckTime(int qualityBeginCheckTime) {
        this.qualityBeginCheckTime = qualityBeginCheckTime;
    }

    public void setQualityCheckIntervalTime(int qualityCheckIntervalTime) {
        this.qualityCheckIntervalTime = qualityCheckIntervalTime;
    }

    public void setQualitySocketDuration(int qualitySocketDuration) {
        this.qualitySocketDuration = qualitySocketDuration;
    }

    public void setQualityThreshold(float qualityThreshold) {
        this.qualityThreshold = qualityThreshold;
    }

    public void setQualityThresholdCount(float qualityThresholdCount) {
        this.qualityThresholdCount = qualityThresholdCount;
    }
}
