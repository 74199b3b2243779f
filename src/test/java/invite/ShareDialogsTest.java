/*
 * Covers the share and invite dialogs and the reward reports they lead to, checked against the
 * server's user record. The first test installs Twitter and Instagram packages through the package
 * manager shadow. It shares twice to one and once to the other, and expects one paid report per
 * share type and day. The second posts to Facebook twice through InviteUtils, expecting
 * ShareRewardConfig to turn off after the first post, then shares through the NetFree dialog. The
 * third feeds the invitee's auto add-friend message to InviteBonusUtil twice and expects a single
 * bonus and a fresh balance read.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ads.stats.AppInfo;
import app.invite.InviteBonusUtil;
import app.res.dimen.ViewIds;
import app.reward.ShareRewardConfig;
import app.util.AlertFactory;
import app.util.InviteUtils;
import me.elrania.app.im.activity.InviteFirstActivity;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.manager.DTApplication;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.SkyMainActivity;

/** The share and invite dialogs, the social-share reports and the invite bonus check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogsTest {

    /** The share dialog of the invite page: each social share is reported and pays once a day. */
    @Test
    public void shareDialogReportsTwitterAndInstagramSharesOnceADay() {
        // Installed before the app starts, so the share intents aimed at these packages have
        // somewhere to go.
        install("com.twitter.android");
        install("com.instagram.android");
        SkyMainActivity main = Invites.mainScreen();
        ServerState.User me = Invites.me();
        float before = Invites.balance(me);
        InviteFirstActivity page = AppDriver.start(InviteFirstActivity.class, new Intent(main, InviteFirstActivity.class));
        page.moreShareLayout.performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        AppDriver.run(300);

        Invites.clickItem(share, "Twitter");
        Intent tweet = AppDriver.nextStarted();
        assertEquals("com.twitter.android", tweet.getPackage());
        // The tweet text must carry the invite URL that InviteUtils gives for 7.
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains(InviteUtils.getInviteUrl(7)));
        // A second Twitter share on the same day; the balance check below shows it adds nothing.
        Invites.clickItem(share, "Twitter");
        Invites.clickItem(share, "Instagram");
        assertEquals("com.instagram.android", AppDriver.nextStarted().getPackage());
        // 3000 ms lets the report requests finish before the server state is read.
        AppDriver.run(3000);
        synchronized (Invites.state()) {
            // The server keys share days as its day string for now, a slash, and a share type.
            String today = ServerState.day(System.currentTimeMillis());
            assertTrue(me.socialShareDays.contains(today + "/2") && me.socialShareDays.contains(today + "/10"));
        }
        // Trace: 20 for Twitter plus 20 for Instagram gives before + 40, and the repeated Twitter
        // share adds nothing.
        assertEquals("20 MB a share type and day", before + 40, Invites.balance(me), 0.01);
    }

    /** A Facebook post is reported once a day (ShareRewardConfig); the NetFree dialog shares its text. */
    @Test
    public void facebookPostIsRewardedOnceADayAndNetFreeSharesItsText() {
        SkyMainActivity main = Invites.mainScreen();
        ServerState.User me = Invites.me();
        float before = Invites.balance(me);
        InviteUtils.shareToFacebook(main);
        AppDriver.run(300);
        // The first post is rewarded and turns the flag off; the +20 check below shows that the
        // second post is not paid.
        assertFalse("today's post was rewarded", ShareRewardConfig.isEnabled());
        InviteUtils.shareToFacebook(main);
        AppDriver.run(3000);
        assertEquals(before + 20, Invites.balance(me), 0.01);

        Dialog netFree = AlertFactory.showNetFreeShareDialog(main);
        // The button must start a chooser wrapping a send intent whose text is the remote config's
        // netFreeContent, and it must close the dialog.
        netFree.findViewById(ViewIds.tv_btn).performClick();
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DTApplication.getInstance().getRemoteConfig().getString("netFreeContent"),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(netFree.isShowing());
    }

    /**
     * The invitee's auto add-friend message makes the inviter's app ask ValidateInviteBonus: the
     * bonus is paid once an invitee, and the balance is read again.
     */
    @Test
    public void inviteeMessageValidatesInviteBonusOnce() {
        Invites.mainScreen();
        ServerState.User me = Invites.me();
        Invites.Friend invitee = new Invites.Friend();
        // The invitee binds first, so the server has a real invitee behind the message.
        assertEquals(1, invitee.bind(me.inviteCode).getIntValue("result"));
        // Taken after the binding, so only the bonus moves the balance in the checks below.
        float before = Invites.balance(me);

        JSONObject content = new JSONObject();
        content.put("id", String.valueOf(invitee.user().publicUserId));
        // The name is Base64 text without line wraps.
        content.put("name", Base64.encodeToString("Friend".getBytes(), Base64.NO_WRAP));
        content.put("deviceid", invitee.deviceId);
        DTMessage message = new DTMessage();
        message.setSenderId(invitee.userId);
        message.setContent(content.toJSONString());
        InviteBonusUtil.handleAutoAddFriendMessage(message);
        // Handled twice; the final +500 check shows that the second message pays nothing.
        InviteBonusUtil.handleAutoAddFriendMessage(message);

        // Waits until the app's cached balance equals the server's and is above before, which
        // shows the app read the balance again after the payment.
        assertTrue("the balance was read again", AppDriver.runUntil(() ->
                AppInfo.getInstance().getBalance() == Invites.balance(me) && Invites.balance(me) > before, 10000));
        // A further second gives any payment from the second message time to arrive before the
        // final check.
        AppDriver.run(1000);
        assertEquals("500 MB once an invitee", before + 500, Invites.balance(me), 0.01);
    }

    /**
     * Registers a minimal PackageInfo with the package manager shadow, enough for the package to
     * count as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
