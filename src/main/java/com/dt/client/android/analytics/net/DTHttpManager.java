/*
 * Uploads stored analytics rows to the collection server in batches and settles what happens to
 * them afterwards. pushEvent, called on the push thread, prunes expired rows, reads rows from the
 * start of the table, converts them to the server shape, signs and wraps them into one JSON body,
 * and halves the batch until the body fits the size limit. sendEventToServer posts it
 * asynchronously; a success queues deletion of the sent rows, while any failure counts the failure
 * and calls pushEnd to reschedule. The static mIsLoading flag marks an upload in flight, so
 * overlapping pushes return early.
 */
package com.dt.client.android.analytics.net;

import android.content.Context;
import android.text.TextUtils;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.bean.EventBean;
import com.dt.client.android.analytics.bean.MsgBean;
import com.dt.client.android.analytics.bean.PostToServerBean;
import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.db.DTDBManager;
import com.dt.client.android.analytics.events.DTEventManager;
import com.dt.client.android.analytics.events.DTPushEventService;
import com.dt.client.android.analytics.events.EventDecorator;
import com.dt.client.android.analytics.utils.DTDeviceUtils;
import com.dt.client.android.analytics.utils.DTEventUtils;
import com.dt.client.android.analytics.utils.DTLogger;
import com.dt.client.android.analytics.utils.DTMD5Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DTHttpManager {

    private volatile static DTHttpManager httpManager = null;
    /**
     * Set on the push thread and cleared from OkHttp callback threads or the push thread, hence
     * volatile.
     */
    private static volatile boolean mIsLoading = false;
    private OkHttpClient mOkClient;
    /**
     * Holds the most recent batch read; an early return in getPushBody before the query leaves the
     * previous batch in place, and pushEvent checks this list after an empty body.
     */
    private List<DTEventBean> mEventList = null;
    /**
     * Event count of the last built body; the success callback deletes this many rows from the
     * start of the table.
     */
    private int mDelCounts = 0;

    private DTHttpManager() {
        initClient();
    }

    /**
     * The event list is serialized into msg first and the signature is computed over that exact
     * string; the outer bean is serialized later, nesting msg as a JSON string.
     */
    private PostToServerBean generatePostToServerBean(List<EventBean> eventBeanList) {
        PostToServerBean postToServerBean = new PostToServerBean();
        MsgBean msgBean = new MsgBean();
        msgBean.setVersion("1");
        msgBean.setEvents(eventBeanList);
        String msg = DTEventUtils.Object2Json(msgBean);
        postToServerBean.setTopic("ANALYSE");
        postToServerBean.setMsg(msg);
        postToServerBean.setSign(getSignFromMsg(msg));
        return postToServerBean;
    }

    public static DTHttpManager getInstance() {
        if (httpManager == null) {
            synchronized (DTHttpManager.class) {
                if (httpManager == null) {
                    httpManager = new DTHttpManager();
                }
            }
        }
        return httpManager;
    }


    /**
     * Returns an empty string for each reason not to upload: no context, no DEVICE_ID, no network,
     * no rows, no converted events, or a serialization error. Otherwise it records the event count
     * in mDelCounts for the success callback.
     */
    private String getPushBody(int nums) {

        Context context = DTEventManager.getInstance().getContext();
        if (context == null) {
            DTLogger.logWrite("DTEvent-->", " DTEventManager.getContext() is null!");
            return "";
        }

        if (TextUtils.isEmpty(DTConstant.DEVICE_ID)) {
            DTLogger.logWrite("DTEvent-->", "DEVICE_ID 为空,  上传数据取消");
            return "";
        }

        if (!DTDeviceUtils.isNetworkConnected(context)) {
            DTLogger.logWrite("DTEvent-->", "没有网络! 上传数据取消");
            return "";
        }

        try {
            if (mEventList == null) {
                mEventList = new ArrayList<>();
            } else {
                mEventList.clear();
            }

            // Reads up to nums rows from offset 0, the same range that delEvents later removes.
            mEventList = DTDBManager.getDatabase().eventsDao().queryDatas(0, nums);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mEventList == null || mEventList.size() == 0) {
            DTLogger.logWrite("DTEvent-->", "数据库 数据为空 上传数据取消");
            return "";
        }

        if (DTConstant.DEVELOP_MODE) {
            for (DTEventBean bean : mEventList) {
                DTLogger.logWrite("DTEvent-->", "上传的数据 : " + bean.toString());
            }
        }

        List<EventBean> eventBeans = parseEventBeanFromDTEventBeanList(mEventList);

        // The rows read are queued for deletion so the next push does not pick up the same rows
        // again.
        if (eventBeans == null || eventBeans.size() == 0) {
            DTLogger.logWrite("DTEvent-->", "数据转换错误，删除数据，上传流程取消。");
            DTPushEventService.getSingleInstance().delEvents(mEventList.size());
            return "";
        }

        String pushBody = "";
        try {
            PostToServerBean postToServerBean = generatePostToServerBean(eventBeans);
            pushBody = DTEventUtils.Object2Json(postToServerBean);
            DTLogger.logWrite("DTEvent-->", "上传的组装数据json：" + "size:" + pushBody.length() + " content:" + pushBody);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also set when serialization failed; pushEvent then sees an empty body and sends nothing.
        mDelCounts = eventBeans.size();
        return pushBody;
    }

    /**
     * Example: a 300-char msg is hashed as chars 0–63 joined to chars 236–299, while a 100-char
     * msg is hashed whole; at exactly 128 chars both rules would hash the same text.
     */
    private String getSignFromMsg(String msg) {
        if (msg.length() > 128) {
            return DTMD5Utils.sha256(msg.substring(0, 64) + msg.substring(msg.length() - 64));
        } else {
            return DTMD5Utils.sha256(msg);
        }
    }


    /**
     * Copies fields one to one, except userid, turned into a String with String.valueOf, and data,
     * parsed into a DataBean; an empty stored device id is replaced by the current DEVICE_ID.
     */
    private EventBean parseEventBeanFromDTEventBean(DTEventBean bean) {
        EventBean eventBean = new EventBean();
        eventBean.setSessionid(bean.getSessionid());
        eventBean.setUserid(String.valueOf(bean.getUserid()));
        eventBean.setCountry(bean.getCountry());
        // 原始deviceId为空时使用当前的DEVICE_ID
        if (TextUtils.isEmpty(bean.getDeviceid())) {
            eventBean.setDeviceid(DTConstant.DEVICE_ID);
        } else {
            eventBean.setDeviceid(bean.getDeviceid());
        }
        eventBean.setIsp(bean.getIsp());
        eventBean.setIdfa(bean.getIdfa());
        eventBean.setAppName(bean.getAppName());
        eventBean.setOsType(bean.getOsType());
        eventBean.setBid(bean.getBid());
        eventBean.setOsVersion(bean.getOsVersion());
        eventBean.setAppVersion(bean.getAppVersion());
        eventBean.setTimestamp(bean.getTimestamp());
        DataBean dataBean = DTEventUtils.parseObject(bean.getData(), DataBean.class);
        eventBean.setData(dataBean);
        return eventBean;
    }

    /**
     * One EventBean per stored row, in the same order, so the list size matches the rows read.
     */
    private List<EventBean> parseEventBeanFromDTEventBeanList(List<DTEventBean> dtEventBeanList) {
        List<EventBean> eventBeans = new ArrayList<>();
        for (DTEventBean bean : dtEventBeanList) {
            eventBeans.add(parseEventBeanFromDTEventBean(bean));
        }

        return eventBeans;
    }

    public boolean getIsLoading() {
        return mIsLoading;
    }

    /**
     * Builds a JSON POST to COLLECT_URL with app type and country headers read from DTConstant at
     * call time.
     */
    public Request getRequest(String value) {
        RequestBody mBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                value
        );

        Request request = new Request.Builder()
                .addHeader("appTypeId", "" + DTConstant.APP_TYPE)
                .addHeader("country", DTConstant.COUNTRY_CODE_ID)
                .url(DTConstant.COLLECT_URL)
                .post(mBody)
                .build();
        return request;
    }

    /**
     * The client is built once with 30-second timeouts and connection retry, but mEventList is
     * reset on every call, including the retry in sendEventToServer.
     */
    public void initClient() {
        if (mOkClient == null) {
            mOkClient = new OkHttpClient().newBuilder().retryOnConnectionFailure(true).connectTimeout(30, TimeUnit.SECONDS) //设置超时
                    .readTimeout(30, TimeUnit.SECONDS)  //设置读取超时时间
                    .writeTimeout(30, TimeUnit.SECONDS) //设置写入超时时间
                    .build();
        }
        mEventList = new ArrayList<>();
    }

    /**
     * The only place mIsLoading is cleared; the restart is skipped inside startTimePushEvent when
     * the switch is off or the app is in the background.
     */
    public void pushEnd() {
        mIsLoading = false;
        //重新开始轮询
        DTPushEventService.getSingleInstance().startTimePushEvent();
    }

    /**
     * pushId is 2 for a requested upload and 3 for a timed one; synchronized so two pushes cannot
     * build bodies at once.
     */
    public synchronized void pushEvent(int pushId) {

        DTLogger.logWrite("DTEvent-->", "开始上传数据 ==> type " + DTEventUtils.getEventNameByTye(pushId));

        // A push arriving during an upload is dropped, not deferred; pushEnd schedules the next
        // timed attempt.
        if (getInstance().getIsLoading()) {
            DTLogger.logWrite("DTEvent-->", "正在push上传数据 暂停上传");
            return;
        }

        //删除过期的数据
        DTPushEventService.getSingleInstance().delExpiredEvents();

        String pushBody = "";
        int pushCounts = DTConstant.PUSH_CUT_NUMBER;

        //如果连续上传失败3次以上，则每次上传1条数据
        if (DTEventManager.getInstance().getPushEventFailTimes() >= 3) {
            pushCounts = 1;
        }

        //如果太大的话，需要进行2分，看看有没有合适的值
        while (pushCounts >= 1) {
            pushBody = getPushBody(pushCounts);
            if (TextUtils.isEmpty(pushBody)) {
                break;
            }

            int msgSize = pushBody.length();
            if (msgSize < DTConstant.BODY_LIMIT_SIZE) {
                break;
            } else if (pushCounts == 1) {

                // At size 1 an oversize row is queued for deletion and this push ends here, so the
                // queued delete can run on the push thread before the next push.
                DTPushEventService.getSingleInstance().delEvents(pushCounts);//如果1条还大，只能删除
                pushBody = "";
                break;
            } else {
                pushCounts /= 2;
            }
        }

        // An empty body ends the push without a request. For a timed push with rows in mEventList,
        // pushEnd reschedules the timer; with an empty list nothing is rescheduled until a stored
        // event starts the timer. For a requested push only the timer state is logged.
        if (TextUtils.isEmpty(pushBody)) {
            if (pushId == 3) {
                if (mEventList == null || mEventList.size() <= 0) {
                    DTLogger.logWrite("DTEvent-->", " time 状态 " + DTPushEventService.getSingleInstance().isHasTimePushTime());
                } else {
                    //重新开始轮询
                    pushEnd();
                }
            } else {
                DTLogger.logWrite("DTEvent-->", " time 状态 " + DTPushEventService.getSingleInstance().isHasTimePushTime());
            }
            return;
        }

        DTLogger.logWrite("DTEvent", "ThreadName " + Thread.currentThread().getName() + "pushEvent");
        sendEventToServer(pushBody);
    }

    public void sendEventToServer(String pushBody) {
        try {

            //删除定时器任务
            DTPushEventService.getSingleInstance().cancelTimePushEvent();

            if (mOkClient == null) {
                initClient();
                if (mOkClient == null) {
                    pushEnd();
                    return;
                }
            }

            // Set before enqueue so any push arriving while the request is in flight returns
            // early.
            mIsLoading = true;

            DTLogger.logWrite("DTEvent-->", "开始请求 域名：" + DTConstant.COLLECT_URL);
            // Callbacks run on OkHttp threads, not the push thread, so the row deletion after
            // success is posted back through delEvents.
            mOkClient.newCall(getRequest(pushBody)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    DTEventManager.getInstance().addPushEventFailTimes();
                    DTLogger.logWrite("DTEvent-->", "-上传打点数据失败" + e.toString());
                    //重新开始轮询
                    pushEnd();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response != null && response.body() != null) {
                            String body = response.body().string();
                            DTLogger.logWrite("DTEvent-->", "上传打点数据 ==> response body:" + body);
                            JSONObject jsonObject = new JSONObject(body);
                            int result = jsonObject.optInt("Result");
                            // Only a Result of 1 counts as success; optInt yields 0 when the field
                            // is missing, which takes the failure path. pushEnd is not called on
                            // success: the queued delete calls it once the rows are gone, so the
                            // flag stays set until then.
                            if (result == 1) {
                                DTEventManager.getInstance().setLastTimePushEvent(System.currentTimeMillis());
                                //上传成功
                                DTPushEventService.getSingleInstance().delEvents(mDelCounts);
                                //清除已经上传的任务数
                                EventDecorator.clearEventNum();
                                //清除失败的统计
                                DTEventManager.getInstance().clearPushEventFailTimes();
                            } else {
                                DTLogger.logWrite("DTEvent-->", "上传打点数据失败1==》" + body);
                                DTEventManager.getInstance().addPushEventFailTimes();
                                //重新开始轮询
                                pushEnd();
                            }
                        } else {
                            DTLogger.logWrite("DTEvent-->", "上传打点数据失败2 ==> response is null");
                            DTEventManager.getInstance().addPushEventFailTimes();
                            //重新开始轮询
                            pushEnd();
                        }
                    } catch (Exception e) {
                        DTLogger.logWrite("DTEvent-->", "上传打点数据失败3==》" + e.getMessage());
                        e.printStackTrace();
                        DTEventManager.getInstance().addPushEventFailTimes();
                        //重新开始轮询
                        pushEnd();
                    }
                }
            });
        } catch (Exception e) {
            // A failure before the request is queued still clears the flag and reschedules the
            // timer.
            e.printStackTrace();
            //重新开始轮询
            pushEnd();
        }

    }

}
