/*
 * Helpers shared by the invite tests. mainScreen resets app singletons that Robolectric keeps
 * across tests and walks splash, welcome and the start button to SkyMainActivity. It then blocks
 * until the server's record of this device matches the token and user id the app holds. Friend
 * registers, activates and logs in a separate device over HTTP to the same server, and sends the
 * web API calls that device's app would send. Reads of ServerState objects are all made in blocks
 * synchronized on the state object. texts, clickItem and find walk a view tree to read, or click,
 * by the text it shows.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.ads.stats.AppInfo;
import app.alvirio.SkyAppInfo;
import app.res.dimen.ViewIds;
import app.util.EncodeUtils;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.ui.assist.MainDrawerAssist;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/**
 * Helpers of the invite tests: the app brought from its launcher to the main screen with a
 * registered, logged-in account, and friends: other phones whose app registered on the server
 * stand-in through the server's own API (the TpClient commands and the web API).
 */
final class Invites {
    private Invites() {
    }

    /** Splash, welcome, "Start", main screen; returns once the device is registered and logged in. */
    static SkyMainActivity mainScreen(android.content.Intent launch) {
        // Called for its effect before any reset or launch; the returned server is not kept here.
        AppDriver.server();
        // Robolectric keeps the app's singletons between tests: a new process starts these afresh.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        SkyAppInfo.getInstance().setCurrentHost(null);
        MainDrawerAssist.getInstance().release(); // an earlier test's main screen is gone
        // launch is null when the call comes through the no-argument mainScreen().
        AppDriver.start(SplashActivity.class, launch);
        // The splash is given up to 30000 ms to move on; the next activity is taken to be the
        // welcome screen with the tv_btn start button.
        Activity welcome = AppDriver.follow(30000);
        welcome.findViewById(ViewIds.tv_btn).performClick();
        SkyMainActivity main = (SkyMainActivity) AppDriver.follow(10000);
        // Reaching the main screen is not enough: the test waits up to 20000 ms for the server and
        // the app to agree on the login.
        assertTrue("the app registered and logged in", AppDriver.runUntil(Invites::loggedIn, 20000));
        // One more second lets the main screen settle after the login.
        AppDriver.run(1000);
        return main;
    }

    /** This run's device is activated, logged in, and the app holds its account and token. */
    private static boolean loggedIn() {
        // The lock is held for the whole check, so the device fields are read together.
        synchronized (state()) {
            ServerState.Device d = state().device(TpClient.getInstance().getDeviceId());
            // Every part must hold: a device record exists and is activated, its token is
            // non-empty and equals the app's, and its userId as text equals the app's user id. An
            // empty token on both sides therefore fails the check.
            return d != null && d.activated && !d.loginToken.isEmpty()
                    && d.loginToken.equals(TpClient.getInstance().getLoginToken())
                    && String.valueOf(d.userId).equals(AppInfo.getInstance().getUserId());
        }
    }

    static SkyMainActivity mainScreen() {
        return mainScreen(null);
    }

    static ServerState state() {
        return AppDriver.server().state();
    }

    /** The app's own account on the server. */
    static ServerState.User me() {
        synchronized (state()) {
            // The user is found by the id the app holds, so me() is only meaningful after
            // mainScreen's login check.
            return state().user(String.valueOf(AppInfo.getInstance().getUserId()));
        }
    }

    /**
     * Read under the lock, because rewards change the balance on the server side.
     */
    static float balance(ServerState.User u) {
        synchronized (state()) {
            return u.balance;
        }
    }

    /** The texts of the shown views under a dialog's window. */
    static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        // Starting at the decor view makes titles and buttons count, as well as the content.
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    /** Clicks the list row (a RecyclerView item) that shows the text. */
    static void clickItem(Dialog dialog, String text) {
        clickItem(dialog.getWindow().getDecorView(), text);
    }

    static void clickItem(View root, String text) {
        View v = find(root, text);
        // Climbs from the matched text view to the ancestor whose parent is a RecyclerView, that
        // is, the row itself, which is what gets clicked.
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            // A parent that is not a View, such as the root at the top of the window, ends the
            // climb with null.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // Fails, naming the text, when no view shows it or the view is not inside a RecyclerView
        // row.
        assertTrue("a row shows " + text, v != null);
        v.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares exactly with the CharSequence the TextView holds, untrimmed,
        // unlike collect, which trims.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The search is depth-first in child order and the first match wins, so duplicate
                // texts resolve to the earliest one in the tree.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        // A view that is invisible or gone hides its whole subtree, so none of its texts are
        // collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Blank texts are skipped, and the texts that are kept are trimmed.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Another phone with the app: registered, activated and logged in on the server stand-in. */
    static final class Friend {
        /**
         * A fresh random id, with hyphens removed, gives each friend its own device record.
         */
        final String deviceId = UUID.randomUUID().toString().replace("-", "");
        String userId;
        /**
         * The token starts empty because registration and activation are sent before login returns
         * one.
         */
        String token = "";

        Friend() {
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("appId", ServerState.APP_ID);
            clientInfo.put("appVersion", "1.0.0");
            JSONObject cmd = new JSONObject();
            // clientInfo is sent as a JSON string inside cmd, not as a nested object.
            cmd.put("clientInfo", clientInfo.toJSONString());
            JSONObject registered = tp("registerDevice", cmd);
            // Each step must answer ErrCode 0; the assertion message carries the whole answer.
            assertEquals(registered.toJSONString(), 0, registered.getIntValue("ErrCode"));
            // The same cmd object is reused: it gains activateType from the registration's
            // returnedAccessCode and is then sent both to activate and to login.
            cmd.put("activateType", registered.getIntValue("returnedAccessCode"));
            JSONObject activated = tp("activateDevice", cmd);
            assertEquals(activated.toJSONString(), 0, activated.getIntValue("ErrCode"));
            userId = activated.getString("userID");
            // Until this assignment, tp sends the empty token.
            token = tp("login", cmd).getString("loginToken");
        }

        ServerState.User user() {
            // Looked up again on each call, so it returns the user object the server currently
            // holds.
            synchronized (state()) {
                return state().user(userId);
            }
        }

        String code() {
            return user().inviteCode;
        }

        /** /userGrowth/bind as the friend's app sends it (RequestUtils.bindInviteCode). */
        JSONObject bind(String code) {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("deviceId", deviceId);
            p.put("userId", userId);
            p.put("token", token);
            p.put("country", "US");
            p.put("inviteCode", code);
            return web("/userGrowth/bind?", p);
        }

        /**
         * Every TP call wraps cmd with the device id and the current token, and POSTs it to /tp/
         * followed by the command name.
         */
        JSONObject tp(String command, JSONObject cmd) {
            JSONObject body = new JSONObject();
            body.put("deviceId", deviceId);
            body.put("loginToken", token);
            body.put("cmd", cmd);
            return JSON.parseObject(http("POST", "/tp/" + command, body.toJSONString()));
        }

        static JSONObject web(String path, Map<String, String> params) {
            // The caller's map is changed, since the timestamp is added to it; the encoded
            // parameters and path travel as the single content query value of /go.
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            return JSON.parseObject(http("GET", "/go?content=" + EncodeUtils.encodeParam(params, path), null));
        }

        static String http(String method, String path, String body) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + path).openConnection();
                c.setRequestMethod(method);
                if (body != null) {
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Statuses of 400 and above are read from the error stream, so the caller still
                // gets the server's body to assert on.
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    return bytes.toString(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // Any I/O or URL failure is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
