/*
 * Picks the tunnel configuration and local bind address for a VPN connection and hands them to the
 * running service's VPN client. doConnect chooses between single-tunnel mode 0 and multi-tunnel
 * mode 1, records the mode and address in ConnectManager, and takes the JSON config string from
 * getConnectConfig2, which relies on isValidConfig to accept a user-supplied multi-tunnel config.
 */
package app.vpn.diagnosis;

import android.text.TextUtils;

import app.tools.AppContextHolder;
import app.vpn.connect.ConnectManager;
import app.tracking.Tracker;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;
import me.elrania.app.vpn.vpn.proxy.TestConnectStrategy;

public class TunnelConfig {

    /**
     * Does nothing without a running BaseConnectService; any exception is caught and printed, and
     * details are tracked only when isInConnecting is true.
     */
    public static void doConnect(String TAG, boolean isInConnecting) {
        try {

            if (BaseConnectService.getInstance() == null) {
                return;
            }

            String localBindIpAddress = "0.0.0.0";

            if (UserInfo.getInstance().getUserParamBean() != null && UserInfo.getInstance().getUserParamBean().isCanUseMultiChannel()) {
                //获取IP
                localBindIpAddress = VpnUtils.getActiveIpAddress(AppContextHolder.getContext());
            }

            //判断是否打开了双通道
            String connectConfig;
            if (!TextUtils.isEmpty(localBindIpAddress) && !TextUtils.equals(localBindIpAddress, "0.0.0.0") && UserInfo.getInstance().getUserParamBean() != null) {
                ConnectManager.getInstance().setConnectionMode(1);
                connectConfig = getConnectConfig2(1);
                VpnLogger.logInfo("ConnectService", TAG + " doConnect Ip:" + localBindIpAddress + " use multi Tunnel : " + connectConfig);
            } else {
                ConnectManager.getInstance().setConnectionMode(0);
                connectConfig = getConnectConfig2(0);//走单通道的参数。
                VpnLogger.logInfo("ConnectService", TAG + " doConnect Ip:" + localBindIpAddress + " use single Tunnel : " + connectConfig);
                localBindIpAddress = "0.0.0.0";
            }

            BaseConnectService.getInstance().getVpnClient().setLocalBindIpAddress(localBindIpAddress);
            ConnectManager.getInstance().setConnectIp(localBindIpAddress);
            BaseConnectService.getInstance().getVpnClient().setConnectConfig(connectConfig);
            if (isInConnecting) {
                Tracker.getInstance().trackConnectDetails(connectConfig, localBindIpAddress, TAG);
            }

            VPNClient.log("doConnect,localAddress:" + localBindIpAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the five key names appear as substrings, not that the text is valid JSON or
     * that the values make sense.
     */
    public static boolean isValidConfig(String config) {
        try {
            if (!TextUtils.isEmpty(config)
                    && config.contains("ipHashMode")
                    && config.contains("schedulerIdx")
                    && config.contains("tunnelCountForConnect")
                    && config.contains("SocketCopyThresholdValue")
                    && config.contains("tunnelCountForWork")
                    ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * A test strategy with test beans overrides mode and returns their config as is, even if null.
     * Mode 1 uses the user's multi-tunnel config when it passes isValidConfig; mode 0, a rejected
     * config and any other mode all get the same built-in single-tunnel default. Needs a non-null
     * BaseConnectService instance.
     */
    public static String getConnectConfig2(int mode) {
        if (BaseConnectService.getInstance().getStrategy() instanceof TestConnectStrategy && ConnectManager.getInstance().getIpTestBeans() != null) {
            String connectConfig = ConnectManager.getInstance().getIpTestBeans().getConnectConfig();
            return connectConfig;
        } else if (mode == 0) {
            return "{\"schedulerIdx\":11,\"tunnelCountForConnect\":1,\"ipHashMode\":false,\"SocketCopyThresholdValue\":1,\"tunnelCountForWork\":1}";
        } else if (mode == 1) {
            String mutilTunnelConfig = UserInfo.getInstance().getUserParamBean().getMutilTunnelConfig();
            if (!TextUtils.isEmpty(mutilTunnelConfig) && isValidConfig(mutilTunnelConfig)) {
                return mutilTunnelConfig;
            } else {
                return "{\"schedulerIdx\":11,\"tunnelCountForConnect\":1,\"ipHashMode\":false,\"SocketCopyThresholdValue\":1,\"tunnelCountForWork\":1}";
            }
        }
        return "{\"schedulerIdx\":11,\"tunnelCountForConnect\":1,\"ipHashMode\":false,\"SocketCopyThresholdValue\":1,\"tunnelCountForWork\":1}";
    }
}
