/*
 * Keeps one static map, shared by all helpers, from ad instance to Binding. A Binding is an
 * Application-wide lifecycle callback that forwards events only for its own activity. bind
 * replaces an instance's earlier Binding under the map's lock, and the Binding removes and
 * unregisters itself when its activity is destroyed.
 */
package com.lifecycle.ad.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.adlibrary.ad.abstracts.interfaces.AdInstanceService;

import java.util.Map;
import java.util.WeakHashMap;

import me.elrania.app.im.log.DTLog;

/**
 * Passes the lifecycle of one activity (start, resume, pause, stop, destroy) on to an ad
 * instance, which hands it to its SDK. An instance follows one activity at a time: binding it
 * again drops the earlier binding, and the binding ends when the activity is destroyed.
 */
public class LifecycleHelper {

    private static final String TAG = "LifecycleHelper";
    /**
     * Guarded by synchronizing on the map itself; each instance has at most one entry, whichever
     * helper bound it.
     */
    private static final Map<AdInstanceService, Binding> sBindings = new WeakHashMap<>();

    private final String mName;

    /**
     * @param name the ad instance's name, for the log
     */
    public LifecycleHelper(String name) {
        mName = name;
    }

    public void bind(Activity activity, AdInstanceService adInstanceService) {
        if (activity == null || adInstanceService == null) {
            DTLog.w(TAG, mName + " bind without activity or ad instance");
            return;
        }
        synchronized (sBindings) {
            // The old Binding is unregistered first so the instance stops getting events from the
            // earlier activity.
            Binding previous = sBindings.remove(adInstanceService);
            if (previous != null) {
                previous.unregister();
            }
            Binding binding = new Binding(activity, adInstanceService);
            sBindings.put(adInstanceService, binding);
            // Registering on the Application delivers every activity's events; the identity checks
            // in Binding filter them.
            activity.getApplication().registerActivityLifecycleCallbacks(binding);
        }
        DTLog.i(TAG, mName + " bound to " + activity.getClass().getSimpleName());
    }

    private final class Binding implements Application.ActivityLifecycleCallbacks {
        private final Activity mActivity;
        private final AdInstanceService mService;

        Binding(Activity activity, AdInstanceService service) {
            mActivity = activity;
            mService = service;
        }

        void unregister() {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Reference comparison, so another live activity of the same class doesn't drive this
            // instance.
            if (activity == mActivity) {
                mService.onStart();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == mActivity) {
                mService.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activity == mActivity) {
                mService.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == mActivity) {
                mService.onStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity != mActivity) {
                return;
            }
            DTLog.i(TAG, mName + " activity destroyed, unbind");
            mService.onDestroy();
            synchronized (sBindings) {
                // Removes the entry only while it still points at this Binding, so a newer binding
                // of the same instance survives.
                if (sBindings.get(mService) == this) {
                    sBindings.remove(mService);
                }
            }
            // Unregistering drops the Application's reference to this Binding and so to the
            // destroyed activity.
            unregister();
        }
    }
}
