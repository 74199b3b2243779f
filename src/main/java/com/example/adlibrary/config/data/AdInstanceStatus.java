/*
 * Mutable holder for one ad instance's load and play outcome. It tracks whether loading started,
 * whether load and play succeeded, whether play was closed, when loading started, how long it took
 * and any error text. It computes nothing itself: callers set every value, so loadSpendTime stays
 * 0 until someone stores it.
 */
package com.example.adlibrary.config.data;

public class AdInstanceStatus {

    /**
     * Explicitly false, the same default every other flag gets, so a freshly created object
     * reports that no load has started.
     */
    private boolean isStartLoad = false;
    private boolean isLoadSuccess;
    private boolean isPlaySuccess;
    private boolean isPlayClosed;
    private long startLoadTime;
    private long loadSpendTime;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getLoadSpendTime() {
        return loadSpendTime;
    }

    public long getStartLoadTime() {
        return startLoadTime;
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    public boolean isPlayClosed() {
        return isPlayClosed;
    }

    public boolean isPlaySuccess() {
        return isPlaySuccess;
    }

    public boolean isStartLoad() {
        return isStartLoad;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLoadSpendTime(long loadSpendTime) {
        this.loadSpendTime = loadSpendTime;
    }

    public void setLoadSuccess(boolean loadSuccess) {
        isLoadSuccess = loadSuccess;
    }

    public void setPlayClosed(boolean playClosed) {
        isPlayClosed = playClosed;
    }

    public void setPlaySuccess(boolean playSuccess) {
        isPlaySuccess = playSuccess;
    }

    public void setStartLoad(boolean startLoad) {
        isStartLoad = startLoad;
    }

    public void setStartLoadTime(long startLoadTime) {
        this.startLoadTime = startLoadTime;
    }

}
