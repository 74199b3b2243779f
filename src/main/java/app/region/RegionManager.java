/*
 * Lazily picks and caches a country code string: "CN" when getAdCom(12) returns an object,
 * otherwise "US".
 */
package app.region;

import android.text.TextUtils;

import me.elrania.app.im.adinterface.ADCom;

public class RegionManager {

    public String countryCode;

    //--------------------------------------------
    // region - 单例
    //--------------------------------------------
    public static RegionManager getInstance() {
        return RegionManager.SingletonHolder.getInstance();
    }

    /**
     * The holder class is initialised on first use, and JVM class initialisation makes the single
     * instance creation thread-safe.
     */
    public static final class SingletonHolder {

        public static final RegionManager instance = new RegionManager();

        public static RegionManager getInstance() {
            return instance;
        }

    }
    // endregion

    public String getCountryCode() {
        // Once set, the cached value is returned, so the lookup runs only while the code is null
        // or empty.
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }

        ADCom com = getAdCom(12);

        if (com != null) {
            countryCode = "CN";
        } else {
            countryCode = "US";
        }
        return countryCode;
    }

    public ADCom getAdCom(int type) {
        return null;
    }
}
