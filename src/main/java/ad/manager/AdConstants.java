package ad.manager;

import me.elrania.app.im.adinterface.AdProviderType;

/**
 * Provider types of the native ad networks used by the non-incentive ad lists.
 */
public final class AdConstants {

    /**
     * Each constant takes its value from AdProviderType, so it compares equal to the provider
     * types used elsewhere.
     */
    public static final int FLURRY_NATIVE = AdProviderType.AD_PROVIDER_TYPE_FLURRY_NATIVE;
    public static final int FACEBOOK_NATIVE = AdProviderType.AD_PROVIDER_TYPE_FB_NATIVE;
    public static final int ADMOB_NATIVE = AdProviderType.AD_PROVIDER_TYPE_ADMOB_NATIVE;
    public static final int MOPUB_NATIVE = AdProviderType.AD_PROVIDER_TYPE_MOPUB_NATIVE;

    private AdConstants() {
    }
}
