/*
 * Reports and reacts to the device's connection state through ConnectivityManager and
 * TelephonyManager. queryNetworkStatus sorts the active network into three states, and
 * getNetworkType turns a state into an integer code, using the radio type for mobile data.
 * onConnectionChange refreshes currentStatus, keeps the last reachable state in lastStatus, and
 * notifyReachabilityChanged uses that pair to tell the native client about a switch, post a token
 * check event, reconnect or mark the connection down. It needs DTApplication.getInstance() to be
 * non-null even when constructed.
 */
package me.elrania.app.im.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import app.event.EmptyEventT;
import app.network.NetworkUtils2;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

public class NetworkMonitor {
    private static final String TAG = "NetworkMonitor";
    /**
     * Last status that was not NotReachable; null until the first change away from a reachable
     * state, so a drop to no network keeps the previous type.
     */
    public NetworkStatus lastStatus;
    /**
     * Set only through setLastCheckTime; while it stays 0 the five-minute check in
     * notifyReachabilityChanged always passes.
     */
    public long lastCheckTime;
    /**
     * Queried at construction, which needs the application instance set already.
     */
    public NetworkStatus currentStatus = queryNetworkStatus();

    public enum NetworkStatus {
        NotReachable, ReachableViaWifi, ReachableViaWWAN
    }

    /**
     * Only a connected mobile or wifi network counts as reachable; any other connected type, no
     * active network, or a thrown exception gives NotReachable, with exceptions sent to
     * Crashlytics.
     */
    public NetworkStatus queryNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) DTApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if (cm != null) {
            try {
                activeNetInfo = cm.getActiveNetworkInfo();
            } catch (Throwable t) {
                FirebaseCrashlytics.getInstance().recordException(t);
                return NetworkStatus.NotReachable;
            }
        }
        try {
            if (activeNetInfo != null) {

                DTLog.d(TAG, String.format("activeNetInfo type(%d) typeName(%s) isConnected(%b) subTypeName(%s)",
                        activeNetInfo.getType(), activeNetInfo.getTypeName(), activeNetInfo.isConnected(),
                        activeNetInfo.getSubtypeName()));
                if (activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return NetworkStatus.ReachableViaWWAN;
                    } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NetworkStatus.ReachableViaWifi;
                    } else {
                        return NetworkStatus.NotReachable;
                    }
                } else {
                    return NetworkStatus.NotReachable;
                }
            } else {
                // no network available
                DTLog.d(TAG, String.format("Network become not reachable"));
                return NetworkStatus.NotReachable;
            }
        } catch (Throwable e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return NetworkStatus.NotReachable;
        }
    }

    /**
     * Codes: 0 no network, 16 wifi; for mobile on Android 11 and later the code comes from
     * NetworkUtils2. Below that GPRS gives 35, CDMA 33, EDGE 34, the UMTS, HSPA and EVDO family
     * and EHRPD 37, LTE 38, and 41 for any other radio type or no TelephonyManager.
     */
    public int getNetworkType() {
        NetworkStatus status = queryNetworkStatus();
        if (status == NetworkStatus.NotReachable) {
            return 0;
        } else if (status == NetworkStatus.ReachableViaWifi) {
            return 16;
        } else if (status == NetworkStatus.ReachableViaWWAN) {
            // The wifi check above returns first, so this branch is reached only for mobile data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return NetworkUtils2.getTransportType(DTApplication.getInstance());
            }
            TelephonyManager tm = (TelephonyManager) DTApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return 41;
            }

            // Check mobile information
            int state = tm.getNetworkType();
            DTLog.d(TAG, String.format("Telphony network type(%d)", state));
            if (state == TelephonyManager.NETWORK_TYPE_GPRS) {  // 2G网络
                DTLog.d(TAG, "Gprs");
                return 35;
            } else if (state == TelephonyManager.NETWORK_TYPE_CDMA) {  // 2G网络
                DTLog.d(TAG, "2G or CDMA");
                return 33;
            } else if (state == TelephonyManager.NETWORK_TYPE_EDGE) {  // 2G网络
                DTLog.d(TAG, "2G or GSM");
                return 34;
            } else if ((state == TelephonyManager.NETWORK_TYPE_UMTS)
                    || (state == TelephonyManager.NETWORK_TYPE_HSPA)
                    || (state == TelephonyManager.NETWORK_TYPE_HSDPA)
                    || (state == TelephonyManager.NETWORK_TYPE_HSUPA)
                    || (state == TelephonyManager.NETWORK_TYPE_HSPAP)
                    || (state == TelephonyManager.NETWORK_TYPE_EVDO_0)
                    || (state == TelephonyManager.NETWORK_TYPE_EVDO_A)
                    || (state == TelephonyManager.NETWORK_TYPE_EVDO_B)
                    || (state == TelephonyManager.NETWORK_TYPE_EHRPD)) {
                DTLog.d(TAG, "3G Network available.");
                return 37;
            } else if ((state == TelephonyManager.NETWORK_TYPE_LTE)) {
                return 38;
            } else {
                return 41;
            }
        } else
            return 0;
    }

    public String getWifiLabel() {
        return "wifi";
    }

    /**
     * On Android 11 and later true only when NetworkUtils2 reports 32; below that true only on
     * mobile data whose radio type is GPRS, EDGE, CDMA, 1xRTT or iDEN.
     */
    public boolean isHighSpeedNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int transTypeId = NetworkUtils2.getTransportType(DTApplication.getInstance());

            if (transTypeId == 16 || transTypeId != 32) {
                return false;
            }
        } else {
            NetworkStatus status = queryNetworkStatus();
            if (status != NetworkStatus.ReachableViaWWAN) {
                return false;
            }

            TelephonyManager tm = (TelephonyManager) DTApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return false;
            }

            int state = tm.getNetworkType();

            if (state != TelephonyManager.NETWORK_TYPE_GPRS &&
                    state != TelephonyManager.NETWORK_TYPE_EDGE &&
                    state != TelephonyManager.NETWORK_TYPE_CDMA &&
                    state != TelephonyManager.NETWORK_TYPE_1xRTT &&
                    state != TelephonyManager.NETWORK_TYPE_IDEN) {
                return false;
            }
        }

        return true;
    }

    /**
     * True for wifi or mobile data.
     */
    public boolean isReachable() {
        NetworkStatus status = queryNetworkStatus();
        if (status != NetworkStatus.NotReachable) {
            return true;
        }
        return false;
    }

    /**
     * Runs a fresh network query on each call rather than reading currentStatus.
     */
    public boolean isWifi() {
        return getNetworkType() == 16;
    }

    /**
     * The network as support e-mails quote it: its status and type code, e.g.
     * "ReachableViaWifi(16)".
     */
    public String getSignalInfo() {
        // Queries the network twice, so the name and code can disagree if the network changes
        // between the two calls.
        return queryNetworkStatus().name() + "(" + getNetworkType() + ")";
    }

    /**
     * Example: wifi, then no network, then wifi leaves lastStatus as wifi, so the second wifi
     * event sees no switch and does not call changeNetworkType.
     */
    public void onConnectionChange() {
        DTLog.i(TAG, String.format("onConnectionChange current network status(%s)", currentStatus.toString()));
        NetworkStatus oldStatus = currentStatus;
        if (currentStatus != NetworkStatus.NotReachable) {
            lastStatus = currentStatus;
        }
        currentStatus = queryNetworkStatus();
        DTLog.i("NetworkMonitor", "onConnectionChange old network status = " + oldStatus + " currentStatus = " + currentStatus);
        notifyReachabilityChanged();
    }

    /**
     * Acts on the already refreshed currentStatus: no network marks the connection down, and a
     * reachable network runs the token check, native network update and reconnect.
     */
    public final void notifyReachabilityChanged() {
        DTLog.i(TAG, String.format("reachabilityChanged NetworkStatus(%s)", currentStatus.toString()));
        if (currentStatus == NetworkStatus.NotReachable) {
            AppConnectionManager.getInstance().onAppDisconnected();
        } else if (currentStatus == NetworkStatus.ReachableViaWifi) {
            EmptyEventT checkTokenEvent = new EmptyEventT();
            EventBus.getDefault().post(checkTokenEvent);
            // This call and changeNetworkType use 1 for wifi and 16 for mobile, not the codes from
            // getNetworkType.
            TpClient.getInstance().SetDataUsageMonitorNetworkType(1);
            // With no earlier reachable state, 0 is passed as the previous type; a repeated wifi
            // event after wifi passes nothing.
            if (lastStatus == null) {
                TpClient.getInstance().changeNetworkType(0, 1);
            } else {
                if (lastStatus != currentStatus) {
                    TpClient.getInstance().changeNetworkType(16, 1);
                }
            }
            // In background with idle allowed, the reconnect is skipped and only logged;
            // foreground or no idle always reconnects.
            if (DTApplication.getInstance().isInBackground() && DTApplication.getInstance().isIdleAllowed()) {
                //后台，并且处于休眠状态，不在其他场景不允许，不重连
                DTLog.d(TAG, "app in background and in idle state");
            } else {
                AppConnectionManager.getInstance().redoConnect();
            }
            // Refreshes ad info and ping time only if more than 300000 ms passed since
            // lastCheckTime; this method does not update lastCheckTime itself.
            if (System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 5) { // 5 minutes
                DtUtil.getGADInfoAndPingTime();
            }

        } else if (currentStatus == NetworkStatus.ReachableViaWWAN) {
            // Mirror of the wifi branch with the types swapped: from nothing 0 to 16, from wifi 1
            // to 16.
            TpClient.getInstance().SetDataUsageMonitorNetworkType(16);
            EmptyEventT checkTokenEvent = new EmptyEventT();
            EventBus.getDefault().post(checkTokenEvent);
            if (lastStatus == null) {
                TpClient.getInstance().changeNetworkType(0, 16);
            } else {
                if (lastStatus != currentStatus) {
                    TpClient.getInstance().changeNetworkType(1, 16);
                }
            }
            if (DTApplication.getInstance().isInBackground() && DTApplication.getInstance().isIdleAllowed()) {
                //后台，并且处于休眠状态，不在其他场景不允许，不重连
                DTLog.d(TAG, "app in background and in idle state");
            } else {
                AppConnectionManager.getInstance().redoConnect();
            }
            if (System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 5) { // 5 minutes
                DtUtil.getGADInfoAndPingTime();
            }
        }
    }

    /**
     * Sets the time the five-minute check in notifyReachabilityChanged is measured from, in the
     * same milliseconds as System.currentTimeMillis.
     */
    public void setLastCheckTime(long checkTime) {
        lastCheckTime = checkTime;
    }

}
