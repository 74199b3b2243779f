/*
 * Network entry whose only format is interstitial. It returns null for the banner and rewarded
 * adapters, so canShow reports those formats as unavailable. It keeps one interstitial adapter,
 * created with a reference back to this network.
 */
package app.mediation;

import com.fyber.Fyber;

import app.ads.banner.adapter.BannerMediationAdapter;
import ads.interstitial.adapter.InterstitialMediationAdapter;
import app.ads.interstitial.internal.FyberInterstitialAdapter;
import app.ads.rewarded.adapter.RewardedMediationAdapter;

public final class FyberAdNetwork extends AdNetwork {

    public FyberInterstitialAdapter interstitial;

    public FyberAdNetwork() {
        this.interstitial =new FyberInterstitialAdapter(this);
    }

    @Override
    public final String getName() {
        return Fyber.a;
    }

    @Override
    public final BannerMediationAdapter<FyberAdNetwork> getBannerAdapter() {
        return null;
    }

    @Override
    public final RewardedMediationAdapter<FyberAdNetwork> getRewardedAdapter() {
        return null;
    }

    @Override
    public final InterstitialMediationAdapter getInterstitialAdapter() {
        return interstitial;
    }
}
