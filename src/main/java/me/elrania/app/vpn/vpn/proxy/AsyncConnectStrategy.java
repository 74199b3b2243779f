/*
 * Default connection strategy. It checks ConnectManager for IPs, then connects entries of
 * BaseConnectService's IP list through VPNClient.connectMulti. Control runs from vpnConnect with a
 * listener through toConnect and connect to the string overload of vpnConnect for each chosen IP.
 * For entries with a domain or dns2Port key, that overload first adds an "ips" array built from
 * the stored outer IPs. isChangeIPs compares the service's connect count with the list size, and
 * onVpnSwitchAgreement moves mCurrentConnectBean to the end of the list, so the bean connect
 * records is state the retry hooks depend on.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import vpnlib.app.core.base.callback.ConnectListener;
import app.vpn.connect.ConnectManager;
import app.vpn.diagnosis.VpnUtils;
import vpnlib.app.core.base.util.OuterIpParser;
import vpnlib.app.core.base.util.OuterIpStore;
import vpnlib.app.core.base.util.VpnLog;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncConnectStrategy implements IConnectStrategy {
    private static final String TAG = "ConnectServiceAsync";
    /**
     * Set only in the branch that connects the first list entry alone; when every IP is connected
     * it keeps its previous value.
     */
    private IpBean mCurrentConnectBean;

    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    @Override
    public boolean isChangeIPs() {
        // Example: 2 tries against a list of 3 returns true, and 3 against 3 returns false. Any
        // exception, such as a null list, is printed and the result stays false.
        boolean ret = false;
        try {
            int retryTimes = BaseConnectService.getInstance().getConnectTimes();
            VpnLog.i("ConnectService", "doConnect retryTimes " + retryTimes + " getIpList().size()  " + BaseConnectService.getInstance().getIpList().size());
            if (retryTimes < BaseConnectService.getInstance().getIpList().size()) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onVpnSwitchAgreement() {
        VpnLog.i("ConnectService", "doConnect onVpnSwitchAgreement");
        // Moving the bean last chosen to the end means the next get(0) in connect picks a
        // different entry. Returns false on every call.
        ConnectManager.getInstance().getConnectInfo().moveCurrentIpToEnd(getCurrentConnectBean());
        return false;
    }

    /**
     * 开始链接
     */
    public void connect(VPNClient client, ConnectData connectData, int Socket, ConnectListener listener) {
        try {
            // When isSingleMode() is true, every listed IP gets its own connectMulti call;
            // otherwise only index 0 is connected.
            if (ConnectManager.getInstance().isSingleMode()) {
                VpnLog.i(TAG, "doConnect use MultiChannelMode");
                for (IpBean ipBean : BaseConnectService.getInstance().getIpList()) {
                    this.vpnConnect(ipBean.getIpJson(), client, connectData, Socket);
                }
            } else {
                VpnLog.i(TAG, "doConnect use SingleChannelMode " + BaseConnectService.getInstance().getIpList().size());
                // An empty list throws IndexOutOfBoundsException here, which the catch below logs,
                // so nothing is connected.
                IpBean ipBean = BaseConnectService.getInstance().getIpList().get(0);
                mCurrentConnectBean = ipBean;
                if (ipBean != null) {
                    this.vpnConnect(ipBean.getIpJson(), client, connectData, Socket);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLog.i("ConnectService", "VpnConnect --- " + " e" + e.toString());
        }

        // Runs after the connect step whether or not that step threw. Its own try keeps a failure
        // here from hiding or stopping anything before it.
        try {
            BaseConnectService.getInstance().setIpLogSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toConnect(VPNClient client, ConnectData connectData, int Socket, ConnectListener listener) {
        connect(client, connectData, Socket, listener);
    }

    @Override
    @Deprecated
    public void vpnConnectSuccess(OnConnectBean onVpnConnect) {

    }

    @Override
    @Deprecated
    public void vpnDisconnect(int errorCode, String errorReason) {

    }

    @Override
    @Deprecated
    public void vpnReset(String reason) {

    }

    /**
     * 开始链接
     */
    @Override
    public ArrayList<Integer> vpnConnect(VPNClient client, ConnectData connectData, int Socket, ConnectListener listener) {
        // A missing client or connect data is reported to the listener with -1, and nothing else
        // runs.
        if (client == null || connectData == null) {
            if (listener != null) {
                listener.connectSingle(null, -1);
            }
            return null;
        }

        VpnLog.i(TAG, "AsyncConnectStrategy - vpnConnect");
        // The presence check is made on ConnectManager's connect info, while connect then reads
        // BaseConnectService's list.
        if (ConnectManager.getInstance().getConnectInfo().hasIps()) {
            toConnect(client, connectData, Socket, listener);
        } else {
            VpnLog.i(TAG, "doConnect VpnConnect--IpList ---- null");
            if (listener != null) {
                listener.connectSingle(null, -1);
            }
        }

        return null;
    }

    /**
     * socket连接服务器
     */
    public void vpnConnect(String ipJson, VPNClient client, ConnectData connectData, int socket) {
        String connectIp = VpnUtils.replaceIcmpPort(ipJson);

        try {
            JSONArray ips = new JSONArray();
            JSONObject json = new JSONObject(connectIp);
            // Only JSON with a domain or dns2Port key is rewritten; other JSON is sent as
            // replaceIcmpPort returned it. Example: {"ip":"a","domain":"d"} with stored outer IPs
            // x and y becomes the same object plus "ips":["a","x","y"].
            if (json.has("domain") || json.has("dns2Port")) {
                String ip = json.optString("ip");
                ips.put(ip);

                List<String> outerIps = OuterIpParser.parse(OuterIpStore.read());
                // Blank outer entries are skipped. A null or empty parse result leaves only the
                // primary ip in the array.
                if (outerIps != null && outerIps.size() > 0) {
                    for (String ipItem : outerIps) {
                        if (!TextUtils.isEmpty(ipItem))
                            ips.put(ipItem);
                    }
                }
                json.put("ips", ips);

                connectIp = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays 0 when connectIp is empty; the value is only written to the log.
        int ret = 0;
        if (!TextUtils.isEmpty(connectIp)) {
            ret = client.connectMulti(connectIp, 0, Long.parseLong(connectData.getUserId()), connectData.getDeviceId(), connectData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), socket);
        }

        VpnLog.i("ConnectService", "doConnect " + " " + "AsyncConnectStrategy" + " 4、IP string json==" + connectIp + " socket " + ret);
    }
}
