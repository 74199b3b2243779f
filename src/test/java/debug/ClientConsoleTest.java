/*
 * Drives the client console under Robolectric. Three helpers do the work: one starts
 * ConfigActivity with its title extra, one finds and clicks a list row by key and type, and one
 * presses the screen's back control, searching the view tree for a view reading "Back" when the
 * shared back id is absent. The single test walks the entries in order, changes each screen's
 * controls, leaves through back, and then reads the singletons and preferences those screens
 * write. Those singletons (TestAdConfig, AdConfig, AppConfig and the mock list manager) outlive
 * the test, so their prior values are captured first and put back in the finally block.
 */
package debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;

import app.ads.stats.AppConfig;
import app.res.dimen.ViewIds;
import app.tools.AdDataPrefs;
import app.tools.SpUtils;
import f.a.a.a.adtest.AdPlacementIds;
import f.a.a.a.adtest.TestAdConfig;
import me.elrania.app.im.activity.ConfigActivity;
import me.elrania.app.im.activity.QATestChangeConfigurationsActivity;
import me.elrania.app.im.activity.TestAdConfigJsonActivity;
import me.elrania.app.im.activity.TestAdEntryActivity;
import me.elrania.app.im.activity.TestEditAdConfigActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.entity.AppCommonConfig;
import me.elrania.app.im.mvp.test.AdTestModeActivity;
import me.elrania.app.im.mvp.test.BlackTestActivity;
import me.elrania.app.im.mvp.test.nativeadlist.AdListMockActivity;
import me.elrania.app.im.mvp.test.nativeadlist.NativeAdListMockDataManager;
import start.AppDriver;

/**
 * The "Client Console" (DiagnoseActivity opens it for the key devkey@adconfig) lists its
 * entries, and each opens its test screen, whose settings take effect on its back button: the ad
 * test mode and blacklist, the test ad lists by position, the chain settings, the two config JSONs
 * (viewed and edited) and the quick test switches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientConsoleTest {

    /** The console as DiagnoseActivity starts it. */
    private static ConfigActivity console() {
        // The test's first assertion looks for "Client Console" among the console's texts, and
        // this is the value passed as the "Title" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigActivity.class)
                .putExtra("Title", "Client Console");
        return AppDriver.start(ConfigActivity.class, intent);
    }

    /** Taps the console's entry row with this key and brings up the screen it opens. */
    private static Activity open(ConfigActivity console, String key) {
        // Every adapter row is scanned rather than a fixed position, so the entries can be
        // reordered without breaking the lookup.
        ListView list = console.findViewById(ViewIds.lv_config);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            // A row matches only when its "Key" equals the key and its "Type" is the Integer 0.
            // Comparing through Integer.valueOf(0).equals makes a missing or differently typed
            // Type a non-match instead of an exception.
            if (key.equals(row.get("Key")) && Integer.valueOf(0).equals(row.get("Type"))) {
                // performItemClick needs a row view, so the adapter builds a fresh one with a null
                // convertView; i is passed as both the position and the id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // follow(3000) returns the screen the click started, or null, and null fails the
                // check below with the key in its message.
                Activity screen = AppDriver.follow(3000);
                assertTrue(key + " opens a screen", screen != null);
                return screen;
            }
        }
        // Reached only when no row has this key with Type 0; fail throws, so the return after it
        // only satisfies the compiler.
        fail("no entry " + key);
        return null;
    }

    /** Taps the screen's back button (the view with the text "Back" or the back layout). */
    private static void back(Activity screen) {
        // Screens that use the shared back id are found directly; all others fall through to the
        // text search.
        View back = screen.findViewById(ViewIds.config_activity_button_back);
        if (back == null) {
            // The search starts at the decor view so the whole window is covered; if no view has
            // exactly this text, back stays null and the performClick below throws.
            back = withText(screen.getWindow().getDecorView(), "Back");
        }
        back.performClick();
        // The class comment ties each screen's settings to its back button, so every settings
        // check in the test comes after this call.
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth-first search that returns the first view, in child order, whose text has exactly these
     * characters, or null if none has; contentEquals compares character content, so styled text
     * still matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * One test covers every entry because the later steps reuse the console opened at the start
     * and the shared config captured before the try.
     */
    @Test
    public void eachEntryOpensItsScreenAndItsSettingsTakeEffect() {
        DebugApp.startToMain();
        // These captures, together with the two fields taken before and after it, are what the
        // finally block restores; appJson may be null, which the edit-box check below allows for.
        AdConfig adConfig = AdConfig.getSharedInstance();
        String appJson = AppConfig.getInstance().getAppCommonConfigJson();
        AppCommonConfig appSettings = AppConfig.getInstance().appCommonConfig;
        String adJson = adConfig.getCommonConfig();
        NativeAdListMockDataManager mock = NativeAdListMockDataManager.getInstance();
        try {
            ConfigActivity console = console();
            AppDriver.show(console, "debug-client-console");
            // The full text list is the assertion message, so a missing entry is reported together
            // with what was actually on screen.
            assertTrue(AppDriver.texts(console).toString(), AppDriver.texts(console).containsAll(Arrays.asList(
                    "Client Console", "测试模式开关", "广告商黑名单", "AdList接口配置", "native广告链配置",
                    "视频插屏广告链配置", "AppCommonConfig 配置", "AdConfig CommonConfig 配置", "快捷入口")));

            // Test mode on, and in it the blacklist edited here: 3 covers 33 too.
            AdTestModeActivity mode = (AdTestModeActivity) open(console, "测试模式开关");
            // The switch is flipped on the widget directly; the in-memory flag and the
            // "isTestMode" value in the "sp_test_ad" preferences are checked only after back.
            mode.testModeSwitch.setChecked(true);
            back(mode);
            assertTrue(TestAdConfig.getInstance().isTestMode());
            assertEquals(true, SpUtils.getValue(RuntimeEnvironment.getApplication(), "sp_test_ad", "isTestMode", false));
            BlackTestActivity black = (BlackTestActivity) open(console, "广告商黑名单");
            // The input mixes spaces with a non-number, and the expected {3, 28} shows that the
            // spaces are tolerated, "x" is dropped and the order is kept.
            black.blackIdsEdit.setText("3, 28,x");
            back(black);
            assertArrayEquals(new int[] {3, 28}, adConfig.getBlackAdTypes());
            assertTrue(adConfig.isAdInBlackList(33));
            assertFalse(adConfig.isAdInBlackList(5));

            // Test ad lists by position: what the ad code asks for while their switch is on.
            AdListMockActivity lists = (AdListMockActivity) open(console, "native广告链配置");
            lists.testModeSwitch.setChecked(true);
            // Positions are separated by ';' and each is a position, ':' and a comma list of ids,
            // so "7:28,34;9:22" gives position 7 the list [28, 34] and position 9 the list [22].
            lists.positionListEdit.setText("7:28,34;9:22");
            back(lists);
            // The lists are read through VideoInterstitialConfig, not the mock screen, which shows
            // that the parsed lists reached that config.
            assertEquals(Arrays.asList(28, 34), VideoInterstitialConfig.getInstance().getAdPositionListWithPosition(7));
            assertEquals(Arrays.asList(22), VideoInterstitialConfig.getInstance().getAdPositionListWithPosition(9));
            // The saved mock data is JSON text, and the substring check on "testMode":true does
            // not depend on its other fields or their order.
            assertTrue(mock.readMockData("key_test_native_ad_list_mock_data").contains("\"testMode\":true"));

            // The chain settings: from the server's configuration when that switch is stored.
            SpUtils.putValue(RuntimeEnvironment.getApplication(), QATestChangeConfigurationsActivity.prefsSection,
                    QATestChangeConfigurationsActivity.useServerConfigTag, true);
            // The two static fields are checked straight after opening, before any input, so they
            // must be filled while the screen opens with the preference already stored.
            QATestChangeConfigurationsActivity chains = (QATestChangeConfigurationsActivity) open(console, "视频插屏广告链配置");
            assertEquals(adConfig.interstitialList, QATestChangeConfigurationsActivity.configurationListOld);
            // configurationDuration is compared with the period in its string form.
            assertEquals("" + adConfig.videoLimitPeriod, QATestChangeConfigurationsActivity.configurationDuration);
            back(chains);

            // The app's common config: edited as text, parsed, and shown as JSON again.
            TestAdConfigJsonActivity appConfig = (TestAdConfigJsonActivity) open(console, "AppCommonConfig 配置");
            // configMode is 1 for the app config viewer; the same activity class reports 2 when
            // opened for the ad config below.
            assertEquals(1, appConfig.configMode);
            appConfig.findViewById(ViewIds.tv_edit).performClick();
            TestEditAdConfigActivity edit = (TestEditAdConfigActivity) AppDriver.follow(3000);
            // A null stored JSON is expected to appear as an empty edit box.
            assertEquals(appJson == null ? "" : appJson, edit.configEdit.getText().toString());
            edit.configEdit.setText("{\"maxMediabrixCountPerDay\":7}");
            back(edit);
            // The value is read from the parsed object, which shows that the edited text was
            // parsed on back and not only stored.
            assertEquals(7, AppConfig.getInstance().getAppCommonConfig().maxMediabrixCountPerDay);
            // onResume is called by hand so the viewer reads the config again; the expected text
            // is pretty-printed with a two-space indent and a space after the colon.
            appConfig.onResume();
            assertEquals("{\n  \"maxMediabrixCountPerDay\": 7\n}", appConfig.jsonView.getText().toString());
            // This viewer was never left through back, so it is finished explicitly.
            appConfig.finish();

            // The ad common config: a text that is no JSON is kept, and the viewer says so.
            TestAdConfigJsonActivity ads = (TestAdConfigJsonActivity) open(console, "AdConfig CommonConfig 配置");
            assertEquals(2, ads.configMode);
            ads.findViewById(ViewIds.tv_edit).performClick();
            edit = (TestEditAdConfigActivity) AppDriver.follow(3000);
            edit.configEdit.setText("{broken");
            back(edit);
            // The malformed text is stored exactly as typed; the toast only appears once the
            // viewer reloads it in onResume.
            assertEquals("{broken", adConfig.getCommonConfig());
            ads.onResume();
            assertEquals("广告配置非法", ShadowToast.getTextOfLatestToast());
            ads.finish();

            // Quick switches: the Facebook test id is kept only with its switch on.
            TestAdEntryActivity entry = (TestAdEntryActivity) open(console, "快捷入口");
            entry.fbSwitch.setChecked(true);
            entry.newOneSwitch.setChecked(true);
            // The id check below is polled with runUntil, allowing the save to complete after back
            // returns.
            entry.fbTestIdEdit.setText("fb-test-device");
            back(entry);
            assertTrue(TestAdConfig.getInstance().isFbTestMode() && TestAdConfig.getInstance().isNewOne());
            assertTrue(AppDriver.runUntil(() -> "fb-test-device".equals(AdDataPrefs.getShared().getSaveFbTestId()), 3000));
        } finally {
            // Runs even when an assertion fails midway, so later tests start with test mode,
            // blackMode, the Facebook and newOne flags and the mock list all off.
            TestAdConfig.testMode = false;
            TestAdConfig.blackMode = false;
            TestAdConfig.getInstance().fbTestMode = false;
            TestAdConfig.getInstance().newOne = false;
            mock.setTestMode(false);
            // Both the JSON text and the parsed object are put back, since the edit step changed
            // both of them.
            AppConfig.getInstance().setAppCommonConfigJson(appJson);
            AppConfig.getInstance().appCommonConfig = appSettings;
            // This replaces the "{broken" text stored earlier with the captured value before the
            // video interstitial config is synced.
            adConfig.setCommonConfig(adJson);
            adConfig.syncVideoInterstitialConfig();
        }
    }
}
