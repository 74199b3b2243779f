/*
 * Base for report response handlers: subclasses supply a log tag and a completion action.
 * handleResponseCode logs the response code through FyberLogger when FyberLogger.g() is true, and
 * otherwise through android.util.Log at info level.
 */
package app.reporting.install;

import android.util.Log;

import com.fyber.utils.FyberLogger;

public abstract class ReportResponseHandler {

    public abstract void onComplete();

    public abstract String getTag();

    public final void handleResponseCode(int responseCode) {
        final String message = "Report was unsuccessful. Response code: " + responseCode;
        if (FyberLogger.g()) {
            FyberLogger.f(getTag(), message);
        } else {
            Log.i(getTag(), message);
        }
    }
}
