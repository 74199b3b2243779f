package com.dt.client.android.analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dt.client.android.analytics.config.DTConstant;

import java.util.UUID;

/**
 * The analytics uploader: events (DTEvent) are kept in a local database and POSTed in batches to
 * the push URL the app gives, on a timer and whenever a batch is full. The Builder's setters take
 * effect at once (the app also uses them to change the user id later); start() begins uploading.
 */
public class DTEventManager {
    /**
     * Created eagerly, so one manager and one session id exist per process.
     */
    private static final DTEventManager instance = new DTEventManager();

    private Context context;
    /**
     * Every event stored by this process carries this id. A new id comes only with a new process.
     */
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * Written by the lifecycle callbacks and read by the push thread, so it is volatile. It starts
     * false, so timed uploads run until the first activity stops.
     */
    private volatile boolean inBackground;
    /**
     * Changed only by the activity lifecycle callbacks, so no lock is taken.
     */
    private int startedActivities;
    private int pushEventFailTimes;
    private long lastTimePushEvent;

    public static DTEventManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** No activity of the app is started: timed uploads wait until one is. */
    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Guarded by this manager's lock, because the push thread updates it.
     */
    public synchronized int getPushEventFailTimes() {
        return pushEventFailTimes;
    }

    public synchronized void addPushEventFailTimes() {
        pushEventFailTimes++;
    }

    public synchronized void clearPushEventFailTimes() {
        pushEventFailTimes = 0;
    }

    public void setLastTimePushEvent(long time) {
        lastTimePushEvent = time;
    }

    synchronized void start(Context ctx) {
        // A second start is ignored, and the first context stays. A null ctx leaves the manager
        // unstarted, so a later start can still succeed.
        if (context != null || ctx == null) {
            return;
        }
        // The application context is kept so that this static singleton does not hold an activity
        // alive. If ctx has no application context, ctx itself is kept.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Only an Application reports activity starts and stops. With any other context
        // inBackground stays false, and timed uploads never pause.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                    // Coming back to the foreground restarts the timed uploads that waited in the
                    // background.
                    if (inBackground) {
                        inBackground = false;
                        DTPushEventService.getSingleInstance().startTimePushEvent();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Activities started before registration can stop afterwards and drive the
                    // count below zero. The clamp keeps the next start counting from zero.
                    startedActivities--;
                    if (startedActivities <= 0) {
                        startedActivities = 0;
                        inBackground = true;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        // Schedules the first timed upload.
        DTPushEventService.getSingleInstance().startTimePushEvent();
    }

    /**
     * Each setter writes a static DTConstant field at once, before or after start(), and affects
     * every event built afterwards.
     */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPushUrl(String url) {
            DTConstant.COLLECT_URL = url;
            return this;
        }

        public Builder setAppName(String appName) {
            DTConstant.APP_NAME = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            DTConstant.DEVELOP_MODE = debug;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            // null becomes "" so that stored rows carry an empty value rather than null.
            DTConstant.COUNTRY_CODE_ID = countryCode == null ? "" : countryCode;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            DTConstant.DEVICE_ID = deviceId == null ? "" : deviceId;
            return this;
        }

        public Builder setUserId(long userId) {
            DTConstant.USER_ID = userId;
            return this;
        }

        /** A user id that is no number is ignored. */
        public Builder setUserId(String userId) {
            // The value is trimmed first, so " 42 " gives 42. A null or empty id is ignored.
            if (!TextUtils.isEmpty(userId)) {
                try {
                    DTConstant.USER_ID = Long.parseLong(userId.trim());
                } catch (NumberFormatException e) {
                    // keeps the earlier id
                }
            }
            return this;
        }

        public Builder setIsp(String isp) {
            DTConstant.ISP = isp == null ? "" : isp;
            return this;
        }

        public Builder setIdfa(String idfa) {
            DTConstant.IDFA = idfa == null ? "" : idfa;
            return this;
        }

        public Builder setAppType(int appType) {
            DTConstant.APP_TYPE = appType;
            return this;
        }

        /** Events per batch; 0 or less keeps the current number. */
        public Builder setPushLimitNum(int num) {
            if (num > 0) {
                DTConstant.PUSH_CUT_NUMBER = num;
            }
            return this;
        }

        /** Largest body in characters; 0 or less keeps the current limit. */
        public Builder setBodyLimitSize(long size) {
            if (size > 0) {
                DTConstant.BODY_LIMIT_SIZE = size;
            }
            return this;
        }

        /** Minutes between timed uploads. */
        public Builder setPushTime(int minutes) {
            if (minutes > 0) {
                DTConstant.PUSH_TIME_MINTERS = minutes;
            }
            return this;
        }

        /** The database file; only before the first event is stored. */
        public Builder setDbName(String name) {
            // This only has effect before DTDBManager.getDatabase() first runs.
            if (!TextUtils.isEmpty(name)) {
                DTConstant.DB_NAME = name;
            }
            return this;
        }

        /** Starts storing and uploading events (once per process). */
        public DTEventManager start() {
            // Only the first successful start in the process uses the builder's context.
            DTEventManager manager = getInstance();
            manager.start(context);
            return manager;
        }
    }
}
