// Stand-in for the Chartboost SDK 7/8: logging levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        NONE, INTEGRATION, ALL
    }
}
