package me.elrania.app.im.adinterface;

import android.app.Activity;

import java.util.HashMap;

/**
 * One ad network as the app drives it (offer wall, video or native). Its events go to the
 * AdNotifier.
 */
public interface ADCom {

    /**
     * @param userId   the user id the network reports rewards for
     * @param metaData network settings, e.g. "appId"
     */
    void init(Activity activity, String userId, AdNotifier notifier, HashMap<String, String> metaData);

    /**
     * Counterpart of init, for the same activity.
     */
    void deInit(Activity activity);

    void setAdNotifier(AdNotifier notifier);

    /**
     * @return true when the offer wall was opened
     */
    boolean showOffers(Activity activity);

    /**
     * @return true when a video started to show
     */
    boolean showVideo(Activity activity);

    boolean isVideoAvailable();

    /**
     * The four lifecycle calls are forwarded from the hosting activity's callbacks of the same
     * name.
     */
    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
