// Stand-in for the Google Mobile Ads SDK (play-services-ads 19): the reward of a watched video.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
