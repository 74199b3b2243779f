// Stand-in for the DU Ad Platform SDK: initialisation keeps the placement-id JSON.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    private static String pidJson;

    public static synchronized void init(Context context, String placementIdJson) {
        pidJson = placementIdJson;
    }
}
