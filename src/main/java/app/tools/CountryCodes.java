/*
 * Maps between ISO country codes, dial codes and localized country names, held in three parallel
 * static lists where one index describes one country. Each lookup calls ensureLoaded first, then
 * finds an index in one list with indexOf and reads the same index from another, checking that the
 * target list is long enough. Names come from an app string-array resource and can be reloaded
 * later, so a locale change can be picked up.
 */
package app.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.res.dimen.ArrayRes;
import me.elrania.app.im.manager.DTApplication;

public class CountryCodes {

    public static List<String> dialCodes;
    public static List<String> isoCodes;
    public static List<String> localizedNames;

    /**
     * Reloads the names only when the probe code exists, the name list reaches its index, and the
     * name stored there differs from the given text.
     */
    public static void reloadIfChanged(String defaultUSAName) {
        ensureLoaded();

        // The entry for dial code 86 serves as the probe for stale localized names
        int localized = dialCodes.indexOf(String.valueOf(86));
        if (localized > -1 && localizedNames.size() > localized && !defaultUSAName.equals(localizedNames.get(localized))) {
            loadLocalizedNames();
        }
    }

    /**
     * The argument must not be null, since it is upper-cased before any null check; an unknown
     * code returns null.
     */
    public static String getDialCode(String isoCode) {
        ensureLoaded();

        int localized;
        String str = null;
        isoCode = isoCode.toUpperCase();
        if (dialCodes != null && isoCodes != null && isoCode != null) {
            localized = isoCodes.indexOf(isoCode);
            if (localized > -1 && dialCodes.size() > localized) {
                str = dialCodes.get(localized);
            }
        }
        return str;
    }

    /**
     * Null returns null, and an unknown code returns the upper-cased code itself; for example "us"
     * becomes "US", and if "US" sits at index i in isoCodes with a name at i, that name is
     * returned.
     */
    public static String getCountryName(String isoCode) {
        ensureLoaded();

        int localized;
        if (isoCode == null) {
            return isoCode;
        }
        isoCode = isoCode.toUpperCase();
        if (isoCodes != null && localizedNames != null && isoCode != null) {
            // The ISO code is passed as the comparison text, so names are reloaded whenever the
            // probe entry's name is not equal to it.
            reloadIfChanged(isoCode);
            localized = isoCodes.indexOf(isoCode);
            if (localized > -1 && localizedNames.size() > localized) {
                return localizedNames.get(localized);
            }
        }
        return isoCode;
    }

    /**
     * Dial codes match by exact string equality; a null or unknown code gives "US".
     */
    public static String getIsoCode(String dialCode) {
        ensureLoaded();

        int localized;
        String str = "US";
        if (dialCodes != null && isoCodes != null && dialCode != null) {
            localized = dialCodes.indexOf(dialCode);
            if (localized > -1 && isoCodes.size() > localized) {
                str = isoCodes.get(localized);
            }
        }
        return str;
    }

    public static void ensureLoaded() {
        if (dialCodes == null) {
            loadCodeLists();
        }
    }

    public static void loadCodeLists() {
        dialCodes = new ArrayList<>();
        // Arrays.asList returns fixed-size lists backed by the CountryData arrays, so add or
        // remove would throw UnsupportedOperationException.
        dialCodes = Arrays.asList(CountryData.DIAL_CODES);
        isoCodes = new ArrayList<>();
        isoCodes = Arrays.asList(CountryData.ISO_CODES);
        loadLocalizedNames();
    }

    /**
     * localizedNames keeps its previous value when the application or its resources are
     * unavailable or reading the array throws.
     */
    public static void loadLocalizedNames() {
        if (DTApplication.getInstance() != null && DTApplication.getInstance().getResources() != null) {
            try {
                String[] names = DTApplication.getInstance().getResources().getStringArray(ArrayRes.countrycode_name);
                localizedNames = new ArrayList<>();
                localizedNames = Arrays.asList(names);
            } catch (Exception e) {
            }
        }
    }
}
