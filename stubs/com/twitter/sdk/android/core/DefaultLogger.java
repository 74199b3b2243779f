// Stand-in for Twitter Kit 3.x core: the log level setting (nothing is logged by the kit here).
package com.twitter.sdk.android.core;

public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
