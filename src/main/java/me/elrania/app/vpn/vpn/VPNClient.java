/*
 * Wraps a native VPN client library behind a Java object: outgoing calls such as connect,
 * disconnect, configuration and tunnel reads pass the handle in mPtr to the matching native method
 * and return its result. Incoming events arrive through the public on*, notify* and client*
 * methods. Most of them post a Runnable to BackgroundHandler, so the registered listener runs on
 * that handler's thread rather than the caller's. Connection and disconnection events go to
 * VpnClientListener, and session, dump, debug and per-IP results go to VpnCommListener. Both
 * listeners are plain fields that are read when each event is handled.
 */
package me.elrania.app.vpn.vpn;

import app.vpn.sdk.core.callback.DisconnectCallback;
import app.vpn.connect.ConnectManager;
import app.vpn.diagnosis.LogBuffer;
import app.vpn.diagnosis.VpnLogger;
import app.thread.BackgroundHandler;

import java.util.ArrayList;
import java.util.Arrays;

import me.elrania.app.vpn.beans.OnConnectBean;

/**
 * Holds one native client instance. The class must be initialized, which loads the library, before
 * any native method here can run.
 */
public class VPNClient {

    private static final String TAG = "ConnectServiceVPNClient";
    /**
     * Handle passed as the first argument of every per-instance native call. No Java code in this
     * class writes it, and the Java side only reads it.
     */
    private long mPtr;
    /**
     * Receiver for connect and disconnect events. It stays null until setVpnClientListener is
     * called, and events that arrive while it is null are dropped.
     */
    private VpnClientListener mListener;
    /**
     * Receiver for session, dump, debug and per-IP events. It stays null until
     * setCommVpnClientListener is called, and events that arrive while it is null are dropped.
     */
    private VpnCommListener mCommListener;

    /**
     * nativeInit runs in the constructor because every other instance native call depends on the
     * state it prepares.
     */
    public VPNClient() {
        VpnLogger.logInfo(TAG, "VPNClient()");
        nativeInit();
    }

    static {
        // Runs once, when the class is initialized, so the library is loaded before the
        // constructor or any static native method such as nativeInitLogSys. If the library cannot
        // be found, System.loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("vpnclient");
    }

    /**
     * Static, so native logging can be set up before any VPNClient exists. Both the directory and
     * the level are forwarded unchanged.
     */
    public static void initLogSys(String dir, int level) {
        VpnLogger.logInfo(TAG, "initLogSys logPath: " + dir);
        nativeInitLogSys(dir, level);
    }

    /**
     * Null messages and any message containing a percent sign are skipped without a call into
     * native code. For example, "rate 50%" is dropped, while "rate 50" is forwarded.
     */
    public static void log(String info) {
        if (info != null && !info.contains("%")) {
            // Only Exception is caught here, so an Error from the native side still propagates to
            // the caller.
            try {
                nativeLog(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the debug flag and returns a String produced natively, which resetConnectSession
     * passes back unchanged.
     */
    private native String nativeResetConnectSenssion(long jptr, boolean isDebugMode);

    private native void nativeSetFileDescription(long jptr, int vpnfd);

    private native int nativeSendPacket(long jptr, byte[] packet, int len);

    private native int nativeHandleReadTunnel(long jptr);

    private native boolean nativeSetConnectConfig(long jptr, String configVpn);

    private native void nativeSetLocalBindIpAdress(long jptr, String local_ip);
    public static native int nativeLog(String info);
    public static native void nativeInitLogSys(String dir, int level);

    private native int nativeQueryMconnectStatus(long jptr);
    /**
     * Unlike the other per-instance natives, this one takes no handle and converts raw config
     * bytes straight to a String.
     */
    private native String nativeXhttpConfig(byte[] configByts);
    private native void nativeUnit();

    public native void nativeInit();
    /**
     * The parallel int arrays describe several connections at once. This method has no Java
     * wrapper in this class and is called directly.
     */
    public native ArrayList<Integer> nativeConnect(long jptr, String path, int[] ports, int[] connectTag, int[] ipAddress, int[] privateIp,
                                                   int[] vlanId, int[] netmask, int[] uploadSpeed, int[] downloadSpeed, int[] uploadTraffic, long cookie, String token, String containerName, String platformType, int appId);

    public native int nativeConnectSingle(long jptr, String path, int port, String ipAddress, long connectTag, String ovpnFilePath, String token, String containerName, int appId);
    public native String nativeDisconnect(long jptr, int reasonCode, String reason);
    public native int nativeConnectChannel(long jptr, String ipJson, int port, long connectTag, String config_name, String token, String containerName, int appId);


    public native String nativeQueryConnect(long jptr);
    public native void nativeSetHttpDomains(long jptr, String[] urls);

    /**
     * Returns the native int result unchanged; its meaning is defined by the native side.
     */
    public int handleReadTunnel() {
        VpnLogger.logConditional(TAG, "handleReadTunnel ", false);
        return nativeHandleReadTunnel(mPtr);
    }



    /**
     * Passes a file descriptor number to the native client, which uses it for tunnel I/O.
     */
    public void setFileDescription(int fd) {
        VpnLogger.logConditional(TAG, "setFileDescription " + fd, false);
        nativeSetFileDescription(mPtr, fd);
    }

    /**
     * Returns the String from the native reset unchanged, so the caller receives whatever the
     * native side reports.
     */
    public String resetConnectSession(boolean isDebugMode) {
        VpnLogger.logConditional(TAG, "resetConnectSession isDebug:" + isDebugMode, false);
        return  nativeResetConnectSenssion(mPtr,isDebugMode);
    }


    /**
     * Replaces any earlier listener. Events already posted but not yet run will use the new one,
     * because the field is read inside each Runnable.
     */
    public void setVpnClientListener(VpnClientListener listener) {
        mListener = listener;
    }

    /**
     * The boolean success flag from native code is only logged and is not returned, so callers
     * cannot detect a rejected configuration here.
     */
    public void setConnectConfig(String configVpn) {
        final boolean isConfigFlag = nativeSetConnectConfig(mPtr, configVpn);
        VpnLogger.logInfo(TAG, "setConnectConfig isConfigFlag " + isConfigFlag + " configVpn:  " + configVpn);
    }

    /**
     * Any Exception from the native call is printed and swallowed, so the caller gets no signal
     * that binding failed.
     */
    public void setLocalBindIpAddress(String local_ip) {
        try {
            nativeSetLocalBindIpAdress(mPtr, local_ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrays.toString logs "null" for a null array. The array itself is still passed to native
     * code as is.
     */
    public void setHttpDomains(String[] urls) {
        VpnLogger.logInfo(TAG, "setHttpDomains: " + Arrays.toString(urls));
       nativeSetHttpDomains(mPtr, urls);
    }

    /**
     * Returns the raw native status code after logging it.
     */
    public  int queryMconnectStatus(){
        int statusMconnect = nativeQueryMconnectStatus(mPtr);
        VpnLogger.logInfo(TAG, "queryMconnectStatus status :" + statusMconnect);
        return  statusMconnect;
    }

    /**
     * Delegates to the handle-free native converter and logs the full result before returning it.
     */
    public String getXhttpParams(byte[] xhttpConfig) {
        String xhttpContent = nativeXhttpConfig(xhttpConfig);
        VpnLogger.logInfo(TAG, "getXhttpParams xhttpContent:  " + xhttpContent);
        return xhttpContent;
    }

    /**
     * Connects to a single host; the result is the native return value.
     */
    @Deprecated
    public int connectSingle(String path, int port, String ipAddress, long connectTag, String ovpnFilePath, String token, String containerName, int appId) {
        VpnLogger.logInfo(TAG, "connectSingle host: " + path + " port: " + port + " protocol : " + ipAddress + " currentTag " + appId);
        final int singleConnectId = nativeConnectSingle(mPtr, path, port, ipAddress, connectTag, ovpnFilePath, token, containerName, appId);
        return singleConnectId;
    }

    /**
     * The cookie is passed in the native connectTag position and platformType in the config_name
     * position. The returned int comes straight from native code.
     */
    public int connectMulti(String path, int port, long cookie, String token, String containerName, String platformType, int appId) {
        VpnLogger.logInfo(TAG, "connectMulti ipJson: " + path + " currentTag " + appId);
        final int currentTag = nativeConnectChannel(mPtr, path, port, cookie, token, containerName, platformType, appId);
        return currentTag;
    }

    /**
     * Returns the native query result unchanged.
     */
    public String queryConnect(){
        VpnLogger.logConditional(TAG, "queryConnect ", false);
        return nativeQueryConnect(mPtr);
    }

    /**
     * Forwards with a null callback.
     */
    @Deprecated
    public String disconnect(int userReason, String proto) {
        return this.disconnect(userReason, proto, null);
    }

    /**
     * The reason is recorded in both VpnLogger and LogBuffer before the native disconnect runs.
     * The callback argument is not used in this body.
     */
    public String disconnect(int userReason, String proto, DisconnectCallback callback) {
        VpnLogger.logInfo(TAG, "user Disconnect reasonCode" + userReason + " reason:" + proto);
        LogBuffer.addLog("user Disconnect reasonCode" + userReason + " reason:" + proto);
        final String disconnect = nativeDisconnect(mPtr,userReason,proto);
        return disconnect;
    }



    /**
     * Logs the event immediately, then packs every field into an OnConnectBean on the background
     * handler's thread and hands it to the listener.
     */
    public void onConnect(final int result, final long publicXipAddress, final String publicIpv4Address, String privateIpv4Address, final long clientCookie, final String extraJsonInfo,final long  connectTag) {
        VpnLogger.logChunked(TAG, "onConnect result " + result + " publicXipAddress " + publicXipAddress + " publicIpv4Address " + publicIpv4Address + " extraJsonInfo " + extraJsonInfo + " connectTag" + connectTag);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The listener is checked when the Runnable runs, not when the event is posted, so
                // a listener set in between still receives this event.
                if (mListener != null) {
                    outThreadCurrentName("onConnect");
                    OnConnectBean connectBean = new OnConnectBean();
                    connectBean.setResult(result);
                    connectBean.setPublicXipAddress(publicXipAddress);
                    connectBean.setPublicIpv4Address(publicIpv4Address);
                    connectBean.setPrivateIpv4Address(privateIpv4Address);
                    connectBean.setClientCookie(clientCookie);
                    connectBean.setExtraJsonInfo(extraJsonInfo);
                    connectBean.setConnectTag(connectTag);
                    mListener.onConnect(connectBean);
                }
            }
        });
    }

    /**
     * Same flow as onConnect, but the bean also carries ipJson and goes to onSingleConnect.
     */
    public void onSingleConnect(final int result, final String ipJson, final long publicXipAddress, final String publicIpv4Address, String privateIpv4Address, final long clientCookie, final String extraJsonInfo,final long  connectTag) {
        VpnLogger.logChunked(TAG, "onSingleConnect ipJson " + ipJson + "onConnect result " + result + " publicXipAddress " + publicXipAddress + " publicIpv4Address " + publicIpv4Address + " extraJsonInfo " + extraJsonInfo + " connectTag" + connectTag);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Here the thread name is logged even when no listener is set, unlike onConnect.
                outThreadCurrentName("onSingleConnect");
                if (mListener != null) {
                    OnConnectBean connectBean = new OnConnectBean();
                    connectBean.setResult(result);
                    connectBean.setPublicXipAddress(publicXipAddress);
                    connectBean.setPublicIpv4Address(publicIpv4Address);
                    connectBean.setPrivateIpv4Address(privateIpv4Address);
                    connectBean.setClientCookie(clientCookie);
                    connectBean.setExtraJsonInfo(extraJsonInfo);
                    connectBean.setConnectTag(connectTag);
                    connectBean.setIpJson(ipJson);
                    mListener.onSingleConnect(connectBean);
                }
            }
        });
    }


    /**
     * Only logs the length; the packet bytes are not used.
     */
    public void onPacketReceived(byte[] packet, int len) {
        VpnLogger.logInfo(TAG, "onPacketReceived len " + len);
    }

    /**
     * Posts the error code, reason and tag to the listener on the background thread.
     */
    public void onDisconnect(final int errorCode, final String errorReason,final long connectTag) {
        VpnLogger.logConditional(TAG, "onDisconnect  errorCode " + errorCode + " connectTag:" + connectTag, false);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    outThreadCurrentName("onDisconnect");
                    mListener.onDisconnect(errorCode, errorReason,connectTag);
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread with no post, so the listener's boolean can be
     * returned to the caller.
     */
    public boolean onSingleDisconnect(final int errorCode, String ipJson, final String errorReason,final long  connectTag) {
        VpnLogger.logConditional(TAG, "onSingleDisconnect  errorCode " + errorCode + " connectTag:" + connectTag + " ip:" + ipJson, false);
        outThreadCurrentName("onSingleDisconnect");
        if (mListener != null) {
            boolean flag = mListener.onSingleDisconnect(errorCode, ipJson, errorReason,connectTag);
            VpnLogger.logInfo(TAG, "flag disConnect " + flag);
            return flag;
        }
        // Without a listener, the result is always false.
        return false;
    }

    /**
     * Posted to the background thread; the message string is captured as it was when the event
     * arrived.
     */
    public void onSingleUserDisconnect(final int nRet, String msg) {
        VpnLogger.logConditional(TAG, "onSingleUserDisconnect  nRet:" + nRet, false);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    outThreadCurrentName("onSingleUserDisconnect");
                    mListener.onSingleUserDisconnect(nRet, msg);
                }
            }
        });
    }

    /**
     * Diagnostic only: logs the label together with the current thread's name, and swallows any
     * Exception it raises.
     */
    public void outThreadCurrentName(String currentThread) {
        try {
            VpnLogger.logConditional(TAG, "current  currentThread:  " + currentThread + "  " + Thread.currentThread().getName(),false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the IP and connect id to the listener on the background thread.
     */
    public void onSingleExcuteConnect(final String ip, final int connect_id ) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                outThreadCurrentName("onSingleExcuteConnect");
                if (mListener != null) {
                    mListener.onSingleExcuteConnect(ip,connect_id);
                }
            }
        });
    }


    /**
     * Many fields arrive, but only alert_msg_code and jsonData reach the listener. The rest appear
     * only in the log line.
     */
    public void onSessionUpdate(final String deviceId, final String sessionId, final long total_balance_KB, final int session_duration_seconds, final int session_out_traffic_KB,
                                final int session_in_traffic_KB, final int session_out_speed_KBS, final int session_in_speed_KBS, final int max_session_duration_seconds, final int max_session_inout_traffic_KB,
                                final int max_session_upspeed, final int max_session_downspeed, final int limit_speed_code, final int alert_msg_code, final String jsonData) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                outThreadCurrentName("onSessionUpdate");
                // The detailed log line is written only when a comm listener is present.
                if (mCommListener != null) {
                    VpnLogger.logInfoWithObject(TAG, "onSessionUpdate deviceId: " + deviceId + " sessionId: " + sessionId +
                            " total_balance_KB: " + total_balance_KB + " session_duration_seconds: " + session_duration_seconds
                            +  " session_out_traffic_KB: " + session_out_traffic_KB +  " session_in_traffic_KB: " + session_in_traffic_KB
                            + " session_out_speed_KBS : " + session_out_speed_KBS + " session_in_speed_KBS : " + session_in_speed_KBS
                            + " max_session_duration_seconds : " + max_session_duration_seconds + " max_session_inout_traffic_KB: " + max_session_inout_traffic_KB
                            + " max_session_upspeed: " +max_session_upspeed + " max_session_downspeed: " + max_session_downspeed + " limit_speed_code: " + limit_speed_code
                            + " alert_msg_code: " + alert_msg_code," jsonData: " + jsonData);
                    mCommListener.onSessionUpdate(alert_msg_code, jsonData);
                }
            }
        });
    }

    /**
     * Mirrors onSessionUpdate but forwards to onSingleSessionUpdate.
     */
    public void onSingleSessionUpdate(final String deviceId, final String sessionId, final long total_balance_KB, final int session_duration_seconds, final int session_out_traffic_KB,
                                      final int session_in_traffic_KB, final int session_out_speed_KBS, final int session_in_speed_KBS, final int max_session_duration_seconds, final int max_session_inout_traffic_KB,
                                      final int max_session_upspeed, final int max_session_downspeed, final int limit_speed_code, final int alert_msg_code, final String jsonData) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                outThreadCurrentName("onSingleSessionUpdate");
                if (mCommListener != null) {
                    VpnLogger.logInfoWithObject(TAG, "onSingleSessionUpdate deviceId: " + deviceId + " sessionId: " + sessionId +
                            " total_balance_KB: " + total_balance_KB + " session_duration_seconds: " + session_duration_seconds
                            + " session_out_traffic_KB: " + session_out_traffic_KB + " session_in_traffic_KB: " + session_in_traffic_KB
                            + " session_out_speed_KBS : " + session_out_speed_KBS + " session_in_speed_KBS : " + session_in_speed_KBS
                            + " max_session_duration_seconds : " + max_session_duration_seconds + " max_session_inout_traffic_KB: " + max_session_inout_traffic_KB
                            + " max_session_upspeed: " + max_session_upspeed + " max_session_downspeed: " + max_session_downspeed + " limit_speed_code: " + limit_speed_code
                            + " alert_msg_code: " + alert_msg_code, " jsonData: " + jsonData);
                    mCommListener.onSingleSessionUpdate(alert_msg_code, jsonData);
                }
            }
        });
    }

    /**
     * Of the incoming fields, only jsonData reaches the listener; sessionId is logged.
     */
    public void onSessionStart(final String deviceId, final String sessionId, final long total_balance_KB, final String session_start_time_gmt, final String max_out_bandwidth_info, final String jsonData) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                outThreadCurrentName("onSessionStart");
                // Logged whether or not a listener exists.
                VpnLogger.logConditional(TAG, "onSessionStart sessionId: " + sessionId, false);

                if (mCommListener != null) {
                    mCommListener.onSessionStart(jsonData);
                }
            }
        });
        
    }

    /**
     * Mirrors onSessionStart but forwards to onSingleSessionStart.
     */
    public void onSingleSessionStart(final String deviceId, final String sessionId, final long total_balance_KB, final String session_start_time_gmt, final String max_out_bandwidth_info, final String jsonData) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                outThreadCurrentName("onSingleSessionStart");
                VpnLogger.logConditional(TAG, "onSingleSessionStart sessionId: " + sessionId, false);

                if (mCommListener != null) {
                    mCommListener.onSingleSessionStart(jsonData);
                }
            }
        });

    }


    /**
     * The JSON string is passed first and the IP second, so it lands in the listener's first
     * parameter.
     */
    public void notifyIpConnectSucceed(String str_connect_succeed_json, String ip) {
        // Logs the caller's thread before posting. The Runnable logs again, so the two lines show
        // the thread change.
        outThreadCurrentName("notifyIpConnectSucceed");
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCommListener != null) {
                    outThreadCurrentName("notifyIpConnectSucceed");
                    mCommListener.onNotifyIpConnectSucceed(str_connect_succeed_json,ip);
                }
            }
        });
    }

    /**
     * Same caller-then-handler thread logging as the success path. The error id is passed through
     * unchanged.
     */
    public void notifyIpConnectFailed(String str_connect_fail_json, String ip, int connect_error_id) {
        outThreadCurrentName("notifyIpConnectFailed");
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCommListener != null) {
                    outThreadCurrentName("notifyIpConnectFailed");
                    mCommListener.onNotifyIpConnectFailed(str_connect_fail_json, ip, connect_error_id);

                }
            }
        });
    }



    /**
     * Replaces any earlier comm listener; already posted events will see the new value.
     */
    public void setCommVpnClientListener(VpnCommListener listener) {
        mCommListener = listener;
    }

    /**
     * Posts the dump JSON to the comm listener on the background thread.
     */
    public void clientDumpInfo(String json_param) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                outThreadCurrentName("clientDumpInfo");
                if (mCommListener != null) {
                    mCommListener.onClientDumpInfo(json_param);
                }
            }
        });
    }

    /**
     * Unlike the other events, this one has a synchronous side effect before posting.
     */
    public void clientDebugParam(String json_param) {
        VpnLogger.logConditional(TAG, "clientDebugParam  "+ json_param,false );
        // ConnectManager records the full JSON as the last connect IP on the caller's thread, even
        // when no comm listener is set.
        ConnectManager.getInstance().setLastConnectIp(json_param);
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mCommListener != null) {
                    outThreadCurrentName("clientDebugParam");
                    mCommListener.onClientDebugParam(json_param);
                }
            }
        });
    }

    /**
     * The body is empty, so both values are ignored.
     */
    public void setSdkVersion(String publiczVersion, String buildDate) {
    }

    /**
     * Implementations of VpnClientListener receive connect and disconnect events.
     */
    public interface VpnClientListener {
        void onConnect(OnConnectBean connectBean);

        void onDisconnect(int errorCode, String errorReason,long connectTag);

        void onSingleConnect(OnConnectBean connectBean);

        /**
         * This is the only callback whose result is used: VPNClient returns it to its own caller.
         */
        boolean onSingleDisconnect(int errorCode, String ip, String errorReason,long connectTag);

        void onSingleUserDisconnect(int nRet, String jsonMsg);

        void onSingleExcuteConnect(String ip , int conncect_id);



    }

    /**
     * Implementations of VpnCommListener receive session, diagnostic and per-IP result events.
     * Apart from the session methods, each method gets its argument unchanged.
     */
    public interface VpnCommListener {

        void onClientDebugParam(String jsonParam);

        void onClientDumpInfo(String json_param);

        /**
         * VPNClient calls this with the JSON string first and the IP second.
         */
        void onNotifyIpConnectSucceed(String ipJson, String connect_succeed_json);

        void onNotifyIpConnectFailed(String ipJson, String connect_fail_json, int connect_error_id);

        void onSessionStart(String jsonData);


        void onSessionUpdate( int alert_msg_code, String jsonData);

        void onSingleSessionStart(String jsonData);
        void onSingleSessionUpdate( int alert_msg_code, String jsonData);
    }
}
