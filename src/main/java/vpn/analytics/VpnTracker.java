/*
 * Implements VpnCallback to filter analytics events and forward them. init stores the settings,
 * reads the disabled-event string and decides whether events are also mirrored to AppAnalytics
 * under the configured prefix. Both connect methods pass events to DTEvent after canUpload allows
 * them. Only connectWithNestedParams also sends to AppAnalytics. stopVpn starts the DTEvent
 * manager, guarded by the shared Tracker.enabled flag, and then configures another builder from
 * the user info.
 */
package vpn.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.dt.client.android.analytics.events.DTEvent;
import com.dt.client.android.analytics.events.DTEventManager;

import app.net.diagnose.HostConfig;
import app.tools.AppContextHolder;
import app.tracking.Tracker;
import app.vpn.diagnosis.VpnLogger;
import net.callback.VpnCallback;

import java.util.Map;

import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.beans.vpn.VpnSettings;

public class VpnTracker implements VpnCallback {

    public final String logTag = "VpnTracker";

    /**
     * True until init runs; init keeps it true only when the settings' fb log switch is 1.
     */
    public boolean fbLogEnabled = true;
    /**
     * Raw string from the settings that canUpload searches by substring; null or empty allows
     * every event.
     */
    public String disabledEvents;
    public VpnSettings settings;

    /**
     * Sends to DTEvent only, never to AppAnalytics, and always with value 0.
     */
    @Override
    public void connectWithParams(String category, String action, String label, Map<String, String> keyValues) {

        if (HostConfig.isDebug()) {
            VpnLogger.logInfo(logTag, "event ");
        }

        if (!canUpload(category, action)) {
            VpnLogger.logInfo(logTag, "sendEvent can not upload:" + category + " " + action);
            return;
        }

        DTEvent.event(category, action, label, 0, keyValues);

    }

    @Override
    public void connectWithNestedParams(String category, String action, String label, Map keyValues) {

        if (HostConfig.isDebug()) {
            VpnLogger.logInfo(logTag, "sendEvent ");
        }

        if (!canUpload(category, action)) {
            VpnLogger.logInfo(logTag, "sendEvent can not upload:" + category + " " + action);
            return;
        }

        DTEvent.event(category, action, label, 0, keyValues);
        // Wrapped so that a failure in the AppAnalytics send cannot undo or interrupt the DTEvent
        // send already made.
        if (fbLogEnabled) {
            try {
                AppAnalytics.getInstance().logEvent(category, action, label, 0L, keyValues);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Calls startEventManager first and then buildEventManager; both are synchronized on this
     * tracker.
     */
    @Override
    public void stopVpn() {
        startEventManager();
        buildEventManager();
    }

    // disabledEvents blocks a whole category ("<category>_all") or a single "<category>_<action>" pair
    public boolean canUpload(String category, String action) {
        if (TextUtils.isEmpty(category)) {
            return false;
        }

        if (TextUtils.isEmpty(disabledEvents)) {
            return true;
        }

        String path = category + "_all";
        if (disabledEvents.indexOf(path) >= 0) {
            return false;
        }

        if (!TextUtils.isEmpty(action)) {
            path = category + "_" + action;
            if (disabledEvents.indexOf(path) >= 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Fills a new builder with the user's country, device id, user id, ISP and ad id. Any
     * exception, including a NumberFormatException from a non-numeric user id, is printed and
     * ignored.
     */
    public final synchronized void buildEventManager() {
        try {
            new DTEventManager.Builder(AppContextHolder.getApplication())
                    .setCountryCode(UserInfo.getInstance().getUserParamBean().getIsoCountryCode())
                    .setDeviceId(UserInfo.getInstance().getUserParamBean().getDevID())
                    .setUserId(Long.parseLong(UserInfo.getInstance().getUserParamBean().getUserID()))
                    .setIsp(UserInfo.getInstance().getIspInfo())
                    .setIdfa(UserInfo.getInstance().getUserParamBean().getIdfa());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns early when Tracker.enabled is already true or init has not supplied settings. It
     * also returns early, with enabled unchanged, when the user param bean is null. enabled
     * becomes true only after start() returns and false on any exception, so a later call tries
     * again.
     */
    public final synchronized void startEventManager() {

        if (Tracker.getInstance().enabled || settings == null) {
            return;
        }

        try {
            DTEventManager.Builder builder = new DTEventManager.Builder(AppContextHolder.getApplication());
            String url = "https://events.example/report/log/async";
            // Debug builds push to the development endpoint instead of the production one.
            if (HostConfig.isDebug()) {
                url = "http://events-dev.example:9230/report/log/async";
            }

            Log.d(logTag, "Config.getHostLogUrl(): " + url);

            if (UserInfo.getInstance().getUserParamBean() == null) {
                return;
            }
            builder.setPushUrl(url)
                    .setAppName(UserInfo.getInstance().getUserParamBean().getAppName())
                    .setDebug(HostConfig.isDebug())
                    .setCountryCode(UserInfo.getInstance().getUserParamBean().getIsoCountryCode())
                    .setDeviceId(UserInfo.getInstance().getUserParamBean().getDevID())
                    .setUserId(Long.parseLong(UserInfo.getInstance().getUserParamBean().getUserID()))
                    .setIsp(UserInfo.getInstance().getIspInfo())
                    .setIdfa(UserInfo.getInstance().getUserParamBean().getIdfa())
                    .setAppType(settings.getAppType())
                    .setBodyLimitSize(settings.getEventBodyLimitSize())
                    .setPushLimitNum(settings.getEventLimitNum())
                    .setPushTime(1)
                    .setDbName("dt_event_vpn.db")
                    .start();

            Tracker.getInstance().enabled = true;
        } catch (Exception e) {
            Tracker.getInstance().enabled = false;
        }

    }

    /**
     * With null settings, disabledEvents keeps its previous value and fbLogEnabled becomes false.
     * A null prefix from non-null settings leaves the AppAnalytics prefix unchanged.
     */
    @Override
    public void init(VpnSettings settings) {
        this.settings = settings;
        if (settings != null) {
            disabledEvents = settings.getDisableUploadData();
        }
        if (settings != null && settings.getFbLogSwitch() == 1) {
            fbLogEnabled = true;
            AppAnalytics.getInstance().setEventPrefix(settings.getFbLogPrefix());
        } else {
            fbLogEnabled = false;
        }
    }
}
