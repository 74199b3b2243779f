/*
 * Binds one interstitial ad type to the shared AdMob manager. Readiness and play counting go
 * through the shared AdConfig. Despite its name, loadAd does the showing: it initializes AdMob
 * through AdManager, hands the manager the listener, and requests an interstitial. That request
 * shows a loaded ad at once or starts a load. The ad is marked cached only when the manager
 * exists.
 */
package ad.manager;

import android.app.Activity;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.InterstitialEventListener;
import me.elrania.app.im.log.DTLog;

public class AdMobInterstitialAd extends InterstitialAdWrapper {

    public AdMobInterstitialAd(int adType) {
        super(adType);
    }

    @Override
    public boolean isAdReady() {
        return AdConfig.getSharedInstance().canAdMobInterstitialPlay();
    }

    @Override
    public void showAd() {
        // Only records the play in AdConfig; the real display is triggered from loadAd.
        AdConfig.getSharedInstance().recordAdMobInterstitialPlayed();
    }

    @Override
    public void loadAd(Activity activity, int placement , InterstitialEventListener eventListener) {
        DTLog.i("AdManager","AdMob showInterstitial");
        AdManager.getInstance().initAdMob(activity);
        if (AdManager.getInstance().getAdmobManager() != null) {
            setInterstitialAd(AdManager.getInstance().getAdmobManager());
            AdManager.getInstance().getAdmobManager().setEventListener(eventListener);
            AdManager.getInstance().getAdmobManager().showInterstitial(activity, placement);
            AdConfig.getSharedInstance().markAdMobCached();
        }
    }
}
