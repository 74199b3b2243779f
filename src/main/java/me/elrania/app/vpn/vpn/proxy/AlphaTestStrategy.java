/*
 * Connection strategy that connects through the single IP bean held by ConnectManager rather than
 * through a list. vpnConnect with a listener reports connectSingle(null, 0) when ConnectManager
 * has no single bean. Otherwise control goes through toConnect and connect, which reads that
 * bean's IP JSON and hands it to the string overload of vpnConnect, which calls connectMulti. The
 * retry and switching hooks return false, and the lifecycle callbacks only log or do nothing.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import vpnlib.app.core.base.callback.ConnectListener;
import app.vpn.connect.ConnectManager;
import app.vpn.diagnosis.VpnUtils;
import vpnlib.app.core.base.util.VpnLog;

import java.util.ArrayList;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.VPNClient;

public class AlphaTestStrategy implements IConnectStrategy {
    private static final String TAG = "AlphaTestStrategy";
    public AlphaTestStrategy() {
        VpnLog.i(TAG, "AlphaTestStrategy");
    }


    /**
     * Overwritten from ConnectManager's single bean on each connect call; getCurrentConnectBean
     * does not read it.
     */
    private IpBean mCurrentConnectBean;

    @Override
    public IpBean getCurrentConnectBean() {
        return null;
    }

    @Override
    public boolean isChangeIPs() {
        return false;
    }

    @Override
    public boolean onVpnSwitchAgreement() {
        return false;
    }

    public void connect(VPNClient proxyClient, ConnectData connectData, int type) {
        // Precondition: singleIpBean and its bean are non-null, which toConnect checks before
        // calling here. A direct call without them throws NullPointerException.
        mCurrentConnectBean = ConnectManager.getInstance().singleIpBean.getIpBean();
        // The JSON is converted here and converted again inside vpnConnect, so
        // VpnUtils.replaceIcmpPort runs twice on it.
        String ipJson = VpnUtils.replaceIcmpPort(mCurrentConnectBean.getIpJson());

        this.vpnConnect(ipJson, proxyClient, connectData, type);
    }

    public void toConnect(VPNClient client, ConnectData connectData, int type, ConnectListener listener) {
        // Both the holder and the bean inside it are checked, so connect only runs when there is a
        // bean to read.
        if (ConnectManager.getInstance().singleIpBean == null || ConnectManager.getInstance().singleIpBean.getIpBean() == null) {

        } else {
            connect(client, connectData, type);
        }
    }

    @Override
    public void vpnConnectSuccess(OnConnectBean onVpnConnect) {
        VpnLog.i(TAG, "OnVPNConnect ");
    }

    @Override
    public void vpnDisconnect(int errorCode, String errorReason) {
    }

    @Override
    public void vpnReset(String reason) {
    }

    @Override
    public ArrayList<Integer> vpnConnect(VPNClient proxyClient, ConnectData connectData, int type, ConnectListener listener) {
        VpnLog.i(TAG, "VpnConnect \n" + connectData);

        // Only the holder is checked at this point; a holder without a bean is handled by
        // toConnect. The listener gets code 0 here, where the async and sync strategies report -1.
        if (ConnectManager.getInstance().singleIpBean == null) {
            if (listener != null) {
                listener.connectSingle(null, 0);
            }
        } else {
            toConnect(proxyClient, connectData, type, listener);
        }

        // Returns null on both paths, so callers get no socket list from this strategy.
        return null;
    }

    public void vpnConnect(String resultValues, VPNClient proxyClient, ConnectData connectData, int type) {
        String ipJson = VpnUtils.replaceIcmpPort(resultValues);
        // An empty JSON skips connectMulti but is still logged. getUserId must parse as a long, or
        // Long.parseLong throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(ipJson)) {
            proxyClient.connectMulti(ipJson, 0, Long.parseLong(connectData.getUserId()), connectData.getDeviceId(), connectData.getToken(), JsonUtils.Object2Json(UserInfo.getInstance().getParams()), type);
        }
        VpnLog.i("ConnectService", "4、IP string json==" + ipJson);
    }
}
