// Stand-in for the Chartboost SDK 7/8: the error kinds (none occurs here).
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        INTERNAL, NO_AD_FOUND
    }

    public enum CBClickError {
        INTERNAL, URI_INVALID
    }
}
