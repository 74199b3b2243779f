/*
 * Tracks one VPN session as a list of connection records, builds JSON session reports from them,
 * and reacts to the native VPN client's callbacks. initSession draws a new random tag and UUID.
 * beginConnect then either opens a new record or, if the current record has sent no data, counts
 * one more attempted IP on it. Callbacks refresh the traffic type, start success or failure
 * diagnosis, and fill the current record's traffic figures. uploadSession uploads the report and
 * clears the list. The tag checks compare each event's tag with sessionTag so that events from an
 * older session can be dropped.
 */
package app.vpn.connect;

import android.os.SystemClock;
import android.text.TextUtils;

import app.vpn.diagnosis.VpnLogger;
import app.vpn.diagnosis.VpnUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.elrania.app.vpn.beans.ConnectSessionBeans;
import me.elrania.app.vpn.beans.ConnectionBeans;
import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.SessionDetail;
import me.elrania.app.vpn.beans.SessionTrafficTypeBeans;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;
import me.elrania.app.vpn.vpn.proxy.TestConnectStrategy;

public class SessionReporter implements VPNClient.VpnCommListener {

    /**
     * A random tag from VpnUtils, redrawn by each initSession. The value 0 never counts as a match
     * in isCurrentTag.
     */
    public volatile int sessionTag = 0;

    public String sessionUuid = "";//vpn连接session 标识

    public long lastUpdateTime = 0L;

    /**
     * Created as a synchronized list by resetConnections and cleared, not replaced, on later
     * resets; it is null until the first beginConnect.
     */
    public List<ConnectionBeans> connectionList;

    /**
     * The record that traffic figures, ping and connect time are written to; it is also the last
     * entry of connectionList once it has been added.
     */
    public ConnectionBeans currentConnection;

    public long pendingMark = 0L;

    /**
     * Replaced from the JSON of each session start and update; mapErrorCode reads its traffic
     * type.
     */
    public SessionTrafficTypeBeans trafficType;

    /**
     * The VTYPE extra of the intent that started the connect (1 = disconnect).
     */
    public int vpnType;

    /**
     * The tag, UUID and start time are all renewed together, so beginConnect starts each attempt
     * under a new session identity.
     */
    public void initSession() {
        sessionTag = VpnUtils.randomNumber();
        sessionUuid = UUID.randomUUID().toString();
        onNativeReconnect();
    }

    /**
     * Totals the received and sent bytes and the positive durations of all records, then sets bps
     * = (sent + received) / duration. For example, 3 000 sent and 7 000 received over 10 s gives 1
     * 000. A null or empty list leaves the session unchanged, and any exception is swallowed.
     */
    public void fillSessionStats(ConnectSessionBeans session, List<ConnectionBeans> lastSessions) {
        try {
            if (lastSessions == null) return;
            if (lastSessions.size() > 0) {
                double agr = 0.0;
                double ags = 0.0;
                double duration = 0.0;
                List<String> uh = Collections.synchronizedList(new ArrayList<String>());
                for (int i = 0; i < lastSessions.size(); i++) {
                    if (0.0 != lastSessions.get(i).getRecv_data_bytes()) {
                        agr += lastSessions.get(i).getRecv_data_bytes();
                    }

                    if (0.0 != lastSessions.get(i).getSend_data_bytes()) {
                        ags += lastSessions.get(i).getSend_data_bytes();
                    }

                    if (0.0 != lastSessions.get(i).getDuration()) {
                        if (lastSessions.get(i).getDuration() > 0) {
                            duration += lastSessions.get(i).getDuration();
                        }
                    }

                    if (lastSessions.get(i) != null && !uh.contains(lastSessions.get(i).getIpStr())) {
                        uh.add(lastSessions.get(i).getIpStr());
                    }
                }
                session.setSend_data_bytes(ags);
                session.setRecv_data_bytes(agr);
                session.setDuration(duration);
                // A zero total duration would divide by zero, so bps is reported as "0" instead.
                if (session.getDuration() != 0) {
                    session.setBps(VpnUtils.formatDouble((ags + agr) / session.getDuration()));
                } else {
                    session.setBps(String.valueOf(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRevokeSessionData(int disconnectedReason ) {
        return getSessionData(disconnectedReason, -1);
    }

    /**
     * Builds the JSON report from all records, using the last record for the error fields and
     * ping. With no records, the result is the JSON of an empty ConnectSessionBeans.
     */
    public String getSessionData(int disconnectedReason, int eVpnError) {
        ConnectSessionBeans session = new ConnectSessionBeans();
        if (connectionList != null && connectionList.size() > 0) {
            ConnectionBeans lastSession = connectionList.get(connectionList.size() - 1);
            // 888 is passed by getRevokeSessionData from setSessionDetail for a routine snapshot;
            // it skips every disconnect and error field.
            if (888 != disconnectedReason) {
                // With no VPN error code (-1), the disconnect reason also serves as the error
                // description; otherwise the record stores the error code and the session stores
                // the reason.
                if (eVpnError == -1) {
                    lastSession.setErrorDesc(String.valueOf(disconnectedReason));
                    session.setDisconnected_reason(lastSession.getErrorDesc());
                } else {
                    lastSession.setErrorDesc(String.valueOf(eVpnError));
                    session.setDisconnected_reason(String.valueOf(disconnectedReason));
                }
                session.setDisconnected_errorCode(eVpnError);
            }
            session.setConnection(connectionList);
            session.setConnection_num(connectionList.size());
            session.setAgt(lastSession.getPingTime());
            fillSessionStats(session, connectionList);
        }
        return JsonUtils.Object2Json(session);
    }

    /**
     * Must run before any callback that writes to currentConnection; without it, setSessionDetail
     * and setPingsTime do nothing.
     */
    public void beginConnect() {
        initSession();
        if (connectionList == null) {
            resetConnections();
        }
        // A record that has sent data is finished, so a new one is opened. A record with no data
        // sent is reused, and its attempting_ips count grows by one.
        if (currentConnection == null || currentConnection.getSend_data_bytes() > 0) {
            // 初始化
            currentConnection = new ConnectionBeans();
            currentConnection.setStart_time(System.currentTimeMillis());
            currentConnection.setStartElapsedRealtime(SystemClock.elapsedRealtime());
            // idx is 1-based and matches the record's position after the add: an empty list gives
            // idx 1.
            currentConnection.setIdx(connectionList.size() + 1);
            currentConnection.setAttempting_ips(0);
            connectionList.add(currentConnection);
        } else {
            currentConnection.setAttempting_ips(currentConnection.getAttempting_ips() + 1);
        }
    }

    public void setVpnType(int vpnType) {
        this.vpnType = vpnType;
    }

    public int getConnectTag() {
        return sessionTag;
    }

    /**
     * When the user's VPN type is 1 and the session's traffic type is "3", codes -44 to -48 all
     * become -40001; every other case returns the code unchanged.
     */
    public int mapErrorCode(int errorCode) {
        if (trafficType != null &&
                UserInfo.getInstance() != null &&
                UserInfo.getInstance().getUserParamBean() != null &&
                UserInfo.getInstance().getUserParamBean().getVpnType() == 1 &&
                TextUtils.equals(trafficType.getTrafficType(), "3")) {
            if (errorCode == -44 || errorCode == -45 || errorCode == -46
                    || errorCode == -47 || errorCode == -48) {
                return -40001;
            }
        }
        return errorCode;
    }

    /**
     * Despite the name, this returns the time set by initSession or the latest onNativeReconnect.
     */
    public long getConnectStartTime() {
        return lastUpdateTime;
    }

    public String getTaskId() {
        return sessionUuid;
    }

    public void resetConnections() {
        if (connectionList == null) {
            connectionList = Collections.synchronizedList(new ArrayList<ConnectionBeans>());
        } else {
            connectionList.clear();
        }
        currentConnection = null;
    }

    /**
     * Matches only when both tags are non-zero and equal; the int sessionTag is widened to long
     * for the comparison.
     */
    public boolean isCurrentTag(long connectTag) {
        return sessionTag != 0 && connectTag != 0 && sessionTag == connectTag;
    }

    /**
     * Returns false for an OnConnectBean whose tag belongs to another session, so the caller can
     * ignore it. A null bean throws at the toString call.
     */
    public boolean checkConnectTag(OnConnectBean onConnectBean) {
        VpnLogger.logInfo("ConnectService", "OnConnectBean, result: " + onConnectBean.toString());
        if (!isCurrentTag(onConnectBean.getConnectTag())) {
            VpnLogger.logInfo("ConnectService",
                    "onConnect connectTag: " + onConnectBean.getConnectTag()
                    + "  onConnect connectTag:  getVpnConnectManage().getConnectTag()   " + getConnectTag());
            return false;
        }
        return true;
    }

    /**
     * Works like checkConnectTag for disconnect events, and it also writes the error reason to the
     * log file first.
     */
    public boolean checkDisconnectTag(int disconnectedReason, String errorReason, long connectTag) {
        VpnLogger.logAndWriteFile("ConnectService", "onDisconnect errorReason: " + errorReason);
        if (!isCurrentTag(connectTag)) {
            VpnLogger.logInfo("ConnectService",
                    "onDisconnect connectTag: " + connectTag
                    + "  onDisconnect connectTag:  getVpnConnectManage().getConnectTag()   " + getConnectTag());
            return false;
        }
        return true;
    }


    /**
     * Returns false, meaning no reconnect, for -4000 to -3000 inclusive and for the listed codes
     * (the basic-quota codes among them). Every other code may be reconnected.
     */
    public boolean canReConnect(int errorCode) {
        if (errorCode >= -4000 && errorCode <= -3000) {
            return false;
        }

        switch (errorCode) {
            case -28:
            case -44:
            case -45:
            case -46:
            case -47:
            case -48:
            case -3001:
                return false;
            default:
                return true;

        }

    }

    /**
     * Counts another attempted IP only while the current record has sent no bytes.
     */
    public void recordSingleDisconnect() {
        try {
            if (currentConnection != null && currentConnection.getSend_data_bytes() == 0) {
                currentConnection.setAttempting_ips(currentConnection.getAttempting_ips() + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClientDebugParam(String dumpInfo) {
    }

    @Override
    public void onClientDumpInfo(String dumpInfo) {
        VpnLogger.logInfo("ConnectService", "doConnect onClientDumpInfo " + dumpInfo);
    }

    /**
     * Starts failure diagnosis for the IP parsed from the JSON. It does nothing when there is no
     * strategy, when the strategy is a TestConnectStrategy, when there is no ConnectData, or when
     * VpnUtils rejects the error code.
     */
    @Override
    public void onNotifyIpConnectFailed(String ip_connect_fail, String str_connect_json, int error) {
        VpnLogger.logInfo("ConnectService", "doConnect onNotifyIpConnectFailed  ip_connect_fail" + ip_connect_fail + " error" + error + " str_connect_json" + str_connect_json);
        if (BaseConnectService.getInstance().getStrategy() == null) return;
        if (BaseConnectService.getInstance().getStrategy() != null &&
                BaseConnectService.getInstance().getStrategy() instanceof TestConnectStrategy) {
            return;
        }
        if (ConnectManager.getInstance().getConnectData() == null) {
            return;
        }
        try {
            if (VpnUtils.isValidCode(error)) {
                IpBean ipBean = JsonUtils.parseObject(str_connect_json, IpBean.class);
                if (ipBean != null) {
                    DiagnosisManager.getInstance().startFailDiagnose(error, ipBean.getIp());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyIpConnectSucceed(String ip_connect_succeed, String str_connect_json) {
        VpnLogger.logInfo("ConnectService", "doConnect onNotifyIpConnectSucceed  ip_connect_succeed" + ip_connect_succeed + " str_connect_json" + str_connect_json);
        if (TextUtils.isEmpty(ip_connect_succeed)) return;
        if (BaseConnectService.getInstance().getStrategy() == null) return;
        if (BaseConnectService.getInstance().getStrategy() instanceof TestConnectStrategy) {
            return;
        }
        if (ConnectManager.getInstance().getConnectData() == null) {
            VpnLogger.logInfo("ConnectService", "onSingleConnect mConnectData is null ");
            return;
        }
        try {
            IpBean ipBean = JsonUtils.parseObject(str_connect_json, IpBean.class);
            if (ipBean != null) {
                DiagnosisManager.getInstance().startSuccessDiagnose(ConnectManager.getInstance().getExternalIp(), ipBean.getIp());
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "vpn onSingleConnect" + e.toString());
        }
    }

    @Override
    public void onSessionStart(String str_session_json) {
        VpnLogger.logInfo("ConnectService", "doConnect onSessionStart " + str_session_json);
        try {
            trafficType = JsonUtils.parseObject(str_session_json, SessionTrafficTypeBeans.class);
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "onSessionStart" + e.toString());
        }
    }

    /**
     * Refreshes the traffic type and forwards the update number to the running service. Each step
     * has its own try block, so a parse error does not stop the forward.
     */
    @Override
    public void onSessionUpdate(int update_num, String str_session_json) {
        VpnLogger.logInfo("ConnectService", "doConnect onSessionUpdate " + update_num + " " + str_session_json);

        try {
            trafficType = JsonUtils.parseObject(str_session_json, SessionTrafficTypeBeans.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (BaseConnectService.getInstance().getService() != null) {
                BaseConnectService.getInstance().getService().onSessionUpdate(update_num);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "onSessionUpdate" + e.toString());
        }
    }

    @Override
    public void onSingleSessionStart(String session_json) {
        VpnLogger.logInfo("ConnectService", "doConnect onSingleSessionStart " + session_json);
    }

    @Override
    public void onSingleSessionUpdate(int update_num, String session_json) {
        VpnLogger.logInfo("ConnectService", "doConnect onSingleSessionUpdate" + update_num + " " + session_json);
    }

    /**
     * Sets the connect time in seconds from the monotonic clock: 2 350 ms since the record started
     * gives 2.35 before formatting.
     */
    public void markConnected() {
        if (null != currentConnection) {
            currentConnection.setConnect_time(VpnUtils.formatDouble((double) (SystemClock.elapsedRealtime() - currentConnection.getStartElapsedRealtime()) / 1000));
        }
    }

    /**
     * The flag set here makes uploadSession(0) upload with type 1 instead of 2.
     */
    public void onNoNetwork() {
        ConnectManager.getInstance().setNeedReconnectVpn(true);
    }

    /**
     * Writes the ping only to a record that beginConnect has started, that is, one with a start
     * time above 0.
     */
    public void setPingsTime(float ping) {
        try {
            if (null != currentConnection && currentConnection.getStart_time() > 0l) {
                currentConnection.setPingTime(VpnUtils.formatFloat(ping));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the received bytes, sent bytes and duration from the session JSON into the current
     * record, then saves a snapshot report under code 888, which carries no error fields.
     */
    public void setSessionDetail(String session_json) {
        if (TextUtils.isEmpty(session_json)) return;
        if (null == currentConnection) return;
        try {
            SessionDetail detail = JsonUtils.parseObject(session_json, SessionDetail.class);
            if (detail != null) {
                if (currentConnection.getStart_time() > 0l) {
                    currentConnection.setRecv_data_bytes(detail.getRecv_data_bytes());
                    currentConnection.setSend_data_bytes(detail.getSend_data_bytes());
                    currentConnection.setDuration(detail.getUser_senssion_duration());
                    DiagnosisManager.getInstance().saveFileSessionConnect(getRevokeSessionData(888));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State 0 uploads as type 1 when a reconnect is pending and as type 2 otherwise; any other
     * state uploads as type 0. The records are cleared afterwards in every case, so the next
     * beginConnect starts a new list.
     */
    public void uploadSession(int state) {
        if (state == 0) {
            if (ConnectManager.getInstance().isNeedReconnectVpn()) {
                DiagnosisManager.getInstance().uploadSessionConnectData(1);
            } else {
                DiagnosisManager.getInstance().uploadSessionConnectData(2);
            }
        } else {
            DiagnosisManager.getInstance().uploadSessionConnectData(0);
        }
        resetConnections();
    }

    public void onNativeReconnect() {
        lastUpdateTime = System.currentTimeMillis();
    }

}
