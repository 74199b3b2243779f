package app.tasks;

import android.net.Uri;

import app.reporting.install.ReportResponseHandler;
import app.utils.BasicInfoHolder;

import com.fyber.utils.FyberLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one report of app.reporting: a GET to the holder's url with its extra parameters (and
 * install=1 for an install report). A 2xx answer calls the handler's onComplete; any other code
 * goes to handleResponseCode. Runs on the thread that runs it (AbstractReporter starts a new one).
 */
public class ReportTask implements Runnable {
    private static final String TAG = "ReportTask";

    public final BasicInfoHolder info;
    public final ReportResponseHandler handler;

    public ReportTask(BasicInfoHolder info, ReportResponseHandler handler) {
        this.info = info;
        this.handler = handler;
    }

    /**
     * The report url: the holder's url with each extra added as a query parameter.
     */
    public String buildUrl() {
        Uri.Builder builder = Uri.parse(info.getUrl()).buildUpon();
        for (Map.Entry<String, String> entry : info.getExtras().entrySet()) {
            // appendQueryParameter encodes keys and values, so extras are given unencoded.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        if (info.isInstall()) {
            // This is added after the extras, so it comes last in the query.
            builder.appendQueryParameter("install", "1");
        }
        return builder.build().toString();
    }

    @Override
    public void run() {
        String url = buildUrl();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Connect and read each get 15 s, so a server that does not answer ends in the
            // IOException branch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            // Only a 2xx status counts as sent. Every other status goes to handleResponseCode.
            if (code >= 200 && code < 300) {
                handler.onComplete();
            } else {
                handler.handleResponseCode(code);
            }
        } catch (IOException e) {
            // Also covers an address that is not a URL: the report is dropped and only logged.
            FyberLogger.i(handler.getTag(), "Report was not sent: " + url + " " + e);
        } finally {
            // The connection is released on every path, including after an IOException.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
