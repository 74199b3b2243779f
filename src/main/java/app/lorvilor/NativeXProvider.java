package app.lorvilor;

import android.provider.Settings;

import me.elrania.app.im.manager.DTApplication;

/**
 * The NativeX offer provider of the super offer wall (its offers are LorviLorManager's
 * offerSyncHelper). NativeX knows the device by its Android id, which a NativeX missing-credit
 * claim quotes.
 */
public class NativeXProvider {

    /**
     * The device id NativeX's API knows this device by: the Android id, "" when unknown.
     */
    public static String getApiDeviceId() {
        DTApplication application = DTApplication.getInstance();
        // Without an application instance there is no content resolver to ask, so the id is empty.
        if (application == null) {
            return "";
        }
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null when the setting is absent; callers always get a
        // non-null string.
        return id == null ? "" : id;
    }
}
