/*
 * Holds the VPN state, read once at construction, and decides for each country whether a credit is
 * shown. The decision uses an exclusion list and a percentage rollout keyed on the device ID. The
 * singleton comes from a lazily loaded holder class, though the public constructor also allows
 * more instances. isFeatureEnabled and isCountryExcluded return false for every input.
 */
package app.tools;

import java.util.ArrayList;
import java.util.List;

import app.ads.stats.AppInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DtUtil;

public class VpnChecker {

    //Feature Status
    public boolean isFeatureEnabled() {
        return false;
    }

    //  vpnConnected : VPN Connecting Status
    public boolean vpnConnected;

    //Ratio
    public ArrayList<CountryRatio> countryRatios;
    public List<String> excludedCountries;

    public class CountryRatio{
        public String countryCode;
        public String showInterval;
        public int showRatio;
    }

    public boolean isCountryExcluded(String country) {
        return false;
    }

    public static class InstanceHolder {
        public static VpnChecker INSTANCE = new VpnChecker();
    }

    public static VpnChecker getInstance() {
        return VpnChecker.InstanceHolder.INSTANCE;
    }

    public VpnChecker() {
        // Read once here; this class never updates it afterwards.
        vpnConnected = DtUtil.checkVPNConnectionByNetworkInterface();

        countryRatios = new ArrayList<>();
        excludedCountries = new ArrayList<>();
    }

    public boolean isCreditShownInCountry(String iso){
        DTLog.i("VPNChecker", "isCountryShowZephyrCredit, iso:" + iso);

        if (excludedCountries != null && excludedCountries.size() > 0){
            for (String str : excludedCountries){
                // The exclusion match is exact and case-sensitive, while the ratio lookup below
                // ignores case.
                if (str.equals(iso)){
                    return false;
                }
            }
        }


        if (countryRatios != null) {
            for (CountryRatio cr : countryRatios) {
                if (cr.countryCode.equalsIgnoreCase(iso)) {
                    String userId = AppInfo.getInstance().getDeviceUuid();
                    // A device ID that is not a decimal int makes parseInt throw
                    // NumberFormatException out of this method.
                    int id = Integer.parseInt(userId);
                    DTLog.i("VPNChecker", "isCountryShowZephyrCredit, showRatio:" + cr.showRatio );
                    DTLog.i("VPNChecker", "isCountryShowZephyrCredit, showRatio_interval : " + cr.showInterval );
                    DTLog.i("VPNChecker", "isCountryShowZephyrCredit, ZephyrID:" + userId);
                    int showRatio = cr.showRatio;
                    // Example: showRatio 30 shows the credit for IDs whose last two digits are 00
                    // to 29, so 1225 passes and 1234 does not. Only the first matching country
                    // entry is used.
                    if (id % 100 < showRatio) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

        DTLog.i("VPNChecker", "isCountryShowZephyrCredit:false");
        return false;
    }
}
