package com.example.adlibrary.ad.exception;

/**
 * Description: throw when one of the initialization parameters of configuration is null
 */
public class InitialConfigurationNullException extends NullPointerException  {

    /**
     * Holds the name of the missing configuration, formatted into getMessage.
     */
    private final String mDetailMessage;

    public InitialConfigurationNullException(String detailMessage) {
        // No message reaches NullPointerException; getMessage builds it from the stored detail.
        super();
        mDetailMessage = detailMessage;
    }

    @Override
    public String getMessage() {
        return String.format("%s configuration can not be initialized with null "
                + ", have you declared it in your ADManager?", mDetailMessage);
    }

}
