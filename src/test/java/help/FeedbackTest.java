/*
 * Drives the feedback screen from the main screen and checks what the app hands to a mail app. The
 * test types an issue, taps the log option and submits. It then checks that a chooser wraps a send
 * intent of type message/rfc822 addressed to support, whose body holds the issue text and the
 * user's id and which carries a log attachment. Last, it waits for the thank-you toast. The
 * expected user id comes from the local server's record of this device, which ties the mail body
 * to the logged-in account.
 */
package help;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.main.core.common.R;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.FeedbackForMoreActivity;
import start.AppDriver;
import zalvidex.ui.activity.SkyMainActivity;

/** The feedback screen mails the user's text and the app's logs to support (SupportMailer). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {

    @Test
    public void feedbackOpensTheMailWithTextAndLogs() {
        SkyMainActivity main = HelpApp.startToMain();
        String userId = String.valueOf(HelpApp.user().userId);
        FeedbackForMoreActivity feedback = (FeedbackForMoreActivity) HelpApp.open(main.findViewById(ViewIds.iv_help));
        EditText content = feedback.findViewById(R.id.more_feedback_content);
        content.setText("The connection drops every hour");
        // The log option row is tapped before submitting; the EXTRA_STREAM check further down
        // expects the logs to be attached after this tap.
        feedback.findViewById(R.id.linear_more_feedback_log_option).performClick();
        AppDriver.show(feedback, "help-feedback");
        android.view.View submit = feedback.findViewById(R.id.more_feedback_submit);
        assertTrue("submit takes taps once there is text", submit.isClickable());
        submit.performClick();

        // A one-element array lets the polling lambda keep the intent it took, since a lambda can
        // only capture effectively final locals; runUntil stops once nextStarted returns one.
        Intent[] chooser = new Intent[1];
        assertTrue("the mail is handed to a mail app", AppDriver.runUntil(
                () -> (chooser[0] = AppDriver.nextStarted()) != null, 15000));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // A chooser intent carries the actual intent under EXTRA_INTENT, so the mail's action,
        // type, address, body and stream are all read from this inner intent.
        Intent mail = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@zalvidex.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The whole body is passed as the failure message, so a mismatch shows what the app
        // actually wrote.
        assertTrue(body, body.contains("Issue Details:\nThe connection drops every hour\n"));
        assertTrue(body, body.contains("UserId: " + userId + "\n"));
        Uri logs = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("the logs are attached", logs);
        assertTrue("the screen thanks the user", AppDriver.runUntil(() -> feedback.getString(R.string.sky_feed_toast)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
