/*
 * Builds analytics and error events as JSON and posts them to remote endpoints. The record methods
 * start a parameter object, addAdapterInfoToParameters adds adapter fields, writeEvent adds
 * device, app and configuration fields plus a keen addon block, and postToUrl sends it through the
 * helper's shared OkHttp client without blocking. Every method here asserts it is on the main
 * looper, apart from the HTTP callbacks. Most fields go in through
 * updateDictionaryIfKeyDoesNotExist, so a value set earlier in the chain wins over a later
 * default. Posting is gated by the helper's analytics logging flag, but errors are still written
 * to the local log.
 */
package com.draratix.mediate;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.draratix.mediate.model.AnalyticsEvent;
import com.draratix.mediate.model.Configuration;
import com.draratix.mediate.model.VirtualCurrency;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import okhttp3.hyprmx.Call;
import okhttp3.hyprmx.Callback;
import okhttp3.hyprmx.MediaType;
import okhttp3.hyprmx.Request;
import okhttp3.hyprmx.RequestBody;
import okhttp3.hyprmx.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HyprMediateAnalyticsManager {
    /**
     * Shared source of the configuration, endpoints, API keys, HTTP client, device identifiers and
     * adapter info lookups used by every method here.
     */
    protected HyprMediateHelper helper;

    public HyprMediateAnalyticsManager(HyprMediateHelper theHelper) {
        helper = theHelper;
    }

    /**
     * Flattens the printed stack trace onto one line by turning each newline and tab into a space,
     * so it logs as one line and fits in a single JSON string field.
     */
    private static String getStackTrace(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        String stackTrace = writer.toString();
        stackTrace = stackTrace.replaceAll("\n", " ");
        stackTrace = stackTrace.replaceAll("\t", " ");
        return stackTrace;
    }

    /**
     * Creates a new object when parameters is null. The adapter's name is the key into
     * helper.adapterInfos(). When no info is found, the id and eCPM are left out but the name and
     * versions are still added. Because keys are only added if absent, values the caller put
     * earlier are kept. For example, a reward event that already holds ad_provider_eCPM 2.5 keeps
     * 2.5 even if the adapter info says 1.0.
     */
    protected JSONObject addAdapterInfoToParameters(@Nullable JSONObject parameters, @NonNull HyprMediateAdapter adapter) throws JSONException {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (parameters == null) parameters = new JSONObject();
        String adProviderName = helper.adapterName(adapter);
        updateDictionaryIfKeyDoesNotExist(parameters, "ad_provider_name", adProviderName);

        HyprMediateAdapterInfo adapterInfo = (HyprMediateAdapterInfo)helper.adapterInfos().get(adProviderName);
        if (adapterInfo != null) {
            updateDictionaryIfKeyDoesNotExist(parameters, "ad_provider_id", adapterInfo.adProviderId());
            updateDictionaryIfKeyDoesNotExist(parameters, "ad_provider_eCPM", adapterInfo.eCPM());
        }

        updateDictionaryIfKeyDoesNotExist(parameters, "ad_provider_adapter_version", adapter.version());
        updateDictionaryIfKeyDoesNotExist(parameters, "ad_provider_sdk_version", adapter.adProviderSdkVersion());

        return parameters;
    }

    /**
     * Produces
     * {"addons":[{"name":"keen:ip_to_geo","input":{"ip":"ip_address"},"output":"ip_geo_info"}]}.
     * This addon tells the receiving service to read the event's ip_address field and write a geo
     * lookup into ip_geo_info.
     */
    protected JSONObject getKeenObject() throws JSONException {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        JSONObject keen = new JSONObject();
        JSONObject addonInput = new JSONObject();
        addonInput.put("ip", "ip_address");
        JSONArray ipGeoInfo = new JSONArray();
        JSONObject addonDetails = new JSONObject();
        addonDetails.put("name", "keen:ip_to_geo");
        addonDetails.put("input", addonInput);
        addonDetails.put("output", "ip_geo_info");
        ipGeoInfo.put(addonDetails);
        keen.put("addons", ipGeoInfo);
        return keen;
    }

    /**
     * Writes only to the local log and posts nothing. The line is prefixed with "[adapter] " when
     * an adapter is given. With a non-null object, org.json's get throws JSONException if
     * error_type or error_description is absent, and that exception propagates to the caller.
     */
    public void logError(@Nullable JSONObject postedObject,
                         @Nullable HyprMediateAdapter adapter, @Nullable Exception e) throws JSONException {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (adapter == null)
            HyprMediateLog.e("" + (postedObject == null ? "null" : postedObject.get("error_type")) + " - "
                    + (postedObject == null ? "null" : postedObject.get("error_description"))
                    + (e == null ? "" : " - " + getStackTrace(e))
            );
        else
            HyprMediateLog.e("[" + adapter + "] " + (postedObject == null ? "null" : postedObject.get("error_type")) + " - "
                    + (postedObject == null ? "null" : postedObject.get("error_description"))
                    + (e == null ? "" : " - " + getStackTrace(e))
            );
    }

    /**
     * Sends the request asynchronously and returns at once. Failures are only logged and never
     * reach the caller.
     */
    protected void postToUrl(@NonNull String url, @NonNull JSONObject jsonObject, @NonNull String apiKey) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();

        // Body sent instead of the event when toString throws an AssertionError, so a post still
        // goes out.
        String bodyString = "{error_type:\"analyticsJsonSerializationError\"," +
                "error_title:\"HYPRMediateAnalyticsManager postToURL\"," +
                "error_description:\"JSON toString failed\"}";
        try {
            bodyString = jsonObject.toString();
        } catch (AssertionError ae) {
            // serialization failed; the fallback error body is posted instead
        }

        final String postBody = bodyString;
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, postBody);

        Request request = new Request.Builder()
                .url(url)
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", apiKey)
                .header("Content-Length", String.valueOf(postBody.length()))
                .post(body)
                .build();

        // These callbacks run on OkHttp's background thread, which is why neither of them asserts
        // the main looper.
        helper.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HyprMediateLog.w("Analytics error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseString = "";

                try {
                    responseString = response.body().string();

                    JSONObject responseJson = new JSONObject(responseString);
                    // Only a JSON response containing "created" counts as success. A body that is
                    // not JSON, lacks the key, or throws while being read falls through to the
                    // debug log with the posted body.
                    if (responseJson.has("created")) return; //good response

                } catch (Exception ex) {
                    HyprMediateLog.e("Exception getting body of analytics endpoint response.", ex);
                }

                HyprMediateLog.d("Error: Given a POST of\n" + postBody + "\nanalytics endpoint returned \n + " + responseString);
            }
        });
    }

    /**
     * Returns at once when analytics logging is disabled. Otherwise it adds context and, when an
     * adapter is given, its info, then writes to the analytics endpoint. A JSONException is logged
     * and rethrown unchecked.
     */
    protected void recordAnalyticsEvent(HYPRMediateAnalyticsEvent event, HyprMediateAdapter adapter, String context) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (!helper.getAnalyticsLoggingEnabled()) return;

        try {
            JSONObject parameters = new JSONObject();
            updateDictionaryIfKeyDoesNotExist(parameters, "context", context);

            if (adapter != null)
                parameters = addAdapterInfoToParameters(parameters, adapter);

            writeEvent(event, parameters, helper.analyticsEndpoint(), helper.analyticsAPIKey());
        } catch (JSONException jsonException) {
            HyprMediateLog.e("JSON Exception recording event = " + event + " " + Log.getStackTraceString(jsonException));
            throw new RuntimeException(jsonException);
        }
    }

    /**
     * Same flow as recordAnalyticsEvent, with the currency settings from the current
     * configuration's virtual currency and the awarded amount added first.
     */
    protected void recordAnalyticsRewardEvent(HYPRMediateAnalyticsEvent event, HyprMediateAdapter adapter, String context, double eCPM, long rewardValue) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (!helper.getAnalyticsLoggingEnabled()) return;

        try {
            JSONObject parameters = new JSONObject();

            VirtualCurrency virtualCurrency = helper.currentConfiguration.virtualCurrency;

            // A plain put placed before addAdapterInfoToParameters, so the eCPM passed in
            // overrides the adapter's configured eCPM.
            parameters.put("ad_provider_eCPM", eCPM);
            parameters.put("virtual_currency_exchange_rate", virtualCurrency.exchangeRate);
            parameters.put("virtual_currency_awarded", rewardValue);
            parameters.put("virtual_currency_name", virtualCurrency.name);
            parameters.put("virtual_currency_reward_max", virtualCurrency.rewardMax);
            parameters.put("virtual_currency_reward_min", virtualCurrency.rewardMin);
            parameters.put("virtual_currency_round_up", virtualCurrency.roundUp);

            updateDictionaryIfKeyDoesNotExist(parameters, "context", context);

            if (adapter != null)
                parameters = addAdapterInfoToParameters(parameters, adapter);

            writeEvent(event, parameters, helper.analyticsEndpoint(), helper.analyticsAPIKey());
        } catch (JSONException jsonException) {
            HyprMediateLog.e("JSON Exception recording event = " + event + " " + Log.getStackTraceString(jsonException));
            throw new RuntimeException(jsonException);
        }
    }

    /**
     * Convenience overload that reports without an exception or stack trace.
     */
    public void recordError(@Nullable AnalyticsEvent event, @Nullable HyprMediateAdapter adapter) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        recordError(event, adapter, null);
    }

    /**
     * The local log is written before the enabled check, so errors show up in the log even when
     * analytics is off. A null event is posted as an empty object filled only by adapter info, the
     * stack trace and writeEvent's fields. Errors go to the error-reporting endpoint and key, not
     * the analytics ones.
     */
    public void recordError(@Nullable AnalyticsEvent event, @Nullable HyprMediateAdapter adapter, @Nullable Exception e) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        try {
            JSONObject postedJSON = null;

            if (event != null)
                postedJSON = event.toJSON();

            logError(postedJSON, adapter, e);

            if (!helper.getAnalyticsLoggingEnabled()) return;

            if (postedJSON == null)
                postedJSON = new JSONObject();

            if (adapter != null)
                postedJSON = addAdapterInfoToParameters(postedJSON, adapter);

            if (e != null)
                postedJSON.put("stack_trace", getStackTrace(e));

            writeEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventError, postedJSON, helper.errorReportingEndpoint(), helper.errorReportingAPIKey());

        } catch (JSONException jsonException) {
            HyprMediateLog.e("JSON Exception recording error = " + Log.getStackTraceString(jsonException));
            throw new RuntimeException(jsonException);
        }
    }

    /**
     * Each pending validation error is logged and posted only when logging is enabled. The list is
     * cleared either way, so with logging off the errors are dropped. A JSONException is rethrown
     * before the clear runs, which leaves the list intact.
     */
    protected void reportPendingValidationErrorsForAppConfig() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        List<com.draratix.mediate.model.AnalyticsEvent> validationErrors = helper.validationErrors();
        try {
            if (helper.getAnalyticsLoggingEnabled()) {
                for (AnalyticsEvent event : validationErrors) {
                    JSONObject e = event.toJSON();
                    logError(e, null, null);
                    writeEvent(HYPRMediateAnalyticsEvent.HYPRMediateAnalyticsEventError, e, helper.errorReportingEndpoint(), helper.errorReportingAPIKey());
                }
            }
        } catch (JSONException jsonException) {
            HyprMediateLog.e("JSONException while recording validation errors : " + Log.getStackTraceString(jsonException));
            throw new RuntimeException(jsonException);
        }

        helper.clearValidationErrors();
    }

    /**
     * First writer wins: an existing key is never overwritten and a null value is never stored.
     * For example, if context "a" is already set, a later call with "b" keeps "a".
     */
    protected void updateDictionaryIfKeyDoesNotExist(@NonNull JSONObject parameters, @NonNull String key, @Nullable Object value) throws JSONException {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (!parameters.has(key) && value != null)
            parameters.putOpt(key, value);
    }

    /**
     * A null endpoint logs an error and drops the event. Otherwise it adds shared fields the
     * caller has not already set: the config dumps when full logging is on, then device, SDK, user
     * and identifier fields, with configuration fields only when a configuration exists.
     */
    protected void writeEvent(@NonNull HYPRMediateAnalyticsEvent event, @NonNull JSONObject parameters, @Nullable String endpoint, @NonNull String apiKey) throws JSONException {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (endpoint == null) {
            HyprMediateLog.e("Error: Reporting endpoint unavailable.");
        }
        else {
            Configuration theConfig = helper.currentConfiguration();
            if (helper.logFullConfig() && theConfig != null) {
                updateDictionaryIfKeyDoesNotExist(parameters, "config_from_server", theConfig.toJSON());
                updateDictionaryIfKeyDoesNotExist(parameters, "generated_config", helper.generateCurrentConfiguration());
            }

            updateDictionaryIfKeyDoesNotExist(parameters, "daily_view_count", HyprMediate.getInstance().userCapping.todaysViewCount());
            updateDictionaryIfKeyDoesNotExist(parameters, "platform", "" + System.getProperty("os.name"));
            updateDictionaryIfKeyDoesNotExist(parameters, "platform_name", "Android");
            updateDictionaryIfKeyDoesNotExist(parameters, "platform_version", Build.VERSION.RELEASE);
            updateDictionaryIfKeyDoesNotExist(parameters, "device_type", Build.MODEL);
            // Placeholder string, not a real address. It is the field the keen addon reads as its
            // ip input.
            updateDictionaryIfKeyDoesNotExist(parameters, "ip_address", "${keen.ip}");
            updateDictionaryIfKeyDoesNotExist(parameters, "connection_type", helper.getConnectionType());
            updateDictionaryIfKeyDoesNotExist(parameters, "device_locale", helper.locale());

            if (theConfig != null) {
                updateDictionaryIfKeyDoesNotExist(parameters, "generation_number", theConfig.generationNumber);
                updateDictionaryIfKeyDoesNotExist(parameters, "app_id", theConfig.appID);
                updateDictionaryIfKeyDoesNotExist(parameters, "app_name", theConfig.appName);
                updateDictionaryIfKeyDoesNotExist(parameters, "distributor_id", theConfig.distributorID);
                updateDictionaryIfKeyDoesNotExist(parameters, "distributor_name", theConfig.distributorName);
            }

            updateDictionaryIfKeyDoesNotExist(parameters, "sdk_version", HyprMediate.getInstance().version());
            updateDictionaryIfKeyDoesNotExist(parameters, "adapter_api_version", 3);
            updateDictionaryIfKeyDoesNotExist(parameters, "is_production", !helper.isDevelopmentBuild());
            updateDictionaryIfKeyDoesNotExist(parameters, "user_id", helper.userId());

            if (helper.customInfo() != null)
                updateDictionaryIfKeyDoesNotExist(parameters, "custom_info", new JSONObject(helper.customInfo().customInfo));

            // Without an advertising id the device id is sent. With one, advertising_id is sent
            // together with advertising_tracking_enabled, which is the inverse of the opt-out
            // flag.
            if (helper.gaid() == null) {
                updateDictionaryIfKeyDoesNotExist(parameters, "device_unique_id", helper.deviceId());
            } else {
                updateDictionaryIfKeyDoesNotExist(parameters, "advertising_id", helper.gaid());
                updateDictionaryIfKeyDoesNotExist(parameters, "advertising_tracking_enabled", helper.optedOutGaid() ? false : true);
            }

            updateDictionaryIfKeyDoesNotExist(parameters, "bundle_id", helper.getPackageName());
            updateDictionaryIfKeyDoesNotExist(parameters, "installer_package_name", helper.getInstallerName());

            updateDictionaryIfKeyDoesNotExist(parameters, "application_version_name", helper.versionName());
            updateDictionaryIfKeyDoesNotExist(parameters, "application_version_code", helper.versionCode());

            // A plain put, unlike the fields above, so any keen value the caller supplied is
            // replaced.
            parameters.put("keen", getKeenObject());

            // The URL is built from the endpoint and the event name. An endpoint E and event name
            // N give E/events/N.
            postToUrl(endpoint + "/events/" + event.getEventName(), parameters, apiKey);
        }
    }
}
