/*
 * Java side of a native ping client whose static block loads the rtcping library. Because the load
 * runs when the class initializes, it comes before the constructor's native create call. Ping
 * sends a key and server IPs to native code using mPtr. onGetBestServer carries a list of
 * PingDetail rather than a string, logs only the key and IP, and forwards all three to the
 * listener when one is set.
 */
package me.elrania.app.vpn.rtcping;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import vpnlib.app.core.base.util.VpnLog;

public class RtcPingClient {

    private final static String TAG = "RtcPingClient";

    static {
        Log.i(TAG, "Begin load library");
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and class
        // initialization fails, so no instance can be created.
        System.loadLibrary("rtcping");
        Log.i(TAG, "End load library");
    }

    private RtcPingClientListener mListener;
    /**
     * Handle passed to each native call to identify the client instance.
     */
    private int mPtr;

    public RtcPingClientListener getListener() {
        return mListener;
    }

    public void setListener(RtcPingClientListener listener) {
        this.mListener = listener;
    }

    public RtcPingClient() {
        nativeCreateRtcPingClient();
    }


    public void Ping(String key, ArrayList<String> serverIps) {
        // serverIps must not be null, because toArray is called for logging before the native
        // call.
        VpnLog.i(TAG, "Ping key = " + key + " serverIps = " + Arrays.toString(serverIps.toArray()));
        nativePing(mPtr, key, serverIps);
    }

    private String GetBestServer(String key) {
        String bestServer = nativeGetBestServer(mPtr, key);
        VpnLog.i(TAG, "GetBestServer key = " + key + " server = " + bestServer);
        return bestServer;
    }

    public void onGetBestServer(String key, String ip, ArrayList<PingDetail> detailInfo) {
        // The detail list is not logged here, only forwarded to the listener.
        VpnLog.i(TAG, "onGetBestServer key = " + key + " ip = " + ip);
        if (mListener != null)
            mListener.onGetBestServer(key, ip, detailInfo);
    }

    // native methods
    private native void nativeCreateRtcPingClient();

    private native void nativeDestroyRtcPingClient(int ptr);

    private native void nativePing(int ptr, String key, ArrayList<String> serverIps);

    private native String nativeGetBestServer(int ptr, String key);
}
