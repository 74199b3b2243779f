// Stand-in for Facebook Audience Network 5.x internal settings: there is no mediation service.
package com.facebook.ads.internal.settings;

public class AdInternalSettings {
    public static String getMediationService() {
        return null;
    }
}
