/*
 * Maps integer ad provider type codes to the service implementation classes used to build ad
 * instances. A static initializer fills the table once with thirteen entries, and nothing here
 * changes it afterwards. A lookup returns the class, or null for an unknown code, and the support
 * check just tests that same lookup for null.
 */
package com.example.adlibrary.ad.scheme.watchvideo;

import android.util.SparseArray;

import com.example.adlibrary.ad.abstracts.AbstractAdInstanceService;
import com.example.adlibrary.ad.adinstance.adcolony.AdColonyInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.adcolony.AdColonyVideoServiceImpl;
import com.example.adlibrary.ad.adinstance.admob.AdmobInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.admob.AdmobVideoServiceImpl;
import com.example.adlibrary.ad.adinstance.amazon.AmazonInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.applovin.AppLovinInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.applovin.AppLovinVideoServiceImpl;
import com.example.adlibrary.ad.adinstance.chartboost.ChartboostInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.fb.FbInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.fb.FbVideoServiceImpl;
import com.example.adlibrary.ad.adinstance.supersonic.SupersonicVideoServiceImpl;
import com.example.adlibrary.ad.adinstance.vungle.VungleInterstitialServiceImpl;
import com.example.adlibrary.ad.adinstance.vungle.VungleVideoServiceImpl;

public class AdInstanceClassMapManager {
    private static SparseArray<Class<? extends AbstractAdInstanceService>> sAdClassMap;

    static {
        // SparseArray keys on ints without boxing. A repeated key in put would replace the earlier
        // class, but every key here is distinct.
        sAdClassMap = new SparseArray<Class<? extends AbstractAdInstanceService>>();
        sAdClassMap.put(28, AdmobInterstitialServiceImpl.class);
        sAdClassMap.put(6, SupersonicVideoServiceImpl.class);
        sAdClassMap.put(36, AppLovinVideoServiceImpl.class);
        sAdClassMap.put(4, AdColonyVideoServiceImpl.class);
        sAdClassMap.put(118, AdmobVideoServiceImpl.class);
        sAdClassMap.put(120, VungleVideoServiceImpl.class);
        sAdClassMap.put(1238, AdColonyInterstitialServiceImpl.class);
        sAdClassMap.put(1231, AmazonInterstitialServiceImpl.class);
        sAdClassMap.put(130, VungleInterstitialServiceImpl.class);
        sAdClassMap.put(1235, ChartboostInterstitialServiceImpl.class);
        sAdClassMap.put(1237, FbVideoServiceImpl.class);
        sAdClassMap.put(1236, FbInterstitialServiceImpl.class);
        sAdClassMap.put(1239, AppLovinInterstitialServiceImpl.class);
    }

    /**
     * Returns a raw Class, which is null for a code that has no entry, such as 1. The strategy
     * manager passes this result straight into its builder's setClazz.
     */
    public static Class getAdInstanceClassWithAdproviderType(int adProviderType) {
        return sAdClassMap.get(adProviderType);
    }

    /**
     * Example: 28 maps to the Admob interstitial class and gives true, while 1 has no entry and
     * gives false.
     */
    public static boolean isSupportAdProviderType(int adProviderType) {
        Class clazz = sAdClassMap.get(adProviderType);
        return clazz != null;
    }
}
