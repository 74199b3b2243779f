package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.res.dimen.ViewIds;
import start.AppDriver;
import zalvidex.ui.activity.DiagnoseActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.URLTestActivity;

/**
 * The URL test screen, reached from the hidden diagnose screen, fires the app's own REST calls
 * at the server and shows each raw reply; its two local buttons cycle their values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UrlTestScreenTest {

    /** Taps the button and waits for a new reply on the screen; returns it as JSON. */
    private static JSONObject reply(URLTestActivity screen, View button) {
        // Cleared first so the wait ends on this tap's reply and not on the previous one.
        screen.responseView.setText("");
        button.performClick();
        assertTrue("a reply is shown", AppDriver.runUntil(() -> screen.responseView.length() > 0, 10000));
        String text = screen.responseView.getText().toString();
        assertTrue(text, text.startsWith("response===\n"));
        // After the fixed prefix the rest must be one JSON object, or the parse throws.
        return JSON.parseObject(text.substring("response===\n".length()));
    }

    @Test
    public void buttonsFireRequestsAndShowTheRawReplies() {
        SkyMainActivity main = DebugApp.startToMain();
        View icon = main.findViewById(ViewIds.iv_icon);
        // Nine quick taps on the drawer's icon open the hidden diagnose screen.
        for (int i = 0; i < 9; i++) {
            icon.performClick();
        }
        DiagnoseActivity diagnose = (DiagnoseActivity) AppDriver.follow(3000);
        diagnose.testUrlButton.performClick();
        URLTestActivity screen = (URLTestActivity) AppDriver.follow(3000);

        // 1: the balance, as the server keeps it.
        JSONObject balance = reply(screen, screen.testButton1);
        // The server's balance is cut to an int before comparing, e.g. 123.7 against 123.
        assertEquals((int) DebugApp.balance(), balance.getIntValue("balance"));
        assertEquals(Color.BLACK, screen.responseView.getCurrentTextColor());

        // 12: follow bonus, type 35 first and 33 next; each pays once.
        float before = DebugApp.balance();
        JSONObject follow = reply(screen, screen.testButton12);
        assertEquals("type=35", ShadowToast.getTextOfLatestToast());
        assertEquals("50", follow.getString("traffic"));
        assertEquals(Color.RED, screen.responseView.getCurrentTextColor());
        reply(screen, screen.testButton12);
        assertEquals("type=33", ShadowToast.getTextOfLatestToast());
        assertTrue(DebugApp.user().followBonusTypes.contains(33) && DebugApp.user().followBonusTypes.contains(35));
        // Two follow bonuses of 50 each: 100 in all.
        assertEquals(before + 100, DebugApp.balance(), 0.01);

        // 14: the fixed redeem code is no code of this server: its refusal is shown as it came.
        JSONObject redeem = reply(screen, screen.testButton14);
        assertEquals(redeem.toString(), 60005, redeem.getIntValue("ErrCode"));
        AppDriver.show(screen, "debug-url-test");

        // 24 sends nothing: it shows the task id in effect and moves to the next.
        String last = screen.responseView.getText().toString();
        screen.testButton24.performClick();
        assertEquals("taskId=2", ShadowToast.getTextOfLatestToast());
        screen.testButton24.performClick();
        assertEquals("taskId=13", ShadowToast.getTextOfLatestToast());
        AppDriver.run(1000);
        assertEquals(last, screen.responseView.getText().toString());
    }
}
