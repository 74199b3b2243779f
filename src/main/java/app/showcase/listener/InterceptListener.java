/*
 * Callbacks that NativeAdDialog uses to learn of taps the ad layout intercepts and of clicks on
 * the ad.
 */
package app.showcase.listener;

public interface InterceptListener {
    public void onIntercept();
    public void onClick();
}
