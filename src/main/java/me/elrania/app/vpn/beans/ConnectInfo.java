/*
 * Keeps the app's in-memory list of candidate VPN server IPs for the chosen zone and reorders it
 * by connection results. The list is filled from one of three sources: a server request
 * (getIpAsync or requestGetIp, which hands a good reply to getIpSuccess), the default set fetched
 * by getDefaultIps (useDefaultIps), or a copy saved in user preferences (useSpIps). Each of these
 * routes ends in updateCurrentIpDataSync, and the ipTypeSource tag records which source was used.
 * Outcomes reported through connectSuccess and moveCurrentIpToEnd count, reorder or drop entries,
 * and saveConnectIpList writes the list back under an isBasic_zone key that useSpIps reads.
 * isNeedGetIp uses emptiness, flags, zone match and age to decide whether a fresh request is due.
 */
package me.elrania.app.vpn.beans;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import net.callback.IpResultCallback;
import app.vpn.connect.ConnectManager;
import app.net.diagnose.ServerApi;
import app.vpn.diagnosis.AppContext;
import app.vpn.diagnosis.DnsUtils;
import app.vpn.diagnosis.LogBuffer;
import app.vpn.diagnosis.VpnLogger;
import app.prefs.IpCache;
import app.prefs.UserPrefs;
import app.thread.ThreadPoolUtil;
import app.tracking.ActionReporter;
import app.tracking.Tracker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

import me.elrania.app.vpn.beans.vpn.GetVideoChannelIpBean;
import me.elrania.app.vpn.beans.vpn.GetVideoIpBean;
import me.elrania.app.vpn.beans.vpn.IpBean;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import me.elrania.app.vpn.utils.JsonUtils;
import me.elrania.app.vpn.utils.NetworkUtils;
import me.elrania.app.vpn.vpn.factory.VpnFactory;

import okhttp3.Call;

/**
 * Shared state lives in two volatile fields. Replacing or extending the current list and
 * persisting it happen under the instance lock, while reads and the reorderings in connectSuccess
 * and removeIpBean run without taking that lock.
 */
public class ConnectInfo {
    private final static String TAG = "ConnectInfo";
    /**
     * Only stored and returned through setChannelIpList and getChannelIpList; building the current
     * list never reads it.
     */
    @Deprecated
    private GetVideoChannelIpBean channelIpList;
    /**
     * Default zone lists accepted by getDefaultIps; useDefaultIps picks one zone entry from them.
     */
    private volatile CachedIpsBeans mDefaultIps;
    /**
     * The active IP list for one zone. It is null until a source has been applied, and it is
     * replaced or extended only in updateCurrentIpDataSync.
     */
    private volatile GetVideoIpBean mCurrentIpData;

    /**
     * Number of entries in the current list, or 0 when there is no list.
     */
    public int cacheNums() {
        if (mCurrentIpData == null || mCurrentIpData.getIps() == null) {
            return 0;
        }
        return mCurrentIpData.getIps().size();
    }

    /**
     * Applies the outcome of a connection attempt to the entry whose IP matches. An empty IP, or
     * an IP that is not in the list, changes nothing. Status 0 counts a success, while -60 and -59
     * both drop the entry and differ in whether the saved copy is written before or after the
     * removal.
     */
    public void connectSuccess(int vpnStatus, String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }


        try {
            IpBean targetIpBean = getIpBeanFromCurrentIpList(ip);
            switch (vpnStatus) {
                case 0:
                    // 连接成功：成功次数加一并移到列表首位
                    if (targetIpBean != null && mCurrentIpData != null && mCurrentIpData.getIps() != null) {
                        // The entry swaps places with the head, e.g. a success on C in [A,B,C]
                        // gives [C,B,A], so the next attempt starts from the IP that just worked.
                        targetIpBean.setSuccessTimes(targetIpBean.getSuccessTimes() + 1);
                        int index = mCurrentIpData.getIps().indexOf(targetIpBean);
                        Collections.swap(mCurrentIpData.getIps(), index, 0);
                        saveConnectIpList(AppContext.getContext());
                        // The zone is copied onto the bean before it is stored as the last
                        // connected IP, because getMatchedBean later matches that stored bean by
                        // zone and basic value.
                        targetIpBean.setZone(mCurrentIpData.getZone());
                        saveLastConnectedIpBean(AppContext.getContext(), targetIpBean);
                    }
                    break;
                case -60:
                    if (targetIpBean != null) {
                        // Saving first means the stored list still contains the entry that is then
                        // removed from memory.
                        saveConnectIpList(AppContext.getContext());
                        removeIpBean(targetIpBean);
                    }
                    break;
                case -59:
                    if (targetIpBean != null) {
                        // Here the entry is removed first, so the stored list no longer has it.
                        removeIpBean(targetIpBean);
                        saveConnectIpList(AppContext.getContext());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo("ConnectService", "connectSuccess error : " + e.toString());
        }
    }


    public GetVideoChannelIpBean getChannelIpList() {
        return channelIpList;
    }

    public GetVideoIpBean getCurrentIpData() {
        return mCurrentIpData;
    }

    //需要同步
    public synchronized void moveCurrentIpToEnd(IpBean currentBean) {
        VpnLogger.logConditional(TAG, "move CurrentIp to end", false);
        if (currentBean == null) {
            return;
        }

        try {
            if (mCurrentIpData == null || mCurrentIpData.getIps() == null || mCurrentIpData.getIps().size() == 0) {
                return;
            }
            // 检测移动bean 是否在内存中
            if (mCurrentIpData.getIps().contains(currentBean) && mCurrentIpData.getIps().get(0) == currentBean) {
                Collections.swap(mCurrentIpData.getIps(), 0, mCurrentIpData.getIps().size() - 1);
                currentBean.setFailedTimes(currentBean.getFailedTimes() + 1);
                saveConnectIpList(AppContext.getContext());
            } else {
                VpnLogger.logInfo(TAG, "CurrentIp is not in Memory IpList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setChannelIpList(GetVideoChannelIpBean channelIpList) {
        this.channelIpList = channelIpList;
    }


    /**
     * Removes every entry whose IP string equals the given bean's, not just the same object. The
     * iterator's remove avoids a ConcurrentModificationException during the loop, and any
     * exception is swallowed.
     */
    public void removeIpBean(IpBean bean) {
        try {
            if (bean != null && mCurrentIpData != null && mCurrentIpData.getIps() != null) {
                ListIterator<IpBean> it = mCurrentIpData.getIps().listIterator();
                while (it.hasNext()) {
                    IpBean iB = it.next();
                    if (iB.getIp().equals(bean.getIp())) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //同步保存用户IP缓存
    public synchronized void saveConnectIpList(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (mCurrentIpData == null) {
                VpnLogger.logConditional(TAG, "saveConnectIpList currentIp is empty", false);
                return;
            }
            String js = JsonUtils.Object2Json(mCurrentIpData);
            if (js == null) {
                VpnLogger.logConditional(TAG, "saveConnectIpList currentIp json failed", false);
                return;
            }
            VpnLogger.logConditional(TAG, "saveConnectIpList " + js, false);
            String key = null;
            if (mCurrentIpData.getZone() == null || UserInfo.getInstance().getUserParamBean() == null) {
                VpnLogger.logConditional(TAG, "saveConnectIpList failed", false);
                return;
            }
            VpnLogger.logConditional(TAG, "saveConnectIpList success", false);
            // The key joins the user's isBasic value and the zone, e.g. 1 and "us" give "1_us";
            // useSpIps builds the same form from its arguments to read it back.
            key = UserInfo.getInstance().getUserParamBean().getIsBasic() + "_" + mCurrentIpData.getZone();
            UserPrefs.setUserPref2SP(context, key, js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the single stored last-connected entry; getLastConnectedIpBean parses it back.
     */
    public void saveLastConnectedIpBean(Context context, IpBean currentBean) {
        UserPrefs.setLastConnectedIp(context, JsonUtils.Object2Json(currentBean));
    }

    /**
     * Sets the flag that isNeedGetIp checks; with no current list the call does nothing.
     */
    public void setShouldUpdateIp(boolean update) {
        if (mCurrentIpData != null) {
            mCurrentIpData.isToUpdate = update;
        }
    }


    /**
     * Filters the incoming IPs through VpnFactory.getIpsList. It then replaces the current data
     * when isQueryIp is false, or appends the filtered IPs to the existing list when it is true;
     * with no list yet, the incoming bean is adopted either way. beanPara is the same object as
     * ipsBean, so the caller's bean gets the filtered list and, when adopted, later swaps and
     * removals act on it. A null argument leaves the current data unchanged.
     */
    public void updateCurrentIpDataSync(GetVideoIpBean ipsBean, boolean isQueryIp) {
        synchronized (this) {
            try {
                GetVideoIpBean beanPara = ipsBean;
                beanPara.setIps(VpnFactory.getIpsList(ipsBean.getIps()));

                if (!isQueryIp) {
                    mCurrentIpData = beanPara;
                } else {
                    if (mCurrentIpData == null) {
                        mCurrentIpData = beanPara;
                    } else {
                        mCurrentIpData.addIps(ipsBean.getIps());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean hasIps() {
        return mCurrentIpData != null && mCurrentIpData.getIps() != null && mCurrentIpData.getIps().size() > 0;
    }

    //内存中没有ip、ip需要更新、没有匹配zone的ip或ip已过期时，需要进行getip
    public boolean isNeedGetIp() {
        boolean needGet = false;
        try {

            if (mCurrentIpData == null || mCurrentIpData.isEmptyIps()) {
                needGet = true;
                LogBuffer.addLog("当前内存没有ip，需要请求");
                VpnLogger.logChunked("ConnectService", "getIpError need GetIp ");
            }
            else if (ConnectManager.getInstance().isDiagnosisEnabled()) {
                needGet = true;
                VpnLogger.logChunked("ConnectService", "getIpError need GetIp ");
                LogBuffer.addLog("getIpError need GetIp ");
            }
            else if (mCurrentIpData.isToUpdate) {
                needGet = true;
                VpnLogger.logChunked("ConnectService", "当前内存中Ip需要更新, source:" + mCurrentIpData.ipTypeSource);
                LogBuffer.addLog("当前内存中Ip需要更新 source:" + mCurrentIpData.ipTypeSource);
            } else if (mCurrentIpData.isKeyIps(UserInfo.getInstance().getUserParamBean()) == false) {
                needGet = true;
                VpnLogger.logChunked("ConnectService", "当前内存中没有匹配zone的ip source:" + mCurrentIpData.ipTypeSource);
                LogBuffer.addLog("当前内存中没有匹配zone的ip source:" + mCurrentIpData.ipTypeSource);
            } else if (!checkGetIpAvailable()) {
                needGet = true;
                VpnLogger.logChunked("ConnectService", "Ip已过期 source:" + mCurrentIpData.ipTypeSource);
                LogBuffer.addLog("Ip已过期 source:" + mCurrentIpData.ipTypeSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return needGet;
    }

    /**
     * Reports whether the current list is still within its cache lifetime. A timestamp of 0, such
     * as data never stamped by saveGetIpTime, counts as valid. The lifetime is UserInfo's cache
     * time in days, raised to 1 when not positive; e.g. 0.5 days gives 0.5*24*60*60*1000 =
     * 43,200,000 ms, so data stamped 13 hours ago is stale.
     */
    private boolean checkGetIpAvailable() {
        if (mCurrentIpData == null) {
            return false;
        }
        long savedTimestamp = mCurrentIpData.getTimeStamp();
        if (savedTimestamp == 0) {
            return true;
        }
        VpnLogger.logChunked(TAG, "ip saveTime : " + savedTimestamp);
        float vaildTime;
        vaildTime = UserInfo.getInstance().getCacheTime();
        if (vaildTime <= 0) {
            vaildTime = 1;
        }
        VpnLogger.logChunked(TAG, "ipCacheTime : " + vaildTime + " Day");
        if (System.currentTimeMillis() - savedTimestamp < vaildTime * 24 * 60 * 60 * 1000) {
            VpnLogger.logChunked(TAG, "connectList expired , try getIpAsync refresh ");
            return true;
        }
        return false;
    }


    //获取IPList中的bean的时候，保存下现在的时刻
    public void saveGetIpTime() {
        VpnLogger.logConditional(TAG, "saveGetIpTime", false);
        if (mCurrentIpData != null) {
            mCurrentIpData.setTimeStamp(System.currentTimeMillis());
        }
    }

    /**
     * Returns null when nothing is stored; otherwise it returns whatever JsonUtils parses from the
     * stored text.
     */
    private IpBean getLastConnectedIpBean(Context context) {
        String jsonString = UserPrefs.getLastConnectedIp(context);
        if (!TextUtils.isEmpty(jsonString)) {
            return JsonUtils.parseObject(jsonString, IpBean.class);
        }
        return null;

    }

    /**
     * Returns the last connected IP only if it was stored for the same zone (ignoring case) and
     * the same basic value, and null otherwise. getIpSuccess uses it to keep that IP near the
     * front of a fresh list.
     */
    public IpBean getMatchedBean(Context context, String zone, int basic) {
        IpBean bean = null;
        IpBean lastSuccessIpBean = getLastConnectedIpBean(context);
        if (lastSuccessIpBean != null && lastSuccessIpBean.getZone() != null && lastSuccessIpBean.getZone().equalsIgnoreCase(zone) && lastSuccessIpBean.isBasic() == basic) {
            bean = lastSuccessIpBean;
        }
        return bean;
    }

    /**
     * A linear search that returns the first entry whose IP equals bestIp exactly. An empty
     * bestIp, a missing list or no match gives null.
     */
    public IpBean getIpBeanFromCurrentIpList(String bestIp) {
        try {
            if (mCurrentIpData == null) {
                return null;
            }
            List<IpBean> currentList = mCurrentIpData.getIps();
            if (currentList == null || currentList.size() == 0) {
                return null;
            }
            int len = currentList.size();
            IpBean currentIpBean;
            for (int i = 0; i < len; i++) {
                currentIpBean = currentList.get(i);
                if (!TextUtils.isEmpty(bestIp) && TextUtils.equals(currentIpBean.getIp(), bestIp)) {
                    return currentIpBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "ConnectInfo{" +
                ", currentIpList=" + mCurrentIpData +
                '}';
    }

    /**
     * Joins with semicolons the IPs in the current list whose failedTimes is above zero, e.g.
     * "a;c". The result is empty when the zone differs (ignoring case) or when nothing has failed.
     * The current data needs a non-null zone here, since the zone check sits outside any try.
     */
    public StringBuilder getFailedIps(String zone) {
        StringBuilder sb = new StringBuilder();

        if (mCurrentIpData != null && mCurrentIpData.getZone().equalsIgnoreCase(zone)) {
            List<IpBean> ips = mCurrentIpData.getIps();
            boolean isFirst = true;
            if (ips != null && ips.size() > 0) {
                for (IpBean b : ips) {
                    if (b.getFailedTimes() > 0) {
                        if (isFirst) {
                            isFirst = false;
                            sb.append(b.getIp());
                        } else {
                            sb.append(";" + b.getIp());
                        }
                    }
                }
            }
        }
        return sb;
    }


    /**
     * Runs requestGetIp on the shared pool and returns at once. Only exceptions thrown while
     * starting the request are caught here and turned into resultIps(false); the request's own
     * results arrive through requestGetIp's callbacks. A null callback is allowed and is logged as
     * a monitor call.
     */
    public void getIpAsync(final IpResultCallback callback, final String from, final boolean isAdd) {
        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    requestGetIp(callback, from, isAdd);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.resultIps(false);
                    }
                    VpnLogger.logInfo(TAG, "getIpAsync Exception " + e.toString());
                }
            }
        });

    }

    public CachedIpsBeans getDefaultIpsData() {
        return mDefaultIps;
    }

    public void setDefaultIpsData(CachedIpsBeans mDefaultIps) {
        this.mDefaultIps = mDefaultIps;
    }


    /**
     * Fetches the default zone lists on the pool. A reply is kept, in memory and through IpCache,
     * only when it parses, has result 1 and has a non-empty zone list. Otherwise, and on error,
     * the previous defaults stay and the failure is only logged.
     */
    public void getDefaultIps() {
        VpnLogger.logInfo(TAG, "start getDefaultIps: ");
        ThreadPoolUtil.getPool().execute(new Runnable() {
            @Override
            public void run() {
                ServerApi.getDefaultIps(new ServerApi.ResponseCallback() {
                    @Override
                    public void onSuccess(Call call, String response, int code) {
                        try {
                            VpnLogger.logInfo(TAG, "getDefaultIps onSuccess ");
                            LogBuffer.addLog("getDefaultIpsSuccess");
                            VpnLogger.logConditional(TAG, "getDefaultIps onSuccess " + response, false);
                            CachedIpsBeans bean = JsonUtils.parseObject(response, CachedIpsBeans.class);
                            if (bean != null && bean.getZoneList() != null && bean.getZoneList().size() > 0 && bean.getResult() == 1) {
                                mDefaultIps = bean;
                                IpCache.setCachedIps(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            VpnLogger.logConditional(TAG, "getDefaultIps Exception " + e.getMessage(), false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int code) {
                        try {
                            LogBuffer.addLog("getDefaultIpsFailed" + e.toString());
                            VpnLogger.logInfo(TAG, "getDefaultIps onError " + e.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Each failure path reports a reason through ActionReporter (responseIsNull, jsonParseFailed,
     * getIpEmpty, getIpError or the exception message) and calls resultIps(false) when a callback
     * is given. Only result 1 with at least one IP reaches getIpSuccess and resultIps(true). isAdd
     * is passed on to decide between appending and replacing.
     */
    public void requestGetIp(final IpResultCallback callback, final String from, final boolean isAdd) {
        VpnLogger.logInfo("HttpUtils", "do getIpAsync from " + from + " isMonitor: " + (callback == null));
        LogBuffer.addLog("do getIpAsync from " + from + " isAdd:" + isAdd);
        Tracker.getInstance().trackEvent("do_get_ip", "get_ip_action", from);
        Log.d("HttpUtils", "Thread:" + Thread.currentThread().getName());
        ServerApi.getVideoIps(new ServerApi.ResponseCallback() {
            @Override
            public void onSuccess(Call call, String response, int code) {
                Log.d("HttpUtils", "Thread:" + Thread.currentThread().getName() + " " + response);
                String host = ServerApi.getCallHost(call);
                try {
                    if (TextUtils.isEmpty(response)) {
                        VpnLogger.logInfo("ConnectInfoHttpUtils", "getIp is response is null fail");
                        LogBuffer.addLog("getIp is response is null fail");
                        ActionReporter.reportGetIpFailed("responseIsNull", host, "", from);
                        if (callback != null) {
                            callback.resultIps(false);
                        }
                        return;
                    }
                    GetVideoChannelIpBean channelBeansList = JsonUtils.parseObject(response, GetVideoChannelIpBean.class);
                    if (channelBeansList == null) {
                        ActionReporter.reportGetIpFailed("jsonParseFailed", host, response, from);
                        LogBuffer.addLog("jsonParseFailed");
                        if (callback != null) {
                            callback.resultIps(false);
                        }
                        VpnLogger.logInfo(TAG, "getIp  bean is null");
                        return;
                    }
                    VpnLogger.logInfo(TAG, "getIp is onSuccess : " + response);
                    LogBuffer.addLog("getIp is onSuccess : " + response);
                    if (channelBeansList.getResult() == 1) {
                        // The client address from the reply is stored only while NetworkUtils
                        // reports no active VPN.
                        if (!NetworkUtils.isVpnActive()) {
                            UserInfo.getInstance().setClientIp(channelBeansList.getClientIp());
                        }

                        // A successful result with no IPs is a failed get: the caller waiting on
                        // resultIps is told so.
                        if (channelBeansList.getIps() != null && channelBeansList.getIps().size() > 0) {
                            ActionReporter.reportGetIpSuccess(channelBeansList.getIps().size(), host, from);
                            getIpSuccess(channelBeansList, isAdd);
                            if (callback != null) {
                                callback.resultIps(true);
                            }
                        } else {
                            ActionReporter.reportGetIpFailed("getIpEmpty", host, response, from);
                            LogBuffer.addLog("getIp is failed : getIpEmpty");
                            if (callback != null) {
                                callback.resultIps(false);
                            }
                        }
                    } else {
                        ActionReporter.reportGetIpFailed("getIpError", host, response, from);
                        LogBuffer.addLog("getIpError");
                        if (callback != null) {
                            callback.resultIps(false);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from getIpSuccess or from the callback itself also land here.
                    if (callback != null) {
                        callback.resultIps(false);
                    }
                    ActionReporter.reportGetIpFailed(e.getMessage(), host, response, from);
                    VpnLogger.logInfo(TAG, "getIpAsync JsonUtils.parseObject Exception : " + e.toString());
                    LogBuffer.addLog("getIpAsync JsonUtils.parseObject Exception : " + e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int code) {
                Log.d("HttpUtils", "Thread:" + Thread.currentThread().getName());
                VpnLogger.logInfo("ConnectInfoHttpUtils", "getIpAsync onError : " + e.toString());
                LogBuffer.addLog("getIpAsync onError : " + e.toString());
                try {
                    // The host is read from the call when there is one, so the failure report can
                    // name the server. A failure in this block is swallowed so that the callback
                    // below still runs.
                    String host = "";
                    if (call != null) {
                        host = call.request().url().host();
                    }
                    ActionReporter.reportGetIpFailed(e.getMessage(), host, "", from);
                    VpnLogger.logInfo(TAG, "getIpAsync onError : " + host);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (callback != null) {
                    callback.resultIps(false);
                }

            }
        });

    }


    /**
     * Turns a successful reply into the current list, placing the last connected IP for the
     * reply's zone and basic value near the front. If the new list holds the same IP, that entry
     * moves to index 1, e.g. [A,B,L,C] becomes [A,L,B,C], or stays alone if it was the only one.
     * If not, the stored bean is inserted at index 1 when it has succeeded before, e.g. [A,B]
     * becomes [A,L,B], and at index 0 otherwise.
     */
    private void getIpSuccess(GetVideoChannelIpBean channelBeansList, boolean isAdd) {
        VpnLogger.logConditional(TAG, "adjustIpList", false);
        IpBean finalBean = null;
        IpBean lastConnectedIpBean = getMatchedBean(AppContext.getContext(), channelBeansList.getZone(), channelBeansList.getIsBasic());
        GetVideoIpBean getIpsData = channelBeansList.paraJsonParam();
        if (lastConnectedIpBean != null) {
            IpBean sameBean = null;
            boolean finded = false;
            for (IpBean bean : getIpsData.getIps()) {
                if (bean.getIp().equalsIgnoreCase(lastConnectedIpBean.getIp())) {
                    sameBean = bean;
                    finded = true;
                    break;
                }
            }
            if (finded && sameBean != null) {
                VpnLogger.logConditional(TAG, "getIp  find the same Bean as last success bean, change this bean to second", false);
                getIpsData.getIps().remove(sameBean);
                finalBean = sameBean;
                if (getIpsData.getIps().size() > 0) {
                    getIpsData.getIps().add(1, finalBean);
                } else {
                    getIpsData.getIps().add(finalBean);
                }
            } else {
                if (lastConnectedIpBean.getSuccessTimes() > 0) {
                    VpnLogger.logConditional(TAG, "getIp insert bean to position 1", false);
                    getIpsData.getIps().add(1, lastConnectedIpBean);
                } else {
                    VpnLogger.logConditional(TAG, "getIp insert bean to position 0", false);
                    getIpsData.getIps().add(0, lastConnectedIpBean);
                }
            }
        }
        // vType 3 flags the list for update with source 5, so isNeedGetIp will request again.
        // Other users get source 1 and an unflagged list that isNeedGetIp judges by zone and age.
        if (UserInfo.getInstance().getUserParamBean().getvType() == 3) {
            getIpsData.isToUpdate = true;
            getIpsData.ipTypeSource = 5;
        } else {
            getIpsData.isToUpdate = false;
            getIpsData.ipTypeSource = 1;
        }
        // The timestamp goes on the in-memory data after the swap, so a replacing list is stamped
        // too.
        updateCurrentIpDataSync(getIpsData, isAdd);
        saveGetIpTime();
        saveConnectIpList(AppContext.getContext());
        // DNS resolution through DnsUtils runs only for appended lists, over the whole merged
        // list.
        if(isAdd){
            DnsUtils.resolveDomainDns(getIpsData.getIps());
        }
        VpnLogger.logConditional(TAG, "finalBeanfinalBean", false);
    }

    /**
     * Makes the first default zone entry that matches zone (ignoring case) and isBasic the current
     * list, replacing any existing one. It returns false when the defaults are missing, no entry
     * matches or anything throws. The entry is flagged for update with source 4, so isNeedGetIp
     * will still ask the server.
     */
    public boolean useDefaultIps(String zone, int isBasic) {
        try {
            if (mDefaultIps == null || mDefaultIps.getZoneList() == null || mDefaultIps.getZoneList().size() == 0) {
                VpnLogger.logInfo(TAG, "the default ip is empty  zone: " + zone);
                return false;
            }
            List<GetVideoIpBean> zoneList = mDefaultIps.getZoneList();
            VpnLogger.logConditional(TAG, "getCacheIps init default IpList: " + zoneList, false);
            VpnLogger.logInfo(TAG, "getCacheIps :  zone: " + zone);
            GetVideoIpBean bestZone = null;
            for (GetVideoIpBean item : zoneList) {
                if (item.getZone().equalsIgnoreCase(zone) && item.getIsBasic() == isBasic) {
                    bestZone = item;
                    break;
                }
            }
            if (bestZone != null) {
                VpnLogger.logConditional(TAG, "getCacheIps find the zone user want to connect: " + bestZone, false);
                // The order is randomized unless the user's country code is CN, in which case the
                // default order is kept.
                if (!UserInfo.getInstance().getUserParamBean().getIsoCountryCode().equalsIgnoreCase("CN")) {
                    VpnLogger.logConditional(TAG, "user is not cn, shuffle list", false);
                    Collections.shuffle(bestZone.getIps());
                }
                bestZone.isToUpdate = true;
                bestZone.ipTypeSource = 4;
                updateCurrentIpDataSync(bestZone, false);
                LogBuffer.addLog("use default ips " + bestZone.toString());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, "getCacheIps Exception " + e.toString());
        }
        return false;

    }


    /**
     * Restores the list that saveConnectIpList stored for this isBasic and zone, e.g. 0 and "jp"
     * read key "0_jp", and replaces the current list with it. It returns false for a null context,
     * no stored text, unparsable text, an empty list or an exception.
     */
    public boolean useSpIps(Context context, String zone, int isBasic) {
        if (context == null) {
            return false;
        }
        try {
            String key = null;

            key = isBasic + "_" + zone;
            String ipJson = UserPrefs.getUserPref2SP(context, key);
            VpnLogger.logConditional(TAG, "IpList from sp: " + ipJson, false);

            if (!TextUtils.isEmpty(ipJson)) {
                GetVideoIpBean bestZone = JsonUtils.parseObject(ipJson, GetVideoIpBean.class);
                VpnLogger.logConditional(TAG, "ipBean from  sp: " + bestZone, false);
                if (bestZone != null && bestZone.getIps() != null && !bestZone.getIps().isEmpty()) {
                    VpnLogger.logConditional(TAG, "find ipBean from  file successfully,sort by failed times", false);
                    // Sorts ascending by failedTimes so that the IPs that failed least come first,
                    // e.g. counts [2,0,1] become [0,1,2].
                    Collections.sort(bestZone.getIps(), new Comparator<IpBean>() {
                        @Override
                        public int compare(IpBean o1, IpBean o2) {
                            if ((o1.getFailedTimes() - o2.getFailedTimes()) >= 0) {
                                return 1;
                            }
                            return -1;
                        }
                    });
                    // Source 3 and the update flag mark this as a stored copy that isNeedGetIp
                    // will want refreshed.
                    bestZone.isToUpdate = true;
                    bestZone.ipTypeSource = 3;
                    updateCurrentIpDataSync(bestZone, false);
                    LogBuffer.addLog("use cache ips " + bestZone.toString());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            VpnLogger.logInfo(TAG, "getSpIps Exception " + e.toString());
        }
        return false;
    }

}
