/*
 * Tests the invite page InviteFirstActivity: opening it from the drawer, copy and share, the share
 * and invite-way dialogs, and the follow bonus. The first test waits until SkyAppInfo's current
 * host holds the account's invite code, then checks the copy row, the clipboard, the chooser and
 * the SMS body. The second clicks the follow row twice and checks that only one payment arrives.
 * It then starts the page twice more: the first start lets the page read the bonus config, and the
 * second builds its rows from that config.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.alvirio.SkyAppInfo;
import app.config.AppConstants;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.InviteFirstActivity;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.SkyMainActivity;

/** The invite page (InviteFirstActivity) opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitePageTest {

    @Test
    public void drawerOpensInvitePageThatCopiesAndShares() {
        SkyMainActivity main = Invites.mainScreen();
        main.findViewById(ViewIds.rl_invite).performClick();
        InviteFirstActivity page = (InviteFirstActivity) AppDriver.follow(5000);
        assertNotNull("the drawer opens the invite page", page);

        String code = Invites.me().inviteCode;
        // Invites.mainScreen cleared the current host to null, so a match here can only come from
        // this page's own request.
        assertTrue("/getSharedInviteLink gave the account's invite key",
                AppDriver.runUntil(() -> code.equals(SkyAppInfo.getInstance().getCurrentHost()), 10000));
        assertEquals(View.VISIBLE, page.copyInviteLayout.getVisibility());
        // The link shown on the page is the store URL constant.
        assertEquals(AppConstants.playStoreUrl, page.inviteUrl.getText().toString());
        AppDriver.show(page, "invite-first");

        page.copyInviteLayout.performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // contains accepts any text around the URL in the copied text.
        assertTrue(clipboard.getText().toString().contains(AppConstants.playStoreUrl));
        // Copying also starts a system chooser, read back as the next started intent.
        Intent chooser = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        page.moreShareLayout.performClick();
        AppDriver.run(300);
        List<String> share = Invites.texts(ShadowDialog.getLatestDialog());
        // The whole list is the failure message, so a failure shows what the dialog held.
        assertTrue(share.toString(), share.contains(page.getString(StringResources.sky_shared_ontwitter))
                && share.contains(page.getString(StringResources.sky_share_on_instagram)));

        page.moreInviteLayout.performClick();
        Dialog invite = ShadowDialog.getLatestDialog();
        AppDriver.run(300);
        List<String> ways = Invites.texts(invite);
        // containsAll checks that the four ways are present without fixing their order.
        assertTrue(ways.toString(), ways.containsAll(List.of("WhatsApp", "SMS", "Email", "Telegram")));
        Invites.clickItem(invite, "SMS");
        Intent sms = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body is the invite_content string formatted with the store URL.
        assertEquals(page.getString(StringResources.invite_content, AppConstants.playStoreUrl), sms.getStringExtra("sms_body"));
    }

    /**
     * The follow bonus (/addFollowBonus) pays once; the page shows a follow row while
     * /getBonusConfig says the bonus can still be had, as the page last heard it.
     */
    @Test
    public void followBonusIsPaidOnceAndHidesItsRow() {
        SkyMainActivity main = Invites.mainScreen();
        ServerState.User me = Invites.me();
        float before = Invites.balance(me);
        InviteFirstActivity page = AppDriver.start(InviteFirstActivity.class, new Intent(main, InviteFirstActivity.class));
        // Two clicks in a row; the +50 check below shows that the second click adds nothing.
        page.followFbLayout.performClick();
        page.followFbLayout.performClick();
        // 3000 ms lets both requests finish before the balance is read.
        AppDriver.run(3000);
        assertEquals(before + 50, Invites.balance(me), 0.01);

        AppDriver.start(InviteFirstActivity.class, new Intent(main, InviteFirstActivity.class)); // hears the config
        // The notify flag turning true is the sign the test waits on that the config was read.
        assertTrue(AppDriver.runUntil(() -> SkyAppInfo.getInstance().isNotifyEnabled(), 10000));
        page = AppDriver.start(InviteFirstActivity.class, new Intent(main, InviteFirstActivity.class));
        // After the paid follow, the Facebook row is gone while the Instagram follow row still
        // shows.
        assertEquals(View.GONE, page.followFbLayout.getVisibility());
        assertEquals(View.VISIBLE, page.followInsLayout.getVisibility());
    }
}
