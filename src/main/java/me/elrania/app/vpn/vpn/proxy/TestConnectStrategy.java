/*
 * Test connection strategy that connects every IP bean in ConnectManager's test bean set and
 * records progress through BaseConnectService.setTestResult. The set is captured when the strategy
 * is built. vpnConnect marks result 2 before connecting, or 3 when there are no beans. A
 * successful connect marks 1 and starts a DiagnosisManager session check, a disconnect is
 * forwarded to BaseConnectService.disConnect, and disConnect marks 4. Each bean's JSON goes
 * through the string overload of vpnConnect, which may add an "ips" array of stored outer IPs
 * before calling connectMulti.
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
import me.elrania.app.vpn.beans.vpn.ConnectIpTestBeans;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.manager.DiagnosisManager;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestConnectStrategy implements IConnectStrategy {
    private static final String TAG = "TestConnectStrategy";
    /**
     * 测试IP
     */
    public ConnectIpTestBeans testBeans;

    public TestConnectStrategy() {
        // The bean list reference is taken once, at construction. If getIpTestBeans returns null,
        // ipBeans stays null and vpnConnect reports result 3.
        testBeans = ConnectManager.getInstance().getIpTestBeans();
        if (testBeans != null) {
            ipBeans = testBeans.getIpBeans();
        }
    }

    /**
     * 当前链接的IP
     */
    private IpBean mCurrentConnectBean;

    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    /**
     * Test runs never ask to change IPs or rotate the list.
     */
    @Override
    public boolean isChangeIPs() {
        return false;
    }

    @Override
    public boolean onVpnSwitchAgreement() {
        return false;
    }

    @Override
    public void vpnConnectSuccess(OnConnectBean onVpnConnect) {
        // Result 1 replaces the 2 set when connecting began.
        BaseConnectService.getInstance().setTestResult(1, 0);
        DiagnosisManager.getInstance().startSessionCheck();
    }


    @Override
    public void vpnDisconnect(int errorCode, String errorReason) {
        VpnLog.i(TAG, "OnVpnDisconnect errorCode: " + errorCode + " errorReason: " + errorReason + "testTimes left: ");
        // Every disconnect is forwarded to the service; this strategy starts no retry of its own.
        BaseConnectService.getInstance().disConnect(errorCode, false, errorReason, true, false);
    }

    @Override
    public void vpnReset(String reason) {

    }

    @Override
    public ArrayList<Integer> vpnConnect(VPNClient proxyClient, ConnectData connectData, int type, ConnectListener listener) {
        VpnLog.i(TAG, "doConnect begin vpnConnect");
        // Set before any connect, then replaced by 3 when there are no beans, or by 1 once
        // vpnConnectSuccess fires.
        BaseConnectService.getInstance().setTestResult(2, 0);
        if (ipBeans != null && ipBeans.size() > 0) {
            VpnLog.i(TAG, "doConnect begin vpnConnect 多通道");
            // Every bean is tried in list order, with one connectMulti call each; none is recorded
            // as the current bean.
            for (IpBean ipBean : ipBeans) {
                String resultValues = ipBean.getIpJson();
                String ipJson = VpnUtils.replaceIcmpPort(resultValues);


                // A bean whose converted JSON is empty is skipped, and the loop goes on to the
                // next bean.
                if (!TextUtils.isEmpty(ipJson)) {
                    vpnConnect(ipJson, proxyClient, connectData, type);
                }
            }

        } else {
            VpnLog.i(TAG, "doConnect ips is empty");
            BaseConnectService.getInstance().setTestResult(3, 0);
        }

        return null;
    }


    public void vpnConnect(String resultValues, VPNClient proxyClient, ConnectData connectData, int type) {
        String ipJson = VpnUtils.replaceIcmpPort(resultValues);
        try {
            JSONArray ips = new JSONArray();
            JSONObject json = new JSONObject(ipJson);
            // Only domain or dns2Port entries gain the "ips" array of the primary ip followed by
            // the non-empty stored outer IPs.
            if (json.has("domain") || json.has("dns2Port")) {
                String ip = json.optString("ip");
                ips.put(ip);

                List<String> outerIps = OuterIpParser.parse(OuterIpStore.read());
                if (outerIps != null && outerIps.size() > 0) {
                    for (String ipItem : outerIps) {
                        if (!TextUtils.isEmpty(ipItem))
                            ips.put(ipItem);
                    }
                }
                json.put("ips", ips);

                ipJson = json.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (!TextUtils.isEmpty(ipJson)) {
            // getUserId must parse as a long; a NumberFormatException here leaves this method and
            // ends the loop in vpnConnect.
            proxyClient.connectMulti(ipJson, 0, Long.parseLong(connectData.getUserId()), connectData.getDeviceId(), connectData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), type);
        }
        VpnLog.i("doConnect", "4、IP string json==" + ipJson);
        // The user params are serialized again just for this log line.
        VpnLog.i("ConnectService", "4、JsonUtils.Object2Json(UserInfo.getInstance().getParams())" + JsonUtils.Object2Json(UserInfo.getInstance().getParams()));
    }


    /**
     * Null when the constructor found no test bean set, which vpnConnect treats the same as an
     * empty list.
     */
    public List<IpBean> ipBeans;

    /**
     * Only records result 4; it makes no call to VPNClient or to BaseConnectService.disConnect.
     */
    public void disConnect() {
        BaseConnectService.getInstance().setTestResult(4, 0);
    }
}
