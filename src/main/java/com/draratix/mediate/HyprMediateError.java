package com.draratix.mediate;

/**
 * An error reported by the mediation layer or one of its adapters.
 */
public class HyprMediateError {

    /**
     * errorType tells what failed; the title and description are free text for logs and the
     * listener.
     */
    public enum ErrorType {
        /**
         * No ad could be shown.
         */
        AD_ERROR,
        /**
         * The reward could not be delivered.
         */
        REWARD_ERROR
    }

    private final ErrorType errorType;
    private final String errorTitle;
    private final String errorDescription;

    public HyprMediateError(ErrorType errorType, String errorTitle, String errorDescription) {
        this.errorType = errorType;
        this.errorTitle = errorTitle;
        this.errorDescription = errorDescription;
    }

    public ErrorType errorType() {
        return errorType;
    }

    public String errorTitle() {
        return errorTitle;
    }

    public String errorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        // For logs only; a null title or description prints as "null".
        return "HyprMediateError{" + errorType + ", " + errorTitle + ": " + errorDescription + '}';
    }
}
