/*
 * Queues analytics events and upload triggers onto one lazily started background thread, where a
 * handler callback dispatches by message code: 1 stores an event row in the database, 2 and 3 ask
 * DTHttpManager to upload (2 on request, 3 from the periodic timer), and 4 deletes uploaded rows.
 * Storing an event starts the timer when no upload is running and none is pending. Finishing a
 * deletion calls DTHttpManager.pushEnd, which clears its loading flag and schedules the next
 * timer. At most one code-3 message stays pending, because scheduling one first removes any
 * earlier one.
 */
package com.dt.client.android.analytics.events;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dt.client.android.analytics.bean.DTEventBean;
import com.dt.client.android.analytics.config.DTConstant;
import com.dt.client.android.analytics.db.DTDBManager;
import com.dt.client.android.analytics.net.DTHttpManager;
import com.dt.client.android.analytics.utils.DTLogger;

public class DTPushEventService {

    private static DTPushEventService pushService = null;
    /**
     * Set by the first delExpiredEvents call, whether or not the delete succeeds, so expired rows
     * are pruned at most once per instance.
     */
    private boolean mHasDelExpireData = false;


    /**
     * Thread and handler are created together by the first startPushEvent and cleared together by
     * stopEventService; every queued message runs on this one looper in the order posted.
     */
    private HandlerThread mPushEventHandlerThread;
    private Handler mPushEventHandler;


    /**
     * Only reads and logs the stored row count; a database failure is printed and does not stop
     * the singleton from being created.
     */
    private DTPushEventService() {
        try {
            int counts = DTDBManager.getDatabase().eventsDao().getAll();
            DTLogger.logWrite("DTEvent-->", " counts " + counts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static DTPushEventService getSingleInstance() {
        if (pushService == null) {
            synchronized (DTPushEventService.class) {
                if (pushService == null) {
                    pushService = new DTPushEventService();
                }
            }
        }
        return pushService;
    }

    /**
     * The push thread is started here if it does not exist yet, so posting the first event also
     * brings the thread up.
     */
    public synchronized void addEvent(EventTask delegate) {
        Message message = getMessage();
        message.obj = delegate;
        message.what = 1;
        startPushEvent(message, 0);
    }


    /**
     * Runs on the push thread through code 1. The bean is serialized with fastjson only to measure
     * its length: with a limit of 1000, a 999-char bean is stored and a 1000-char bean is only
     * logged and dropped. Objects that are not an EventTask skip storage but still reach the timer
     * check below.
     */
    public synchronized void addEventTask(Object obj) {
        try {
            if (obj != null && obj instanceof EventTask) {
                EventTask task = (EventTask) obj;
                DTEventBean bean = EventDecorator.generateDTEventBean(EventDecorator.generateDataBean(task));
                //获取当前的数据长度
                int MsgBeanMaxSize = 0;
                String s = "";
                try {
                    s = JSON.toJSONString(bean);
                    if (s != null) {
                        MsgBeanMaxSize = s.length();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //如果数据大小没有超过限制才插入数据库，否则丢弃。
                if (MsgBeanMaxSize < DTConstant.BODY_LIMIT_SIZE) {
                    DTDBManager.getDatabase().eventsDao().insertData(bean);
                } else {
                    DTLogger.logWrite("DTEvent-->", "addEventTask 单条数据大小超过限制 大小：" + MsgBeanMaxSize + " 内容：" + s);
                }
                EventDecorator.pushEventByNum();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A timer is started only when no upload is in flight and none is pending, so a steady
            // stream of events does not keep pushing the timer back.
            if (!DTHttpManager.getInstance().getIsLoading()) {
                if (!isHasTimePushTime()) {
                    startTimePushEvent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //取消指定定时器
    public void cancelTimePushEvent() {
        // With the switch off the pending timer is left in place.
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }

        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            mPushEventHandler.removeMessages(3);
        }
    }

    /**
     * Expects the Integer queued by delEvents and deletes that many rows from offset 0, the same
     * range DTHttpManager reads for upload. pushEnd runs whether or not the delete throws, so the
     * loading flag is cleared and the timer rescheduled.
     */
    public void delEventTask(Object obj) {
        if (obj != null) {
            try {
                int delSize = (int) obj;
                DTLogger.logWrite("DTEvent-->", "delEventTask 数据库插入前size  " + delSize + "   " + DTDBManager.getDatabase().eventsDao().getAll());
                DTDBManager.getDatabase().eventsDao().delData(0, delSize);
                DTHttpManager.getInstance().pushEnd();
            } catch (Exception e) {
                DTHttpManager.getInstance().pushEnd();
                e.printStackTrace();
            }
        }
    }

    //删除指定数据
    public void delEvents(int nums) {
        // Queued rather than run directly, so the delete takes its turn on the push thread with
        // the other database work.
        Message message = getMessage();
        message.obj = nums;
        message.what = 4;
        startPushEvent(message, 0);
    }

    //删除过期的数据
    public void delExpiredEvents() {
        if (mHasDelExpireData) {
            return;
        }
        try {
            // The flag is set before the work, so a failing cleanup is not retried.
            mHasDelExpireData = true;
            int counts = DTDBManager.getDatabase().eventsDao().getAll();
            // The cutoff is now minus a fixed millisecond offset, passed to the DAO as a string.
            long pushTime = System.currentTimeMillis() - 10080000000L;
            DTLogger.logWrite("DTEvent-->", " 清除前数据条数counts " + counts + " 时间：" + pushTime);
            DTDBManager.getDatabase().eventsDao().delExpireData(String.valueOf(pushTime));
            DTLogger.logWrite("DTEvent-->", " 清除后数据条数 counts " + DTDBManager.getDatabase().eventsDao().getAll());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void executePushEvent() {
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }

        Message message = getMessage();
        message.what = 2;
        // The request is sent with a 500 ms delay.
        startPushEvent(message, 500);
    }


    /**
     * Before the thread exists there is no handler to obtain from, so a plain Message is built;
     * startPushEvent then starts the thread and sends it.
     */
    public Message getMessage() {
        if (mPushEventHandler != null) {
            return mPushEventHandler.obtainMessage();
        } else {
            return new Message();
        }
    }

    //是否有未执行的定时器
    public boolean isHasTimePushTime() {
        try {
            if (mPushEventHandler != null) {
                return mPushEventHandler.hasMessages(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Synchronized so two callers cannot both create a thread.
     */
    public synchronized void startPushEvent(Message message, long delay) {
        if (mPushEventHandlerThread == null) {
            mPushEventHandlerThread = new HandlerThread("push event thread");
            mPushEventHandlerThread.start();

            mPushEventHandler = new Handler(mPushEventHandlerThread.getLooper(), new PushEventHandler());
        }
        mPushEventHandler.sendMessageDelayed(message, delay);
    }

    public void startTimePushEvent() {
        if (DTConstant.SWITCH_OFF) {
            DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
            return;
        }

        // No timer is scheduled while in the background; a later call made in the foreground
        // starts it again.
        if (DTEventManager.getInstance().isInBackground()) {
            return;
        }

        if (isHasTimePushTime()) {
            //取消指定的定时发送任务
            cancelTimePushEvent();
        }

        Message timeMessage = getMessage();
        timeMessage.what = 3;
        int counts = DTDBManager.getDatabase().eventsDao().getAll();
        // Example: with no recorded failures and more than PUSH_CUT_NUMBER rows waiting, the next
        // timed upload fires after one minute; after a failure, or with fewer rows, it waits
        // PUSH_TIME_MINTERS minutes.
        if (DTEventManager.getInstance().getPushEventFailTimes() == 0 && counts > DTConstant.PUSH_CUT_NUMBER) {
            startPushEvent(timeMessage, 1 * 60 * 1000);
        } else {
            startPushEvent(timeMessage, DTConstant.PUSH_TIME_MINTERS * 60 * 1000);
        }
    }

    @SuppressLint("NewApi")
    public void stopEventService() {
        DTLogger.logWrite("DTEvent-->", " DTPushService is stop");
        if (mPushEventHandlerThread != null && mPushEventHandler != null) {
            // Quitting lets messages already due finish and drops later ones. The pending timer is
            // then removed and the references dropped.
            mPushEventHandlerThread.quitSafely();
            mPushEventHandler.removeMessages(3);
            mPushEventHandlerThread = null;
            mPushEventHandler = null;
        }

    }

    /**
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    public class PushEventHandler implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // With the switch off every code is dropped, including code 1, so events posted then
            // are never stored.
            if (DTConstant.SWITCH_OFF) {
                DTLogger.logWrite("DTEvent-->", " executePushEvent  is SWITCH_OFF,please check SWITCH_OFF is true or false!");
                return false;
            }

            switch (message.what) {
                case 1:
                    addEventTask(message.obj);
                    break;
                case 2:
                case 3:
                    //开始上传
                    DTHttpManager.getInstance().pushEvent(message.what);
                    break;
                case 4:
                    //删除上传成功的任务
                    delEventTask(message.obj);
                    break;
                default:
                    break;

            }
            return false;
        }
    }

}
