/*
 * Routes a showcase ad request by numeric type to one of two held ad objects, sets the caller's
 * listener on it and shows it. When the chosen object is null, the failure goes to the listener
 * through onAdClicked with the requested type.
 */
package ad.manager;

import android.app.Activity;

import me.elrania.app.im.log.DTLog;

public class ShowcaseAdManager {

    public SplashTimerTask primaryAd;


    public FlurryNativeManager secondaryAd;


    public boolean loading = false;

    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, which the JVM does
     * once and without races.
     */
    public static class InstanceHolder {
        public static ShowcaseAdManager instance = new ShowcaseAdManager();
    }

    public static ShowcaseAdManager getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Only types 22 and 28 are handled; any other type returns without calling the listener.
     */
    public void showByType(int type, AdEventListener listener, Activity a) {
        switch (type) {
            case 22:
                showAd(secondaryAd, listener, a, type);
                break;

            case 28:
                showAd(primaryAd, listener, a, type);
                break;

            default:
                break;
        }
    }

    public void showAd(final AdSlot pAd, final AdEventListener listener, Activity a, int type) {
        DTLog.i("ShowcaseAdManager", "show ad type: " + type);

        if (pAd != null) {
            pAd.setCallback(listener);
            pAd.showAd(a);
        } else {
            DTLog.i("ShowcaseAdManager", "show ad type failed");
            // The listener is dereferenced here, so it must be non-null whenever pAd is null.
            listener.onAdClicked(type);
        }

    }
}
