/*
 * Walks the help menu reached from the side drawer, and the FAQ and tips screens it opens. Before
 * each test, HelpApp.startToMain brings up the main screen with the device logged in. After each
 * test, the Google setting is switched off again so that a later test starts without it. Screens
 * that are only started are checked through the next started intent. Screens that are opened are
 * brought up and then closed with their back row.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.alvirio.SkyAppInfo;
import app.pref.SettingsPrefs;
import app.res.dimen.ArrayRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.FeedbackForMoreActivity;
import start.AppDriver;
import zalvidex.ui.activity.FAQActivity;
import zalvidex.ui.activity.HelpActivity;
import zalvidex.ui.activity.RequestConsentActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.TipsAndTricksActivity;
import zalvidex.ui.activity.UpdateActivity;

/** The help menu (from the side drawer), the FAQ and the tips it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpPagesTest {
    /**
     * Set afresh before each test by start().
     */
    private SkyMainActivity main;

    @Before
    public void start() {
        main = HelpApp.startToMain();
    }

    @After
    public void switchOff() {
        // Tests that switch the setting on would otherwise leave it on for the tests that follow.
        SettingsPrefs.setGoogleEnabled(false);
    }

    /**
     * The help menu's rows open their screens, the website in a browser; while the login asks for
     * the compliant mode (isHostOnR 1) the tips and FAQ rows are hidden.
     */
    @Test
    public void helpMenuRowsOpenTheirScreens() {
        HelpActivity help = (HelpActivity) HelpApp.open(main.findViewById(ViewIds.ll_help));
        AppDriver.show(help, "help-menu");
        assertEquals(View.VISIBLE, help.tipsLayout.getVisibility());
        // updateMenuVisibility reads the compliant mode when it runs, so the mode is set to 1 just
        // for that call. Putting it back to 0 right after does not show the rows again, because
        // nothing re-runs the visibility update.
        SkyAppInfo.getInstance().updateHostOnR(1);
        help.updateMenuVisibility();
        SkyAppInfo.getInstance().updateHostOnR(0);
        assertEquals(View.GONE, help.tipsLayout.getVisibility());
        assertEquals(View.GONE, help.aboutLayout.getVisibility());

        // nextScreen waits up to 3 s for the started intent and compares only its class name; the
        // update, feedback and consent screens are not brought up here.
        help.updateLayout.performClick();
        assertEquals(UpdateActivity.class.getName(), HelpApp.nextScreen());
        help.feedbackLayout.performClick();
        assertEquals(FeedbackForMoreActivity.class.getName(), HelpApp.nextScreen());
        help.findViewById(ViewIds.ll_dea_account_view).performClick();
        assertEquals(RequestConsentActivity.class.getName(), HelpApp.nextScreen());
        help.websiteLayout.performClick();
        // The website row opens a plain ACTION_VIEW intent for a browser, so its URL is read
        // straight off the intent.
        Intent site = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.zalvidex.example", site.getDataString());
        help.backLayout.performClick();
        assertTrue(help.isFinishing());
    }

    /**
     * With the diagnose screen's Google switch on (no compliant mode) the FAQ row shows; the
     * page closes with back.
     */
    @Test
    public void faqOpensFromHelpAndCloses() {
        SettingsPrefs.setGoogleEnabled(true);
        HelpActivity help = (HelpActivity) HelpApp.open(main.findViewById(ViewIds.ll_help));
        // The FAQ row only shows because the Google switch was turned on above.
        FAQActivity faq = (FAQActivity) HelpApp.open(help.aboutLayout);
        // The screen's texts serve as the failure message, so a missing "FAQ" shows what the
        // screen did show.
        assertTrue(AppDriver.texts(faq).toString(), AppDriver.texts(faq).contains("FAQ"));
        AppDriver.show(faq, "help-faq");
        faq.backLayout.performClick();
        assertTrue(faq.isFinishing());
    }

    /** Ten tips under two headings; a tapped tip opens its text, a second tap closes it. */
    @Test
    public void tipsListOpensATipOnTap() {
        SettingsPrefs.setGoogleEnabled(true);
        HelpActivity help = (HelpActivity) HelpApp.open(main.findViewById(ViewIds.ll_help));
        TipsAndTricksActivity tips = (TipsAndTricksActivity) HelpApp.open(help.tipsLayout);
        assertEquals(tips.getString(StringResources.tips), tips.titleView.getText().toString());
        ListView list = tips.tipsList;
        // populateItems lays out the adapter's rows so getChildAt returns them; it is repeated
        // after each tap because the tapped row changes.
        shadowOf(list).populateItems();
        String[] titles = tips.getResources().getStringArray(ArrayRes.sky_tips_and_tricks_titles);
        String[] contents = tips.getResources().getStringArray(ArrayRes.sky_tips_and_tricks_contents);
        assertEquals(tips.getString(StringResources.sky_tips_and_tricks_general),
                ((TextView) list.getChildAt(0).findViewById(ViewIds.tips_and_tricks_header)).getText().toString());
        // With row 0 taken by the first heading and a second heading before it, row 7 holds tip 5
        // (7 minus 2 heading rows).
        assertEquals(titles[5], title(list, 7));

        // The first tap opens the tip's content; the second tap, further down, hides it (GONE)
        // again.
        list.getChildAt(7).performClick();
        shadowOf(list).populateItems();
        TextView content = list.getChildAt(7).findViewById(ViewIds.content_sky_tips_and_tricks);
        assertEquals(contents[5], content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
        AppDriver.show(tips, "help-tips");
        list.getChildAt(7).performClick();
        shadowOf(list).populateItems();
        assertEquals(View.GONE, list.getChildAt(7).findViewById(ViewIds.content_sky_tips_and_tricks).getVisibility());
        tips.backLayout.performClick();
        assertTrue(tips.isFinishing());
    }

    /**
     * Reads the title of a laid-out row, so populateItems must have run first.
     */
    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(ViewIds.title_sky_tips_and_tricks)).getText().toString();
    }
}
