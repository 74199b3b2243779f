/*
 * Process-wide singleton that forwards every limit and state query to a listener installed through
 * setNativeAdManagerListener. Until a listener is set, or after it is set back to null, the
 * boolean queries answer false and canClick answers 2. Queries therefore report no permission
 * before the host app wires a listener in.
 */
package com.example.adlibrary.manager;

import com.example.adlibrary.listener.NativeAdManagerListener;

public class NativeAdManager implements NativeAdManagerListener {

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialization guarantees that creation happens once.
     */
    public static final class NativeAdManagerHolder {
        private static final NativeAdManager mInstance = new NativeAdManager();

        private NativeAdManagerHolder() {
        }
    }

    public static NativeAdManager getInstance() {
        return NativeAdManagerHolder.mInstance;
    }

    @Override
    public int canClick(int adType) {
        return nativeAdManagerListener == null ? 2 : nativeAdManagerListener.canClick(adType);
    }

    @Override
    public boolean canRequest(int adType) {
        return nativeAdManagerListener != null && nativeAdManagerListener.canRequest(adType);
    }

    @Override
    public boolean canShow(int adType) {
        return nativeAdManagerListener != null && nativeAdManagerListener.canShow(adType);
    }

    public NativeAdManagerListener getNativeAdManagerListener() {
        return nativeAdManagerListener;
    }

    @Override
    public boolean isAppBackGround() {
        return nativeAdManagerListener != null && nativeAdManagerListener.isAppBackGround();
    }

    @Override
    public boolean isVpnConnected() {
        return nativeAdManagerListener != null && nativeAdManagerListener.isVpnConnected();
    }

    public void setNativeAdManagerListener(NativeAdManagerListener nativeAdManagerListener) {
        this.nativeAdManagerListener = nativeAdManagerListener;
    }

    private NativeAdManagerListener nativeAdManagerListener;

    private NativeAdManager() {
    }
}
