// Stand-in for Facebook Audience Network 5.x: test devices are kept; there is no mediation service.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdSettings {
    private static final List<String> TEST_DEVICES = new ArrayList<>();

    public static synchronized void addTestDevices(Collection<String> deviceIds) {
        TEST_DEVICES.addAll(deviceIds);
    }

    public static String getMediationService() {
        return null;
    }
}
