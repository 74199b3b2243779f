/*
 * Base for reporters that build a report request from an endpoint, an app identity and optional
 * extras, let the subclass decorate it, and run it as a ReportTask on a new thread. Subclasses
 * supply the tag, endpoint, identity, decoration and response handler. start2 stops early with
 * false on unsupported devices.
 */
package app.reporting;

import android.content.Context;

import app.identity.AppIdentity;
import app.reporting.install.ReportResponseHandler;
import app.tasks.ReportTask;
import app.utils.BasicInfoHolder;
import app.utils.DeviceUtils;
import app.utils.StringUtils;

import com.fyber.requesters.RequestError;
import com.fyber.utils.FyberLogger;
import com.fyber.utils.d_2;

import java.util.Map;

/**
 * Base class for reporters that send a report in a background thread.
 */
public abstract class AbstractReporter {

    public final String appId;
    /**
     * Not set in this class; whatever it holds when start2 runs is passed to withExtras.
     */
    public Map<String, String> extras;

    public abstract ReportResponseHandler getResponseHandler();

    public abstract String getTag();

    public abstract String getEndpoint();

    public abstract AppIdentity getIdentity();

    public abstract BasicInfoHolder decorate(BasicInfoHolder builder);


    public AbstractReporter(String appId) {
        if (StringUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("App id cannot be null nor empty.");
        }
        this.appId=appId;
    }

    /**
     * Executes the report.
     *
     * @param context Android context
     * @return false if the device is not supported, true once the report was started.
     */
    public boolean start2(Context context) {
        if (!DeviceUtils.isSupported()) {
            FyberLogger.i(getTag(), RequestError.DEVICE_NOT_SUPPORTED.getDescription());
            return false;
        }
        // Runs only for supported devices, and before the identity and request are built.
        DeviceUtils.initialize(context);
        AppIdentity identity = getIdentity();
        BasicInfoHolder basic=BasicInfoHolder
                .of(d_2.a(getEndpoint()), identity)
                .withExtras(extras)
                .build();

        ReportTask task = new ReportTask(decorate(basic), getResponseHandler());
        // A new thread is created on each call, and start2 returns true once the thread has
        // started, without waiting for a response.
        new Thread(task).start();

        return true;
    }

}
