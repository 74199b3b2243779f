/*
 * Contract for an ad wrapper. It is set up through initizlie with a context, a string map and a
 * MediabrixEventListener. It is then driven through the hosting Activity's lifecycle calls and
 * through separate load and show calls for views, targets and rewards.
 */
package me.elrania.app.im.adinterface;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface IMediabrixAd {
    public void initizlie(final Context context, final HashMap<String, String> hashMap, final MediabrixEventListener mediabrixEventListener);

    public void onDestroy(final Activity activity);

    public void onPause(final Activity activity);

    public void onResume(final Activity activity);

    public void onStart(final Activity activity);

    public void onStop(final Activity activity);

    public void loadViews(final Activity activity);

    public void showViews(final Activity activity);

    public void showTarget(final Activity activity, final String s);

    public void loadRewards(final Activity activity);

    public void showRewards(final Activity activity);
}
