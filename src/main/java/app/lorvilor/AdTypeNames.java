package app.lorvilor;

import me.elrania.app.im.adinterface.AdProviderType;

/**
 * Names of ad provider types for logs and records.
 */
public class AdTypeNames {

    /**
     * The provider's name (AdProviderType.getName), e.g. "admob" for 28.
     */
    public static String getProviderName(int adType) {
        // The name comes from AdProviderType; this class keeps no table of its own.
        return AdProviderType.getName(adType);
    }
}
