/*
 * Coordinates connection diagnostics and session statistics for the VPN as a process-wide
 * singleton. Start methods hand work to ThreadPoolUtil's pool: success and failure diagnoses run a
 * PingTester whose callback builds a bean and reports it under a fixed key. Meanwhile the session
 * check loop polls BaseConnectService every five seconds until stopSessionConnectCheck clears the
 * shared flag. Session JSON saved through UserPrefs is later read by uploadSessionConnectData,
 * turned into per-connection deltas by the three delta helpers, sent to Tracker and then cleared.
 */
package me.elrania.app.vpn.manager;

import android.text.TextUtils;

import net.callback.SpeedCallback;
import app.net.diagnose.ServerApi;
import app.vpn.connect.ConnectManager;
import app.vpn.connect.PingTester;
import app.vpn.diagnosis.DiagnosisReporter;
import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;
import app.prefs.UserPrefs;
import app.thread.Task2;
import app.thread.ThreadPoolUtil;
import app.tracking.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.vpn.beans.ConnectSessionBeans;
import me.elrania.app.vpn.beans.ConnectionBeans;
import me.elrania.app.vpn.beans.ConnectionJsonBeans;
import me.elrania.app.vpn.beans.DiagnoseSuccessBean;
import me.elrania.app.vpn.beans.vpn.DiagnosisBean;
import me.elrania.app.vpn.beans.vpn.SessionSettings;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;

public class DiagnosisManager {

    private static final String TAG = "DiagnosisManager";

    /**
     * Shared between startSessionCheck, stopSessionConnectCheck and the polling loop in
     * sessionConnectThread, which runs only while it is true.
     */
    private  boolean sessionConnectCheckFlag;

    /**
     * Counts polls since the last startSessionCheck; it is incremented before logging, so the
     * first two polls pass true to logConditional and later ones pass false.
     */
    private int succeedTimes;
    public SessionSettings sessionSettings;

    /**
     * Fixed keys handed to ServerApi, DiagnosisReporter and UserPrefs. The failed and success keys
     * are checked for emptiness before diagnoses start, so they must stay non-empty for those
     * paths to run.
     */
    private String diagnosisFailedPath = "diagnosisFailedKey";
    private String sessionKey = "connectSessionKey";
    private String diagnosisSuccessPath = "diagnosisSuccessKey";

    /**
     * Guards uploadSessionConnectData against starting a second upload while a worker is still
     * reading and clearing the saved session.
     */
    private boolean isUploadingSessionData = false;

    public static DiagnosisManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Turns saved session JSON into a connect_session tracking event. Nothing is sent unless both
     * byte totals are above zero and the connection list is non-empty; any parse or call failure
     * is caught and logged. Example: errorCode 7 with an empty or literal "null" error description
     * on the last connection gives disconnected_reason "7".
     */
    public void connectSessionWhole(String json, int errorCode) {
        try {

            ConnectSessionBeans sessionBeans = JsonUtils.parseObject(json, ConnectSessionBeans.class);

            if (sessionBeans != null &&
                    sessionBeans.getRecv_data_bytes() > 0 && sessionBeans.getSend_data_bytes() > 0 &&
                    sessionBeans.getConnection() != null && sessionBeans.getConnection().size() > 0) {

                //get total
                ConnectionBeans whole = sessionBeans.getConnection().get(sessionBeans.getConnection().size() - 1);
                // The last connection entry is treated as the session total, and its error
                // description becomes the disconnect reason, falling back to the caller's
                // errorCode when missing.
                if (TextUtils.isEmpty(whole.getErrorDesc()) || TextUtils.equals(whole.getErrorDesc(), "null")) {
                    whole.setErrorDesc(String.valueOf(errorCode));
                }

                sessionBeans.setDisconnected_reason(whole.getErrorDesc());

                // An empty or literal "null" agt is reported as "-1" instead.
                if (TextUtils.isEmpty(sessionBeans.getAgt()) || TextUtils.equals(sessionBeans.getAgt(), "null")) {
                    sessionBeans.setAgt("-1");
                }

                List<ConnectionJsonBeans> synchronizedList = Collections.synchronizedList(new ArrayList<ConnectionJsonBeans>());

                // Builds one JSON entry per connection, converting the cumulative duration and
                // byte counters into per-connection amounts through the delta helpers below.
                for (int i = 0; i < sessionBeans.getConnection().size(); i++) {
                    ConnectionJsonBeans connectionJsonBeans = new ConnectionJsonBeans();
                    connectionJsonBeans.setIdx(sessionBeans.getConnection().get(i).getIdx());
                    connectionJsonBeans.setAttempting_ips(sessionBeans.getConnection().get(i).getAttempting_ips());
                    connectionJsonBeans.setConnect_time(sessionBeans.getConnection().get(i).getConnect_time());
                    connectionJsonBeans.setDuration(getDuration(i, sessionBeans.getConnection()));
                    connectionJsonBeans.setRecv_data_bytes(getRecvDataBytes(i, sessionBeans.getConnection()));
                    connectionJsonBeans.setSend_data_bytes(getSendDataBytes(i, sessionBeans.getConnection()));
                    connectionJsonBeans.setStart_time(sessionBeans.getConnection().get(i).getStart_time());
                    synchronizedList.add(connectionJsonBeans);
                }


                Map<String, String> params = new HashMap<>();
                params.put("duration", String.valueOf(sessionBeans.getDuration()));
                params.put("send_data_bytes", String.valueOf(sessionBeans.getSend_data_bytes()));
                params.put("recv_data_bytes", String.valueOf(sessionBeans.getRecv_data_bytes()));
                params.put("bps", sessionBeans.getBps());
                params.put("connection_num", String.valueOf(sessionBeans.getConnection_num()));
                params.put("disconnected_reason", sessionBeans.getDisconnected_reason());
                params.put("disconnected_errorCode", "" + sessionBeans.getDisconnected_errorCode());
                params.put("agt", String.valueOf(sessionBeans.getAgt()));
                params.put("connection", JsonUtils.Object2Json(synchronizedList));

                // Sends the flat parameter map, with the per-connection list serialized into the
                // connection value, then passes the session duration on to BaseConnectService.
                Tracker.getInstance().connectWithParams("connect_session", "connect_action", "", params);
                VpnLogger.logConditional("BaseConnectService", "connect_session_log " + params.toString(), false);
                BaseConnectService.getInstance().sessionTimeConnects(sessionBeans.getDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logConditional("BaseConnectService", "connectSessionWhole  " + e.toString(), false);
        }
    }

    /**
     * When called from startSuccessDiagnose this runs on a pool thread, so the 2.5-second sleep
     * blocks only that thread; an interrupt just skips the rest of the wait. The ping result
     * arrives later through the callback.
     */
    public void diagnoseSuccessHttps(final float diagnoseDuration, final String host, final String ip) {
        try {
            VpnLogger.logInfo(TAG, "sleep...");
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        VpnLogger.logInfo(TAG, "start...diagnose");

        try {
            PingTester DetectSpeedRunnable = new PingTester(new SpeedCallback() {
                @Override
                public void onSpeedUpdate(float pingRtt, float downloadSpeed, int code) {
                    VpnLogger.logInfo(TAG, "pingRtt: " + pingRtt + " downLoadSpeed: " + downloadSpeed);

                    // Skips all reporting, including the ping update, when no user ID is known.
                    if (UserInfo.getInstance().getUserParamBean() == null || TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getUserID())) {
                        return;
                    }


                    // The measured ping is stored only while a strategy exists, an IP was given
                    // and the tunnel is still connected. More IPs are fetched asynchronously only
                    // if the network is reachable and no more than getMaxCacheIpNums entries are
                    // cached. Example: a max of 5 with 5 cached still triggers a fetch, while 6
                    // cached does not.
                    if (BaseConnectService.getInstance().getStrategy() != null &&
                            !TextUtils.isEmpty(ip) && ConnectManager.getInstance().isConnected()) {
                        ConnectManager.getInstance().setAveragePing(pingRtt);
                        BaseConnectService.getInstance().setPingsTime(pingRtt);
                        if (NetworkUtils.isNetworkReachable() && ConnectManager.getInstance().getConnectInfo().cacheNums() <=
                                UserInfo.getInstance().getUserParamBean().getMaxCacheIpNums()) {
                            ConnectManager.getInstance().getConnectInfo().getIpAsync(null, "DiagnoseSuccess", true);
                        }
                    }

                    // A null bean from the reporter means nothing is logged or sent.
                    DiagnoseSuccessBean successBean = DiagnosisReporter.buildSuccessBean(pingRtt, host, ip, diagnoseDuration);
                    if (successBean != null) {
                        VpnLogger.logConditional(TAG, "DiagnoseSuccessBean = " + successBean.toString(), false);
                        ServerApi.reportSuccessDiagnosis(successBean, diagnosisSuccessPath);
                    }
                }
            }, 0);
            DetectSpeedRunnable.start();
        } catch (Exception e) {
            VpnLogger.logConditional(TAG, "DiagnoseSuccessRunnable Exception " + e, false);
        }
    }

    /**
     * Measures ping and download speed for a failed connection, then records the resulting bean on
     * ConnectManager and reports it under the failed-diagnosis key. The callback does nothing if
     * errorcode is empty or there is no user ID.
     */
    public void diagnosisFailRunnable(final String errorcode, final String ip) {
        try {
            PingTester DetectSpeedRunnable = new PingTester(new SpeedCallback() {
                @Override
                public void onSpeedUpdate(float pingRtt, float downloadSpeed, int code) {
                    if (UserInfo.getInstance().getUserParamBean() == null || TextUtils.isEmpty(errorcode) ||
                            TextUtils.isEmpty(UserInfo.getInstance().getUserParamBean().getUserID())) {
                        return;
                    }

                    VpnLogger.logInfo(TAG, "pingRtt: " + pingRtt + " downLoadSpeed: " + downloadSpeed);

                    DiagnosisBean bean = DiagnosisReporter.buildDiagnosisBean(ip, errorcode, pingRtt, downloadSpeed);
                    ConnectManager.getInstance().setDiagnosisBean(bean);

                    ServerApi.reportFailedDiagnosis(bean, diagnosisFailedPath);
                }
            }, 0);
            DetectSpeedRunnable.start();
        } catch (Exception e) {
            VpnLogger.logConditional(TAG, " DiagnosisRunnable Exception " + e, false);
        }
    }


    public void init() {
    }


    /**
     * Returns one connection's duration from cumulative values: index 0 keeps its own value, and
     * later entries subtract the previous one. Example: 10, 25, 40 become 10, 15, 15. If the
     * difference is negative, such as 30 followed by 20, the raw value 20 is returned; an
     * exception inside the try also falls back to the raw value.
     */
    public double getDuration(int index, List<ConnectionBeans> resultBeanses) {
        try {

            if (index == 0) {
                VpnLogger.logConditional("BaseConnectService", "getDuration  0", false);
                return resultBeanses.get(index).getDuration();
            }

            if (index - 1 >= 0) {
                double last = resultBeanses.get(index).getDuration() - resultBeanses.get(index - 1).getDuration();

                if (last >= 0) {
                    VpnLogger.logConditional("BaseConnectService", "getDuration  1  " + last, false);
                    return last;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBeanses.get(index).getDuration();
    }


    /**
     * Applies the same delta rule as getDuration to received bytes. The first entry keeps its
     * total, and later ones subtract the previous entry, falling back to their own total when the
     * result would be negative.
     */
    public double getRecvDataBytes(int index, List<ConnectionBeans> resultBeanses) {
        try {
            if (index == 0) {
                VpnLogger.logConditional("BaseConnectService", "getRecvDataBytes  0", false);
                return resultBeanses.get(index).getRecv_data_bytes();
            }

            if (index - 1 >= 0) {
                double last = resultBeanses.get(index).getRecv_data_bytes() - resultBeanses.get(index - 1).getRecv_data_bytes();

                if (last >= 0) {
                    VpnLogger.logConditional("BaseConnectService", "getRecvDataBytes  1  " + last, false);
                    return last;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBeanses.get(index).getRecv_data_bytes();
    }


    /**
     * Applies the same delta rule to sent bytes, with the same fallback to the entry's own count
     * when the difference is negative.
     */
    public double getSendDataBytes(int index, List<ConnectionBeans> resultBeanses) {
        try {

            if (index == 0) {
                VpnLogger.logConditional("BaseConnectService", "getSendDataBytes  0", false);
                return resultBeanses.get(index).getSend_data_bytes();
            }

            if (index - 1 >= 0) {
                double last = resultBeanses.get(index).getSend_data_bytes() - resultBeanses.get(index - 1).getSend_data_bytes();

                if (last >= 0) {
                    VpnLogger.logConditional("BaseConnectService", "getSendDataBytes  1  " + last, false);
                    return last;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBeanses.get(index).getSend_data_bytes();
    }


    /**
     * Does nothing for an empty IP; otherwise reports a protocol diagnosis on a pool thread after
     * a 500 ms pause, logging any failure to submit.
     */
    public void protocolDiagnose(final String ip) {
        VpnLogger.logInfo(TAG, "startDiagnose");
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        try {
            ThreadPoolUtil.getPool().submit(new Task2() {
                @Override
                public void call() {
                    try {
                        try {
                            VpnLogger.logInfo(TAG, "sleep...");
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ServerApi.reportProtocolDiagnose(ip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            VpnLogger.logInfo(TAG, "startDiagnose" + e);
        }
    }


    /**
     * Stores the session JSON under sessionKey asynchronously, so a read issued right afterwards
     * may still see the old value. An empty string means there is no pending session to upload.
     */
    public void saveFileSessionConnect(final String session) {
        ThreadPoolUtil.getPool().submit(new Task2() {
            @Override
            public void call() {
                try {
                    UserPrefs.setUserPrefSafe(sessionKey, session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Polls session detail on a pool thread: after a 2-second start delay it fetches the JSON from
     * BaseConnectService every 5 seconds and hands it to setTotalBytes. The loop ends when the
     * flag is cleared, and it clears the flag itself once the service, the connect data or the
     * connection is gone.
     */
    public void sessionConnectThread() {
        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                while (sessionConnectCheckFlag) {
                    try {

                        if (sessionConnectCheckFlag) {

                            if (BaseConnectService.getInstance() == null || ConnectManager.getInstance().getConnectData() == null ||
                                    !ConnectManager.getInstance().isConnected()) {
                                stopSessionConnectCheck();
                                // Continuing re-reads the flag just cleared, which ends the loop.
                                continue;
                            }

                            String sessionJson = BaseConnectService.getInstance().getSessionDetail();
                            succeedTimes++;

                            VpnLogger.logConditional("ConnectService", "SessionDetail " + sessionJson, (succeedTimes < 3));
                            BaseConnectService.getInstance().setTotalBytes(sessionJson);

                            Thread.sleep(5 * 1000);

                        } else {
                            VpnLogger.logInfo("ConnectService", "SessionConnectCheckRunnable waiting...");
                            break;
                        }
                    } catch (Exception e) {
                        VpnLogger.logConditional(TAG, "SessionCheckRunnable" + e.toString(), false);
                    }
                }
            }
        });
    }

    /**
     * Hands the stored failed-diagnosis file to DiagnosisReporter on a pool thread; an error while
     * submitting is ignored.
     */
    public void startCheckFailedReport() {
        VpnLogger.logInfo(TAG, "startCheckFailedReport");

        if (!TextUtils.isEmpty(diagnosisFailedPath)) {
            try {
                ThreadPoolUtil.getPool().submit(new Task2() {
                    @Override
                    public void call() {
                        DiagnosisReporter.reportDiagnosisFile(diagnosisFailedPath);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            VpnLogger.logConditional(TAG, "diagnosisFailedPath is null", false);
        }
    }

    /**
     * Does the same as startCheckFailedReport for the success key, using execute instead of
     * submit.
     */
    public void startCheckSuccessReport() {
        VpnLogger.logInfo(TAG, "startCheckSuccessReport");

        if (!TextUtils.isEmpty(diagnosisSuccessPath)) {
            try {
                ThreadPoolUtil.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        DiagnosisReporter.reportSuccessFile(diagnosisSuccessPath);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            VpnLogger.logConditional(TAG, "diagnosisSuccessPath is null", false);
        }
    }

    /**
     * Only error codes that VpnUtils.isValidCode accepts start a failure diagnosis; the code is
     * passed on as a string.
     */
    public void startFailDiagnose(final int errorcode, final String ip) {
        VpnLogger.logInfo(TAG, "startFailDiagnose");

        try {
            if (VpnUtils.isValidCode(errorcode) && !TextUtils.isEmpty(diagnosisFailedPath)) {
                ThreadPoolUtil.getPool().submit(new Task2() {
                    @Override
                    public void call() {
                        diagnosisFailRunnable(String.valueOf(errorcode), ip);
                    }
                });
            } else {
                VpnLogger.logConditional(TAG, "startDiagnose diagnosisFailedPath is null", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns off IP updates on the connect info, then, under the instance lock, raises the flag,
     * resets the poll counter and starts a polling loop. Calling it again before
     * stopSessionConnectCheck starts a second loop that shares the same flag and counter.
     */
    public void startSessionCheck() {
        VpnLogger.logInfo(TAG, "doConnect startSessionCheck");
        ConnectManager.getInstance().getConnectInfo().setShouldUpdateIp(false);

        try {
            synchronized (this) {
                sessionConnectCheckFlag = true;
                succeedTimes = 0;
                sessionConnectThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logConditional(TAG, e.toString(), false);
        }
    }

    /**
     * Requires a non-empty host. The diagnosis duration is read from ConnectManager when the pool
     * task runs, not when this method is called.
     */
    public void startSuccessDiagnose(final String ip, final String host) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(diagnosisSuccessPath)) {
            return;
        }

        VpnLogger.logInfo(TAG, "startSuccessDiagnose");

        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    diagnoseSuccessHttps(ConnectManager.getInstance().getDiagnoseDuration(), host, ip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The polling loop sees the change on its next check, which can be up to five seconds later
     * while it sleeps.
     */
    public void stopSessionConnectCheck() {
        VpnLogger.logInfo("ConnectService", "doConnect stopSessionConnectCheck");
        sessionConnectCheckFlag = false;
    }


    /**
     * Reads the session JSON saved under sessionKey, reports it with connectSessionWhole and then
     * clears the stored value. The flag is tested both before queuing and inside the worker, and
     * the finally block resets it even when reporting throws.
     */
    public void uploadSessionConnectData(final int errorCode) {
        VpnLogger.logConditional("BaseConnectService", "connect_session_log uploadSessionConnectData " + errorCode, false);

        if (isUploadingSessionData) {
            return;
        }

        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (isUploadingSessionData) {
                    return;
                }
                isUploadingSessionData = true;
                try {
                    String sessionJson = UserPrefs.getUserPrefSafe(sessionKey);
                    if (!TextUtils.isEmpty(sessionJson)) {
                        connectSessionWhole(sessionJson, errorCode);
                    }
                    saveFileSessionConnect("");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isUploadingSessionData = false;
                }

                isUploadingSessionData = false;
            }
        });
    }


    /**
     * The static field is created when getInstance first touches this holder class, giving one
     * shared DiagnosisManager.
     */
    public static class SingletonHolder {
        public static final DiagnosisManager instance = new DiagnosisManager();
    }


}
