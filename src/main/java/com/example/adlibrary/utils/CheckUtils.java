package com.example.adlibrary.utils;

import com.example.adlibrary.ad.exception.InitialConfigurationNullException;

/**
 * Argument checks for ad instance settings.
 */
public class CheckUtils {

    /**
     * Returns the value, or throws InitialConfigurationNullException when it is null.
     */
    public static <T> T checkNotNull(T reference) {
        // The exception message is then empty, so it does not name the value.
        return checkNotNull(reference, "");
    }

    /**
     * @param name what the value is, put into the exception message
     */
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            // The library's own exception type, not NullPointerException, so a catch of the latter
            // misses it.
            throw new InitialConfigurationNullException(name);
        }
        return reference;
    }
}
