/*
 * Callbacks an ad wrapper reports back, each with one string argument, covering readiness,
 * unavailability, start, playback, close and reward confirmation.
 */
package me.elrania.app.im.adinterface;

public interface MediabrixEventListener {
    public void onAdReady(final String s);

    public void onAdUnavailable(final String s);

    public void onAdClosed(final String s);

    public void onStarted(final String s);

    public void onPlaying(final String s);

    public void onAdRewardConfirmation(final String s);
}
