/*
 * Java side of a native ping client. The constructor asks native code to create the client. Ping
 * sends a key and server IPs to native code through mPtr. onGetBestServer logs a key, IP and
 * detail string and hands them on to the listener when one is set. This class does not load a
 * native library itself.
 */
package me.elrania.app.im.tp;

import java.util.ArrayList;
import java.util.Arrays;

import me.elrania.app.im.log.DTLog;

public class RtcPingClient {

    private final static String TAG = "RtcPingClient";
    private RtcPingListener mListener;
    /**
     * Handle passed to each native call to identify the client instance.
     */
    private int mPtr;

    public RtcPingListener getListener() {
        return mListener;
    }

    public void setListener(RtcPingListener listener) {
        this.mListener = listener;
    }

    public RtcPingClient() {
        nativeCreateRtcPingClient();
    }


    public void Ping(String key, ArrayList<String> serverIps) {
        // serverIps must not be null, because toArray is called for logging before the native
        // call.
        DTLog.i(TAG, "Ping key = " + key + " serverIps = " + Arrays.toString(serverIps.toArray()));
        nativePing(mPtr, key, serverIps);
    }

    private String GetBestServer(String key) {
        String bestServer = nativeGetBestServer(mPtr, key);
        DTLog.i(TAG, "GetBestServer key = " + key + " server = " + bestServer);
        return bestServer;
    }

    public void onGetBestServer(String key, String ip, String detailInfo) {
        DTLog.i(TAG, "onGetBestServer key = " + key + " ip = " + ip + " detailInfo " + detailInfo);
        // With no listener set, the result is only logged and then dropped.
        if (mListener != null)
            mListener.onGetBestServer(key, ip, detailInfo);
    }

    // native methods
    private native void nativeCreateRtcPingClient();

    private native void nativeDestroyRtcPingClient(int ptr);

    private native void nativePing(int ptr, String key, ArrayList<String> serverIps);

    private native String nativeGetBestServer(int ptr, String key);
}
