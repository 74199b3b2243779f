/*
 * Fixed load failure reasons, each with its own code from 1 to 7 and a short message, read through
 * the getters.
 */
package com.example.adlibrary.ad.exception.data;

public enum LoadError {
    //调用load加载时，广告sdk未初始化
    AD_IS_NOT_INIT(1,"is not init"),
    //加载中
    AD_IS_LOADING(2,"is loading"),
    //广告已经加载结束
    AD_IS_LOADED(3, "is loaded"),
    //广告加载失败
    AD_LOAD_FAILED(4, "load fail"),
    //广告加载次数超过限制
    AD_LOAD_EXCEED_LIMIT_TIMES(5, "exceed limit times,do not load"),
    //广告加载超时
    AD_LOAD_TIMEOUT(6, "ad load time out"),
    //广告初始化参数错误
    AD_INIT_PARAMETER_ERROR(7, "ad init parameter error");

    private int errorCode;
    private String errorMsg;

    /**
     * Codes are assigned by hand, so a new entry needs an unused number to stay distinguishable
     * from the others.
     */
    LoadError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
