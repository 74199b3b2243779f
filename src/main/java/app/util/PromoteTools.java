/*
 * Decides whether promotion dialogs may be shown, through ordered checks on subscription, session,
 * server and stored state, and builds the userId and share query strings for promotion links.
 */
package app.util;

import android.text.TextUtils;

import zalvidex.manager2.SessionFlags;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import app.pref.PromotePrefs;
import app.alvirio.SkyAppInfo;
import zalvidex.ui.assist.PromoteAssist;
import app.ads.stats.AppInfo;
import app.tools.TimeTools;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

/**
 * 弹框显示逻辑工具类
 */
public class PromoteTools {

    /**
     * 1. 可以显示弹框
     */
    public static boolean checkShowPromote(int position) {
        // Position 1 is checked by checkMainDialog and position 2 by checkTrafficDialog. Any other
        // position gives false.
        switch (position) {
            case 1:
                //首页
                return checkMainDialog();
            case 2:
                //分享流量获取
                return checkTrafficDialog();
        }
        return false;
    }


    /**
     * 弹框显示条件:
     * 1. 没有VIP
     * 2. 没有弹过Top和OutApp
     * 3. 有这个活动
     */
    public static boolean checkMainDialog() {
        DTLog.i("ToolsForPromote", "checkMain");
        // A true result from ensurePlanLoaded blocks the dialog; the code logs this case as a VIP
        // user.
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            DTLog.i("ToolsForPromote", "user is vip user, do not show dialog");
            return false;
        }

        if (SessionFlags.isOutAppShowing()) {
            DTLog.i("ToolsForPromote", "isShowing Top OR Redeem, return");
            return false;
        }
        if (PromoteAssist.getInstance().getActivityBean() == null) {
            DTLog.i("ToolsForPromote", "user's country do not support this activity");
            return false;
        }
        DTLog.i("ToolsForPromote", "can not show main dialog");
        // true is reached only after all three checks pass.
        return true;
    }

    /**
     * //弹框显示条件：
     * 1.未分享
     * 2.没有VIP
     * 3.有这个活动
     * 4.不能超过两次
     */
    public static boolean checkTrafficDialog() {
        DTLog.i("ToolsForPromote", "checkTraffic");
        // The checks run in order, and the first one that fails gives false: share already
        // clicked, quota at the default state, a loaded plan, no activity bean, then the server's
        // pop switch at 0.
        if (PromotePrefs.hasClickShare()) {
            DTLog.i("ToolsForPromote", "user has click share, do not show again");
            return false;
        }
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.defaultState) {
            DTLog.i("ToolsForPromote", "user is in basic mode, do not show dialog");
            return false;
        }
        if (SubsManager.getInstance().ensurePlanLoaded()) {
            DTLog.i("ToolsForPromote", "user is vip user, do not show dialog");
            return false;
        }
        if (PromoteAssist.getInstance().getActivityBean() == null) {
            DTLog.i("ToolsForPromote", "user's country do not support this activity");
            return false;
        }

        if (PromoteAssist.getInstance().getActivityBean().getPopIsSwitchOn() == 0) {
            DTLog.i("ToolsForPromote", "server control the pop is off");
            return false;
        }
        // On the same day as the last shown dialog, at most two are allowed: a stored count of 1
        // gives true and 2 gives false. On a different day the result is true, whatever the stored
        // count is.
        if (TimeTools.isSameDayString(PromotePrefs.getLastShowDialogTime(), System.currentTimeMillis())) {
            DTLog.i("ToolsForPromote", "is same day");
            int haveShown = PromotePrefs.getShowDialogTimesDay();
            DTLog.i("ToolsForPromote", "today has shown : " + haveShown + " times");
            if (haveShown < 2) {
                //没达到两次限制
                return true;
            }
            return false;
        }
        DTLog.i("ToolsForPromote", "is not same day");
        return true;
    }

    /**
     * 获取userId参数
     */
    public static String getUserParam() {
        // Gives a query string that starts with "?", so it has to be appended to a URL that has no
        // query yet.
        return "?userId=" + AppInfo.getInstance().getUserId();
    }

    /**
     * Builds "?userId=…&deviceId=…&token=…&country=…", then adds actualIP only when the client IP
     * is non-empty and the three traffic fields only when shareTrafficBean is set, and always ends
     * with "&startShare=1&scenceType=<pattern>". Values are appended without URL encoding.
     */
    public static String buildShareParams(int sharePattern) {
        StringBuilder link = new StringBuilder();
        link.append("?userId=" + AppInfo.getInstance().getUserId());
        link.append("&deviceId=" + TpClient.getInstance().getDeviceId());
        link.append("&token=" + TpClient.getInstance().getLoginToken());
        link.append("&country=" + DTSystemContext.getISOCode());
        if (!TextUtils.isEmpty(ZalviDexManager.getInstance().getClientIp())) {
            link.append("&actualIP=" + ZalviDexManager.getInstance().getClientIp());
        }
        if (SkyAppInfo.getInstance().shareTrafficBean != null) {
            link.append("&traffic=" + SkyAppInfo.getInstance().shareTrafficBean.getTraffic());
            link.append("&allTraffic=" + SkyAppInfo.getInstance().shareTrafficBean.getAllTraffic());
            link.append("&times=" + SkyAppInfo.getInstance().shareTrafficBean.getTimes());
        }
        link.append("&startShare=1");
        link.append("&scenceType=" + sharePattern);
        return link.toString();
    }
}
