package com.example.adlibrary.ad.interceptor;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Asked before an instance loads (loadInterceptor) or plays (playInterceptor).
 */
public interface Interceptor {

    /**
     * @return true to stop the load or play; the instance then reports an error for it
     */
    boolean intercept(AdInstanceConfiguration adInstanceConfiguration);
}
