/*
 * Sends the app's REST commands as HTTP GETs and routes the replies back to decoders. sendRestCall
 * encodes the parameters, buildUrl adds the session fields and the command's query string, and
 * makeHttpCall records the tag in pendingRequests before a callback-based request whose reply goes
 * through createResponse and handleResponse to a decoder. On a request error only two tags get
 * further handling: 104 goes to AppUtils, and 1001 gets a synthetic timeout reply or a retry on
 * the failover host. pendingRequests is a plain HashMap shared by all these paths.
 */
package app.restcall.http;

import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.util.AppUtils;
import app.restcall.RestCallDecoder;
import app.restcall.RestCallDecoderFactory;
import app.restcall.RestCallEncoder;
import app.restcall.RestCallEncoderFactory;
import app.alvirio.ServerUrls;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import common.util.ExceptionFormatter;

import java.util.HashMap;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.datatype.DTCommonRestCallResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonHttpCallManager {
    /**
     * The instance is created once, when getInstance first touches the holder class.
     */
    public static class InstanceHolder {
        public static CommonHttpCallManager instance = new CommonHttpCallManager();

    }
    /**
     * Keyed and valued by the command tag as a string; an entry is removed in handleResponse, or in
     * makeHttpCall when sending throws.
     */
    public HashMap<String, String> pendingRequests = new HashMap<>();	// Command tags of the requests currently in flight

    public static CommonHttpCallManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * For any tag other than 104 a second put only overwrites the same key, so two calls of one
     * tag share a single entry, and the first reply removes it.
     */
    public final boolean tryStartRequest(DTCommonRestCallCmd cmd) {
        int commonRestCallType = cmd.getCommandTag();
        String key = String.valueOf(commonRestCallType);
        if (isRequesting(commonRestCallType)) {
            DTLog.e("CommonHttpCallManager", "the request " + key + " is requesting now, do not request again");
            return false;
        }

        pendingRequests.put(key, key);
        return true;
    }

    /**
     * A tag counts as in flight only if it is pending and is 104; for example, a pending 1001
     * returns false, so a second 1001 may be sent while the first one runs.
     */
    public final boolean isRequesting(int commonRestCallType) {
        if (!pendingRequests.containsKey(String.valueOf(commonRestCallType))) {
            return false;
        }

        // Only command 104 is kept from running twice at once
        switch (commonRestCallType) {
            case 104:
                return true;
            default:
                return false;
        }

    }

    /**
     * For 104 the error goes to AppUtils.handleRequestError with the command, and true tells
     * onError to do nothing more.
     */
    public final boolean handleLocal(DTCommonRestCallCmd cmd) {
        if (cmd.getCommandTag() == 104) {
            AppUtils.handleRequestError(104, cmd);
            return true;
        }
        return false;
    }

    /**
     * Wraps reply text, real or synthetic, with the command's cookie and tag, so the factory can
     * pick a decoder by tag and the decoder gets the cookie back.
     */
    public final DTCommonRestCallResponse createResponse(String responseData, DTCommonRestCallCmd cmd) {
        DTCommonRestCallResponse response = new DTCommonRestCallResponse();
        response.responseData = responseData;
        response.setCommandCookie(cmd.getCommandCookie());
        response.setCommandTag(cmd.getCommandTag());
        return response;
    }

    /**
     * Resends the failed request to the failover host and tracks its start, success and failure.
     * The URL is the original one with the primary base replaced by ServerUrls.getFailoverUrl();
     * if the URL does not contain that base, the same URL is requested again. No timeouts are set
     * on this call, unlike the first attempt.
     */
    public final void doFailOver(Call call, final DTCommonRestCallCmd cmd) throws JSONException {
        AnalyticsTracker.getInstance().trackEventImpl("do_failover", "zalvidex_failover", "checkin", 0L);
        // Retry the same request against the failover host
        String url = call.request().url().toString();
        url = url.replace("https://primary-cdn.example/api", ServerUrls.getFailoverUrl());
        DTLog.i("CommonHttpCallManager", "doFailOver " + url);
        try {
            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    AnalyticsTracker.getInstance().trackEventImpl("do_failover", "zalvidex_failover_success", "checkin", 0L);
                    DTLog.i("CommonHttpCallManager", "doFailOver makeHttPCall onResponse response: " + response);
                    DTCommonRestCallResponse commonResponse = createResponse(response, cmd);
                    handleResponse(commonResponse);
                }

                // A failover error becomes a Result -987, ErrCode -1 reply with the reason Time
                // out and is decoded as usual, so the decoder sees a failure and not silence.
                @Override
                public void onError(Call call, Exception e, int id) {
                    AnalyticsTracker.getInstance().trackEventImpl("do_failover", "zalvidex_failover_failed", "checkin|" + e.toString(), 0L);
                    DTLog.i("CommonHttpCallManager", "doFailOver " + e.toString());
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Result", -987);
                        jsonObject.put("Reason", "Time out");
                        jsonObject.put("ErrCode", -1);
                        DTCommonRestCallResponse commonResponse = createResponse(jsonObject.toString(), cmd);
                        handleResponse(commonResponse);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Result", -987);
                jsonObject.put("Reason", "Exception");
                jsonObject.put("ErrCode", -1);
                DTCommonRestCallResponse commonResponse = createResponse(jsonObject.toString(), cmd);
                handleFailure(commonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The tag is cleared before the decoder is created, so it is free again even if decoding
     * throws.
     */
    public final void handleResponse(DTCommonRestCallResponse commonResponse) {
        DTLog.i("CommonHttpCallManager", "onCommonHttpCall " + commonResponse.toString() + " responseData " + commonResponse.responseData);
        pendingRequests.remove(String.valueOf(commonResponse.getCommandTag()));
        RestCallDecoder decoder = RestCallDecoderFactory.createDecoder(commonResponse);
        decoder.decode();
        decoder.onRestCallResponse();
    }

    /**
     * Unlike handleResponse, it neither decodes the reply nor clears the tag; it only calls
     * onFailover on decoders that implement FailoverCallback.
     */
    public final void handleFailure(DTCommonRestCallResponse commonResponse) {
        RestCallDecoder decoder = RestCallDecoderFactory.createDecoder(commonResponse);
        if (decoder instanceof FailoverCallback) {
            ((FailoverCallback) decoder).onFailover();
        }
    }

    /**
     * The tag on the sent command is the one the encoder sets, and that tag later selects the
     * decoder.
     */
    public static void sendRestCall(int restCallType, DTRestCallBase base) {
        DTLog.i("CommonHttpCallManager", "commonRestCall restCallType = " + restCallType);
        RestCallEncoder encoder = RestCallEncoderFactory.createEncoder(restCallType, base);
        DTCommonRestCallCmd cmd = encoder.buildCommand();
        getInstance().makeHttpCall(buildUrl(cmd), cmd);
    }

    /**
     * Produces <server>/proxy/<apiName>?userId=..&deviceId=..&token=..&TrackCode=..&t=<now in ms>,
     * followed by the command's params. The encoders start their params with &, so they join as
     * further fields; for example, verifyAccessCode ends with &json=..&type=..&accessCode=... The
     * server base depends on whether the build type is 1, and each call asks TpClient for a track
     * code for the tag.
     */
    public static String buildUrl(DTCommonRestCallCmd cmd) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerUrls.getServerUrl(TpClient.getBuildType() == 1));
        sb.append("/proxy/");
        sb.append(cmd.getApiName());
        sb.append("?");
        sb.append("userId=");
        sb.append(AppInfo.getInstance().getUserId());
        sb.append("&");
        sb.append("deviceId=");
        sb.append(TpClient.getInstance().getDeviceId());
        sb.append("&");
        sb.append("token=");
        sb.append(TpClient.getInstance().getLoginToken());
        sb.append("&");
        sb.append("TrackCode=");
        sb.append(TpClient.getInstance().allocTrackCode(cmd.getCommandTag()));
        sb.append("&t=");
        sb.append(System.currentTimeMillis());

        String apiParams = cmd.getApiParams();
        if (apiParams != null && !apiParams.isEmpty()) {
            sb.append(cmd.getApiParams());
        }

        return sb.toString();
    }

    /**
     * When a 104 is already pending, the call is dropped with only the log inside tryStartRequest.
     * Otherwise the GET runs with 5-second connect, read and write timeouts.
     */
    public final void makeHttpCall(String url, final DTCommonRestCallCmd cmd) {
        if (!tryStartRequest(cmd)) {
            return;
        }
        DTLog.i("CommonHttpCallManager", "makeHttPCall url: " + url);
        try {
            OkHttpUtils.get().url(url).build().writeTimeOut(5000L).readTimeOut(5000L).connTimeOut(5000L).execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    DTLog.i("CommonHttpCallManager", "makeHttPCall onResponse response: " + response);
                    DTCommonRestCallResponse commonResponse = createResponse(response, cmd);
                    handleResponse(commonResponse);
                }

                @Override
                public void onError(final Call call, Exception e, int id) {
                    DTLog.i("CommonHttpCallManager", "makeHttPCall onFailure exception: " + ExceptionFormatter.format(e));
                    if (!handleLocal(cmd)) {
                        if (cmd.getCommandTag() == 1001) {
                            AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "checkin_failed", e.toString(), 0L);
                            if (TpClient.getBuildType() == 1) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("Result", -987);
                                    jsonObject.put("Reason", "Time out");
                                    jsonObject.put("ErrCode", -1);
                                    DTCommonRestCallResponse commonResponse = createResponse(jsonObject.toString(), cmd);
                                    handleResponse(commonResponse);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                return;
                            }
                            try {
                                doFailOver(call, cmd);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // A throw while building or starting the request yields a Result -987, ErrCode -1
            // reply with the reason Exception, which goes to handleFailure and not to a decoder.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Result", -987);
                jsonObject.put("Reason", "Exception");
                jsonObject.put("ErrCode", -1);
                DTCommonRestCallResponse commonResponse = createResponse(jsonObject.toString(), cmd);
                // Here a send that throws clears the tag before handleFailure, so a later 104 can
                // be sent again.
                pendingRequests.remove(String.valueOf(cmd.getCommandTag()));
                handleFailure(commonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
