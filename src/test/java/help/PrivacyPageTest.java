/*
 * Follows the path from the main screen through the help menu to the consent screen, then into the
 * privacy page. The test finds the one clickable span in the consent text and checks that the text
 * it covers is the request_consent_about string. It then calls the span's onClick. For the
 * WebViewActivity that opens, it checks the title and, through the WebView's shadow, the URL it
 * loaded, and that its done button closes it.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.WebViewActivity;
import start.AppDriver;
import zalvidex.ui.activity.HelpActivity;
import zalvidex.ui.activity.RequestConsentActivity;
import zalvidex.ui.activity.SkyMainActivity;

/** The privacy link of the consent screen opens the privacy page in WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivacyPageTest {

    @Test
    public void privacyLinkOpensThePrivacyPage() {
        SkyMainActivity main = HelpApp.startToMain();
        HelpActivity help = (HelpActivity) HelpApp.open(main.findViewById(ViewIds.ll_help));
        RequestConsentActivity consent = (RequestConsentActivity) HelpApp.open(help.findViewById(ViewIds.ll_dea_account_view));
        TextView text = consent.findViewById(ViewIds.tv_consent);
        // Clickable spans are collected over the whole text; exactly one link is expected.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's start and end positions cut out the text the link covers, which must be the
        // whole "about" string.
        assertEquals(consent.getString(StringResources.request_consent_about), text.getText().subSequence(
                ((Spanned) text.getText()).getSpanStart(links[0]), ((Spanned) text.getText()).getSpanEnd(links[0])).toString());
        // The span's onClick is called directly, with the TextView as its widget.
        links[0].onClick(text);

        // follow waits up to 3 s for the started screen and brings it up, so its views can be
        // read.
        WebViewActivity page = (WebViewActivity) AppDriver.follow(3000);
        assertEquals(consent.getString(StringResources.more_help_about_privacy),
                ((TextView) page.findViewById(ViewIds.webview_title)).getText().toString());
        // The shadow records the last URL given to loadUrl.
        assertEquals("http://www.zalvidex.example/privacy.html", shadowOf(page.webView).getLastLoadedUrl());
        AppDriver.show(page, "help-privacy");
        // The done button in the page's top bar finishes the screen.
        page.findViewById(ViewIds.webview_top_done).performClick();
        assertTrue(page.isFinishing());
    }
}
