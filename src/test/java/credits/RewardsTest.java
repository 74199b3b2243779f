package credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.LuckyBoxActivity;
import me.elrania.app.im.ad.AdConfig;
import standin.server.Checkins;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;

/**
 * The lucky box rewards once its countdown has ended, and not past the server's daily
 * reward limit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {

    @Test
    public void luckyBoxRewardsWhenItsCountdownEnds() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        // The ads the login switched on count from the next time the main screen comes back.
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        View box = main.findViewById(ViewIds.rl_lucky_box);
        // After the pause and resume, the box's visibility is polled for up to 10 s.
        assertTrue("the main screen shows the lucky box", AppDriver.runUntil(() -> box.getVisibility() == View.VISIBLE, 10000));
        box.performClick();
        LuckyBoxActivity lucky = (LuckyBoxActivity) AppDriver.follow(5000);
        // A positive needShowTime means the box opens with a countdown running.
        assertTrue("the box counts down", lucky.needShowTime > 0);
        float before = CreditsApp.balance(server);

        lucky.findViewById(ViewIds.rl_lucky_box).performClick();
        AppDriver.run(1000);
        // A click during the countdown leaves rewardPending false.
        assertFalse("not before the countdown ends", lucky.rewardPending);

        String open = lucky.getString(StringResources.get_tip);
        // The countdown's end is read from the time text switching to the get_tip string, waiting
        // up to 30 s.
        assertTrue("the countdown ends", AppDriver.runUntil(() -> open.equals(lucky.timeText.getText().toString()), 30000));
        lucky.findViewById(ViewIds.rl_lucky_box).performClick();
        assertTrue("the reward arrives", AppDriver.runUntil(() -> lucky.rewardSuccess, 10000));
        // The expected credit comes from the lucky box ad config and is multiplied by CREDIT_MB to
        // give megabytes.
        float credits = (float) AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getCredit();
        assertEquals("the box's credits in MB", before + credits * Checkins.CREDIT_MB, CreditsApp.balance(server), 0.001);
        assertEquals(View.VISIBLE, lucky.openBoxImage.getVisibility());
        AppDriver.show(lucky, "lucky-box");
        lucky.onBackPressed();
        // After a reward, the back press leaves result code -100. The refused case below leaves 0.
        assertEquals(-100, shadowOf(lucky).getResultCode());
    }

    @Test
    public void luckyBoxIsNotRewardedPastTheDailyLimit() {
        LocalServer server = AppDriver.server();
        CreditsApp.startToMain(server);
        synchronized (server.state()) {
            // Stores a count of 20 for today's day key ending in /5003 on the account, under the
            // server lock.
            CreditsApp.user(server).rewardsPerDay.put(ServerState.day(System.currentTimeMillis()) + "/5003", 20);
        }
        float before = CreditsApp.balance(server);
        LuckyBoxActivity lucky = AppDriver.start(LuckyBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuckyBoxActivity.class).putExtra("need_show_time", 0));
        lucky.findViewById(ViewIds.rl_lucky_box).performClick();
        // The refusal arrives as a toast with this text, and the balance stays unchanged.
        assertTrue("the refusal arrives", AppDriver.runUntil(() -> "Sorry,unknown error!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(lucky.rewardSuccess);
        assertEquals(before, CreditsApp.balance(server), 0.001);
        lucky.onBackPressed();
        assertEquals(0, shadowOf(lucky).getResultCode());
    }
}
