/*
 * Connection strategy that connects entries of BaseConnectService's IP list through
 * VPNClient.connectMulti, passing 1 as connectMulti's second argument where the async and test
 * strategies pass 0. vpnConnect with a listener checks the list and records its first entry as the
 * current bean. It then goes through connect and toConnect to the string overload, which adds an
 * "ips" array of stored outer IPs for domain or dns2Port entries. isChangeIPs and
 * onVpnSwitchAgreement read and rotate that same list, and the lifecycle callbacks do nothing.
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

public class SyncConnectStrategy implements IConnectStrategy {
    private static final String TAG = "SyncConnectStrategy";
    public SyncConnectStrategy(int type) {
        VpnLog.i(TAG, "SyncConnectStrategy is start");
    }

    /**
     * 连接的IP
     */
    private IpBean mCurrentConnectBean;

    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    @Override
    public boolean isChangeIPs() {
        // This has no try/catch, unlike the async version, so a null service list throws
        // NullPointerException to the caller. Example: retryTimes 1 with 2 IPs returns true.
        int retryTimes = BaseConnectService.getInstance().getConnectTimes();
        VpnLog.i("ConnectService", "retryTimes " + retryTimes + " getIpList().size()  " + BaseConnectService.getInstance().getIpList().size());
        return retryTimes < BaseConnectService.getInstance().getIpList().size();
    }

    @Override
    public boolean onVpnSwitchAgreement() {
        VpnLog.i("ConnectService", "onVpnSwitchAgreement : ");
        // Rotating the current bean means the next connect, which takes index 0, uses a different
        // entry. Returns false on every call.
        ConnectManager.getInstance().getConnectInfo().moveCurrentIpToEnd(getCurrentConnectBean());
        return false;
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

    public void toConnect(VPNClient client, ConnectData connectData, int Socket, ConnectListener listener) {
        try {
            // When isSingleMode() is true, every listed IP is connected and mCurrentConnectBean
            // keeps the value vpnConnect stored. Otherwise only index 0 is connected and recorded.
            if (ConnectManager.getInstance().isSingleMode()) {
                for (IpBean ipBean : BaseConnectService.getInstance().getIpList()) {
                    this.vpnConnect(ipBean.getIpJson(), client, connectData, Socket);
                }
            } else {
                // vpnConnect has already stored index 0, so reading it again here matters only
                // when toConnect is called directly.
                this.mCurrentConnectBean = BaseConnectService.getInstance().getIpList().get(0);
                if (this.mCurrentConnectBean != null) {
                    this.vpnConnect(this.mCurrentConnectBean.getIpJson(), client, connectData, Socket);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLog.i("ConnectService", "VpnConnect --- " + " e" + e.toString());
        }
    }

    /**
     * 链接通道
     */
    @Override
    public List<Integer> vpnConnect(VPNClient client, ConnectData connectData, int Socket, ConnectListener listener) {
        VpnLog.i("ConnectService", "SyncConnectStrategy--start--");
        // A null list and an empty list both fall through to the -1 report to the listener.
        if (BaseConnectService.getInstance().getIpList() != null && BaseConnectService.getInstance().getIpList().size() > 0) {
            this.mCurrentConnectBean = BaseConnectService.getInstance().getIpList().get(0);
            return connect(client, connectData, Socket, listener);
        }

        if (listener != null) {
            listener.connectSingle(null, -1);
        }

        VpnLog.i("ConnectService", "VpnConnect--IpList ---- null");
        return null;
    }

    /**
     * 链接VPN
     */
    private List<Integer> connect(VPNClient client, ConnectData connectData, int Socket, ConnectListener listener) {
        // Returns null on every call, so the caller gets no socket list.
        toConnect(client, connectData, Socket, listener);
        return null;
    }

    /**
     * 调用服务器进行连接
     */
    public void vpnConnect(String resultValues, VPNClient proxyClient, ConnectData connectData, int type) {
        String ipJson = VpnUtils.replaceIcmpPort(resultValues);

        try {
            JSONArray ips = new JSONArray();
            JSONObject json = new JSONObject(ipJson);
            // Primary ip first, then the non-empty stored outer IPs, all under "ips". If "ip" is
            // absent, optString returns "", so the array starts with an empty string.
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
            // The 1 here is where this strategy's call differs from the async and test strategies;
            // the type parameter goes in the last argument position.
            proxyClient.connectMulti(ipJson, 1, Long.parseLong(connectData.getUserId()), connectData.getDeviceId(), connectData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), type);
        }

        VpnLog.i("ConnectService", "4、IP string json==" + ipJson);
    }


    /**
     * Builds a sample JSON object, adds a two-entry "ips" array, and prints it; it reads or
     * changes no connection state.
     */
    public static void test() {
        try {
            JSONArray array = new JSONArray();
            array.put("test");
            array.put("test");


            String json = "{\n" +
                    "    \"name\": \"BeJson\",\n" +
                    "    \"url\": \"http://www.bejson.com\",\n" +
                    "    \"page\": 88,\n" +
                    "    \"isNonProfit\": true,\n" +
                    "    \"address\": {\n" +
                    "        \"street\": \"科技园路.\",\n" +
                    "        \"city\": \"江苏苏州\",\n" +
                    "        \"country\": \"中国\"\n" +
                    "    }\n" +
                    "}";

            JSONObject obj = new JSONObject(json);
            obj.optString("ip");
            obj.put("ips", array);
            System.out.println(obj.toString());
            System.out.println("test");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {


        List<IpBean> history = new ArrayList<>();


    }

}
