/*
 * Checks that an invite reaching the app as a view intent to SplashActivity ends with the app's
 * new account bound to the inviter. One test asks the web API for the friend's shared link and
 * checks that the manifest routes it to SplashActivity, then launches through it. The other passes
 * a Facebook App Links bundle whose target_url carries an inviteKey. Both wait for the server to
 * record the friend as the inviter. The After hook clears the invite parameter the app stored.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.stats.AppInfo;
import app.pref.SkyPreferences;
import start.AppDriver;
import zalvidex.ui.activity.SplashActivity;

/** An invite link that opens the app on a new device binds the inviter's code once registered. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteLinkTest {

    /**
     * Runs even when a test fails, so a failing test still leaves no link behind.
     */
    @After
    public void forgetLink() {
        AppInfo.getInstance().setInviteParam(""); // a later test's process has no link
    }

    @Test
    public void sharedInviteLinkBindsTheCodeAfterFirstRegistration() {
        Invites.Friend friend = new Invites.Friend();
        // LinkedHashMap keeps the parameters in insertion order for EncodeUtils.encodeParam; web
        // adds the timestamp last.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("userId", friend.userId);
        p.put("token", friend.token);
        p.put("TrackCode", "1001");
        p.put("clientVersion", "1.0.0");
        p.put("deviceId", friend.deviceId);
        JSONObject link = Invites.Friend.web("/getSharedInviteLink?", p);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getString("InviteUrl")));
        // resolveActivity goes by the manifest's intent filters, so this checks that the link's
        // URL is one the app claims, and that the splash takes it.
        ResolveInfo opens = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SplashActivity.class.getName(), opens.activityInfo.name);

        // The explicit class pins the launch to SplashActivity, the activity the resolve step just
        // matched.
        view.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Invites.mainScreen(view);
        // Binding can only happen after the app has registered its own account, hence the 10000 ms
        // wait; the second wait checks that the app also stored the success.
        assertTrue("the code was bound", AppDriver.runUntil(() -> Invites.me().invitedBy == friend.user().userId, 10000));
        assertTrue(AppDriver.runUntil(SkyPreferences::isInviteCodeBindSuccess, 5000));
    }

    @Test
    public void facebookAppLinkInviteKeyIsBound() {
        Invites.Friend friend = new Invites.Friend();
        JSONObject data = new JSONObject();
        data.put("inviteKey", friend.code());
        Bundle appLink = new Bundle();
        // The App Links data is JSON, URL-encoded into the al_applink_data query of target_url,
        // which sits in a Bundle under the intent's own al_applink_data extra.
        appLink.putString("target_url", "https://fb.example/applink?al_applink_data=" + Uri.encode(data.toJSONString()));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("me.zalvidex.app://invite"));
        view.putExtra("al_applink_data", appLink);
        view.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());

        Invites.mainScreen(view);
        assertTrue("the code was bound", AppDriver.runUntil(() -> Invites.me().invitedBy == friend.user().userId, 10000));
    }
}
