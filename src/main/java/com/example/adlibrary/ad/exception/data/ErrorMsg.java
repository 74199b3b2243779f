/*
 * Carries one ad error: a numeric code, a message, the configuration of the ad instance involved,
 * and optional extra data of any type T. Fields are set only through the constructors and are
 * exposed read-only.
 */
package com.example.adlibrary.ad.exception.data;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

public class ErrorMsg<T> {

    private int errorCode;
    private String errorMsg;
    private AdInstanceConfiguration adInstanceConfiguration;
    private T extraErrorData;

    /**
     * Leaves the code at 0 and every object field null.
     */
    public ErrorMsg() {
    }

    public AdInstanceConfiguration getAdInstanceConfiguration() {
        return adInstanceConfiguration;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getExtraErrorData() {
        return extraErrorData;
    }

    @Override
    public String toString() {
        return "ErrorMsg{" +
                "adType=" + adInstanceConfiguration.adProviderType +
                "，errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", extraErrorData=" + extraErrorData +
                '}';
    }

    public ErrorMsg(int errorCode, String errorMsg, AdInstanceConfiguration adInstanceConfiguration) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.adInstanceConfiguration = adInstanceConfiguration;
    }

    public ErrorMsg(int errorCode, String errorMsg, AdInstanceConfiguration adInstanceConfiguration, T data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.adInstanceConfiguration = adInstanceConfiguration;
        this.extraErrorData = data;
    }


}
