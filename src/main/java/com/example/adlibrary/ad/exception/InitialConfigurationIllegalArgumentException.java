package com.example.adlibrary.ad.exception;

/**
 * Description:
 *      Throw when the initialization parameter of AdInstance configuration is lose or illegal .
 */
public class InitialConfigurationIllegalArgumentException extends IllegalArgumentException {

    /**
     * Kept apart from the parent message and returned only through getMessage.
     */
    private final String mDetailMessage;

    public InitialConfigurationIllegalArgumentException(String detailMessage) {
        // The parent gets no message, so getMessage below is the only source of text.
        super();
        mDetailMessage = detailMessage;
    }

    @Override
    public String getMessage() {
        return String.format("%s Argument can not be initialized with null "
                + ", have you declared it in your ADManager?", mDetailMessage);
    }

}
