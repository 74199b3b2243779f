/*
 * Picks a VPN server IP from a list fetched at construction, tries every port of every protocol
 * that IP offers, and rotates the list on disconnect. vpnConnect hands the work to a background
 * task, which takes the head of mList as mCurrentConnectBean and reports the connection handles to
 * the monitor. When the link drops, vpnDisconnect moves that bean to the tail and either asks the
 * service to reconnect or gives up. mList and mCurrentConnectBean are the state shared across
 * these callbacks.
 */
package me.elrania.app.vpn.vpn.proxy;

import android.text.TextUtils;

import g.a.a.b.g.VideoIpManager;
import g.a.a.b.j.Logger;
import g.a.a.b.j.h.TaskExecutor;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.beans.OnConnectBean;
import me.elrania.app.vpn.beans.VpnExtraData;
import me.elrania.app.vpn.beans.vpn.ConnectData;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.data.IpBean;
import me.elrania.app.vpn.data.Protocol;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.vpn.BaseConnectService;
import me.elrania.app.vpn.vpn.VPNClient;
import me.elrania.app.vpn.vpn.config.IConnectMonitor;

/**
 * <p>
 * 该策略连接Ip列表中的第一个Ip，
 * 如果断开，则把当前Ip移到列表末尾并自动connect下一个Ip
 */
public class UaeStrategy implements IConnectStrategy {
    public static final String TAG = "UaeStrategy";
    /**
     * Disconnects are retried while the service's connect count is below this, so counts 0, 1 and
     * 2 retry and 3 reports failure; it is not final, so callers may change it.
     */
    public int MAX_RETRY_TIMES = 3;

    /**
     * Taken once from the video IP bean in the constructor and reordered in place afterwards; it
     * stays null when that bean is absent, which vpnConnect treats like an empty list.
     */
    public List<IpBean> mList;

    public IpBean mCurrentConnectBean;

    public UaeStrategy() {
        GetVideoIpBean videoIpBean = VideoIpManager.getInstance().getVideoIpBean();
        if (videoIpBean != null) {
            this.mList = videoIpBean.getIps();
        }
    }

    /**
     * Rotates the failed IP to the tail so the next toConnect picks a different one: with [A, B,
     * C] and A current, the list becomes [B, C, A] and A's failure count rises by one. Lookup and
     * removal rely on IpBean equality, and nothing changes if the bean is no longer in the list.
     */
    private void moveCurrentIpToEnd() {
        Logger.log(TAG, "move CurrentIp to end");
        if (mList != null && mCurrentConnectBean != null) {
            if (mList.contains(mCurrentConnectBean)) {
                mList.remove(mCurrentConnectBean);
                mCurrentConnectBean.setFailedTimes(mCurrentConnectBean.getFailedTimes() + 1);
                mList.add(mCurrentConnectBean);
                Logger.log(TAG, "now connect List is : " + mList);
                return;
            }
        }
        Logger.log(TAG, "CurrentIp is not in Memory IpList");
    }

    @Override
    public void vpnDisconnect(int code, String reason) {
        // Rotation happens before the retry check, so even the final failure leaves the failed IP
        // at the tail for a later attempt.
        moveCurrentIpToEnd();
        int retryTimes = BaseConnectService.getInstance().getConnectTimes();
        if (retryTimes < MAX_RETRY_TIMES) {
            BaseConnectService.getInstance().onIpChanged();
            BaseConnectService.getInstance().connectServer();
        } else {
            Logger.log(TAG, "retryTimes is : " + retryTimes + ",all failed, do not try again, do getIp ");
            BaseConnectService.getInstance().onConnectFailed(code);
        }
    }

    @Override
    public void vpnConnectSuccess(OnConnectBean connectBean) {
        VpnExtraData vpnExtraData = null;
        // Extra JSON from the connect result is parsed only when non-empty; otherwise
        // onConnectCommon receives null.
        if (!TextUtils.isEmpty(connectBean.getExtraJsonInfo())) {
            vpnExtraData = JsonUtils.parseObject(connectBean.getExtraJsonInfo(), VpnExtraData.class);
        }
        BaseConnectService.getInstance().onConnectCommon(vpnExtraData);
    }

    @Override
    public void vpnReset(String msg) {
    }

    @Override
    public boolean isChangeIPs() {
        return false;
    }

    /**
     * Always returns null, because the handles are delivered later through connectMonitor; a null
     * or empty list instead reports null with tag 0 at once and tries no IP.
     */
    @Override
    public ArrayList<Integer> vpnConnect(VPNClient vpnClient, ConnectData mConnectData, int currentTag, IConnectMonitor connectMonitor) {
        if (mList != null && mList != null && mList.size() > 0) {
            connect(vpnClient, mConnectData, currentTag, connectMonitor);
        } else {
            //如果Ip列表为空，则回调null
            if (connectMonitor != null) {
                connectMonitor.connectSingle(null, 0);
            }
        }
        return null;
    }

    public void connect(final VPNClient vpnClient, final ConnectData mConnectData, final int currentTag, final IConnectMonitor connectMonitor) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                toConnect(vpnClient, mConnectData, currentTag, connectMonitor);
            }
        });
    }

    @Override
    public boolean onVpnSwitchAgreement() {
        return false;
    }

    @Override
    public IpBean getCurrentConnectBean() {
        return mCurrentConnectBean;
    }

    /**
     * Needs a non-empty mList, since get(0) throws otherwise; vpnConnect checks this before
     * scheduling it.
     */
    public void toConnect(VPNClient vpnClient, ConnectData mConnectData, int currentTag, IConnectMonitor connectMonitor) {

        mCurrentConnectBean = mList.get(0);

        ArrayList<Integer> fProtonal = new ArrayList<Integer>();

        // Each declared IpBean field carrying @Protocol is read by reflection as an int array of
        // ports, and the annotation value names the protocol for those ports. For example, one
        // such field holding {443, 8080} and another holding {53} give three connectSingle calls
        // and three handles.
        Field[] fields = IpBean.class.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            AccessibleObject.setAccessible(fields, true);
            for (Field field : fields) {
                if (field.isAnnotationPresent(Protocol.class)) {
                    int[] ports = null;
                    // A failure on one field, such as a non-numeric user id in Long.parseLong or a
                    // field that is not an int array, skips only the remaining ports of that
                    // field; the other fields are still tried.
                    try {
                        ports = (int[]) field.get(mCurrentConnectBean);
                        if (ports != null && ports.length > 0) {
                            String protocol = field.getAnnotation(Protocol.class).value();
                            for (int port : ports) {
                                Logger.log(TAG, "connect: " + protocol + mCurrentConnectBean.getIp() + ":" + port);
                                // Without connect data no port is tried, so the monitor receives
                                // an empty handle list rather than null.
                                if (mConnectData != null) {
                                    int connectHandle = vpnClient.connectSingle(mCurrentConnectBean.getIp(),
                                            port,
                                            protocol,
                                            Long.parseLong(mConnectData.getUserId()),
                                            mConnectData.getDeviceId(),
                                            mConnectData.getToken(),
                                            JsonUtils.Object2Json(UserInfo.getInstance().getParams()),
                                            currentTag);
                                    fProtonal.add(connectHandle);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // If reporting or setIpLogSource throws, the monitor is called again with null and tag 0,
        // even if it already received the handles.
        try {
            if (connectMonitor != null)
                connectMonitor.connectSingle(fProtonal, currentTag);
            BaseConnectService.getInstance().setIpLogSource();
        } catch (Exception e) {
            if (connectMonitor != null)
                connectMonitor.connectSingle(null, 0);
        }
    }

}
