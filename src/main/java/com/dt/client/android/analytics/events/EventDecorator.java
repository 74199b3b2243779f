/*
 * Turns a queued EventTask into the row form kept in the database in two steps: generateDataBean
 * copies the caller's fields, and generateDTEventBean wraps them with session, user and device
 * values read at that moment. A counter guarded by the class lock counts stored events and asks
 * DTPushEventService for a push once it reaches PUSH_CUT_NUMBER.
 */
package com.dt.client.android.analytics.events;

import android.content.Context;
import android.os.Build;

import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.bean.DataBean;
import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.utils.DTEventUtils;

/**
 * Builds the stored form of an event (who, where, when) and counts the events stored since the
 * last upload, pushing at once when a batch is full.
 */
public class EventDecorator {
    /**
     * Reset only by clearEventNum.
     */
    private static int eventNum;

    public static DataBean generateDataBean(EventTask task) {
        DataBean bean = new DataBean();
        bean.setCategory(task.category);
        bean.setAction(task.action);
        bean.setLabel(task.label);
        bean.setValue(task.value);
        bean.setExtra(task.keyValues);
        return bean;
    }

    public static DTEventBean generateDTEventBean(DataBean data) {
        DTEventBean bean = new DTEventBean();
        bean.setSessionid(DTEventManager.getInstance().getSessionId());
        bean.setUserid(DTConstant.USER_ID);
        bean.setCountry(DTConstant.COUNTRY_CODE_ID);
        bean.setDeviceid(DTConstant.DEVICE_ID);
        bean.setIsp(DTConstant.ISP);
        bean.setIdfa(DTConstant.IDFA);
        bean.setAppName(DTConstant.APP_NAME);
        bean.setOsType(2);
        bean.setOsVersion(Build.VERSION.RELEASE);
        Context context = DTEventManager.getInstance().getContext();
        // Without a started manager there is no context, and bid and appVersion stay null.
        if (context != null) {
            bean.setBid(context.getPackageName());
            try {
                bean.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                bean.setAppVersion("");
            }
        }
        bean.setTimestamp(System.currentTimeMillis());
        bean.setData(DTEventUtils.Object2Json(data));
        return bean;
    }

    /** One more event stored; a full batch is pushed at once. */
    public static synchronized void pushEventByNum() {
        eventNum++;
        // The count is not reset here. With a limit of 20, the 20th call asks for a push, and so
        // does every later call until clearEventNum sets the count back to 0.
        if (eventNum >= DTConstant.PUSH_CUT_NUMBER) {
            DTPushEventService.getSingleInstance().executePushEvent();
        }
    }

    public static synchronized void clearEventNum() {
        eventNum = 0;
    }
}
