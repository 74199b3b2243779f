// Stand-in for the Fyber SDK 8/9: request errors with their descriptions.
package com.fyber.requesters;

public enum RequestError {
    DEVICE_NOT_SUPPORTED("Only devices running Android API level 10 and above are supported");

    private final String description;

    RequestError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
