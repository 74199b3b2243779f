package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.session.IllegalAppDialog;
import app.ads.stats.AppInfo;
import app.event2.RegisterResponseEvent;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import de.greenrobot.event.EventBus;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import standin.server.ServerState;
import zalvidex.bean.TrafficPlan;
import zalvidex.manager2.PrivacyConsentManager;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.manager2.SubsManager;
import zalvidex.ui.activity.GDPRActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SkySplashActivity;
import zalvidex.ui.activity.SplashActivity;

/**
 * The rules the start rests on. Which screen the splash leads to (EU, first use,
 * returning user), the register refusals' dialogs, and the links a launch carries.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupRulesTest {

    /** Records what the start posts on the EventBus. */
    public static class Events {
        /**
         * Everything posted since the last clear; each step clears it before the events it checks.
         */
        public final List<Object> seen = new ArrayList<>();

        /**
         * EventBus of this kind delivers by onEvent method and parameter type, so only these two
         * event types are recorded.
         */
        public void onEvent(RegisterResponseEvent e) {
            seen.add(e);
        }

        /**
         * Plain string events, such as the "refreshSubs" that launchLinks waits for.
         */
        public void onEvent(String e) {
            seen.add(e);
        }
    }

    private final Events events = new Events();

    /**
     * Robolectric keeps the app's singletons between tests; a start in a new process reads the
     * country, consent and activation again, as done here.
     */
    @Before
    public void newProcess() {
        AppDriver.server();
        // An empty country keeps every test outside the EU unless it sets one itself.
        setCountry("");
        // Without these resets, an earlier test's consented and activated device would send the
        // splash straight to the main screen.
        PrivacyConsentManager.getInstance().revokeConsent();
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        // Unregistered in leave, so an earlier test's recorder stops collecting this test's
        // events.
        EventBus.getDefault().register(events);
    }

    @After
    public void leave() {
        EventBus.getDefault().unregister(events);
        setCountry("");
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
    }

    /** The network's country, as DtUtil reads it; PrivacyConsentManager reads it at its creation. */
    static void setCountry(String iso) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
        // Must come after the country is set, because the consent manager reads the country here.
        // Swapping the two lines would keep the previous country.
        PrivacyConsentManager.getInstance().init();
    }

    static void clickAgree(Activity gdpr) {
        // The button is found by its text, so the match follows the string resource in the current
        // locale.
        String agree = gdpr.getString(StringResources.gdpr_agree);
        View button = find(gdpr.getWindow().getDecorView(), v -> v instanceof TextView
                && agree.contentEquals(((TextView) v).getText()));
        assertTrue("the consent screen has an Agree button", button != null);
        button.performClick();
    }

    /**
     * Depth-first and root first; returns the first match, or null when no view matches.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a dialog shown after the first {@code from} shows the text (or is of the class). */
    static boolean dialogShown(int from, String text, Class<?> cls) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Math.min keeps subList from throwing when from is beyond the list. For example, from 5
        // on three shown dialogs checks none.
        for (Dialog d : shown.subList(Math.min(from, shown.size()), shown.size())) {
            // A class match also needs the dialog to be showing now; a text match needs only a
            // window to search.
            if ((cls != null && cls.isInstance(d) && d.isShowing()) || (text != null && d.getWindow() != null
                    && find(d.getWindow().getDecorView(), v -> v instanceof TextView
                    && text.contentEquals(((TextView) v).getText())) != null)) {
                return true;
            }
        }
        return false;
    }

    /** What the Application's start sets up for the rest of the code: the client library, the main screen's class. */
    @Test
    public void applicationStartSetsUpClientAndMainScreen() {
        assertTrue(TpClient.isLoaded());
        AppDriver.start(SkyMainActivity.class, null);
        // Read from the Application's own foreground tracking rather than from the returned
        // activity.
        Activity main = DTApplication.getInstance().getForegroundActivity();
        assertEquals(SkyMainActivity.class, main == null ? null : main.getClass());
    }

    @Test
    public void euUserConsentsOnceAndReturningUsersGoStraightToMain() {
        // EU on a first start: the consent screen comes before the welcome screen.
        setCountry("de");
        // Kept as the Context for setFirstUse below.
        Activity first = AppDriver.start(SplashActivity.class, null);
        Activity gdpr = AppDriver.follow(30000);
        assertEquals(GDPRActivity.class, gdpr.getClass());

        // Agree registers the device (server -> SkyActivationManager.onRegister -> event) and opens the main screen.
        clickAgree(gdpr);
        assertTrue(PrivacyConsentManager.getInstance().isAllowed());
        assertEquals(SkyMainActivity.class, AppDriver.follow(10000).getClass());
        String deviceId = TpClient.getInstance().getDeviceId();
        // errCode 0 marks an accepted register; the refusal cases wait for a non-zero one instead.
        assertTrue("register answered", AppDriver.runUntil(() -> events.seen.stream().anyMatch(e ->
                e instanceof RegisterResponseEvent && ((RegisterResponseEvent) e).getResponse().getErrCode() == 0), 15000));
        assertTrue(AppDriver.server().state().devices.containsKey(deviceId));

        // The consented EU user's next start, and a returning user's outside the EU (activated, no
        // first use), go straight to the main screen, without a new register.
        SkyPreferences.setFirstUse(first, false);
        assertTrue(AppDriver.runUntil(() -> AppInfo.getInstance().getActivatedFlag(), 15000));
        // Cleared so the final noneMatch sees only what the two restarts post.
        events.seen.clear();
        // Drained so that follow answers only with what the next start opens.
        while (AppDriver.nextStarted() != null) {
            // screens the main screen opened on its own
        }
        AppDriver.start(SplashActivity.class, null);
        assertEquals(SkyMainActivity.class, AppDriver.follow(30000).getClass());
        setCountry("us");
        AppDriver.start(SplashActivity.class, null);
        assertEquals(SkyMainActivity.class, AppDriver.follow(30000).getClass());
        // Gives a late register response time to arrive before asserting that none came.
        AppDriver.run(1000);
        assertTrue(events.seen.stream().noneMatch(e -> e instanceof RegisterResponseEvent));
    }

    /** A plan stored on the device that the server does not hold stops counting at the next start. */
    @Test
    public void storedPlanTheServerDoesNotHoldEndsAtStart() {
        AppDriver.startToMain();
        TrafficPlan plan = new TrafficPlan();
        plan.setType(504);
        // A plan the server holds no record of; the restart below has to end it.
        SubsManager.getInstance().setCurrentPlan(plan);
        assertTrue(SubsManager.getInstance().isPremiumMode());
        AppDriver.start(SplashActivity.class, null);
        assertEquals(SkyMainActivity.class, AppDriver.follow(30000).getClass());
        assertTrue("basic once the main screen has read the balance",
                AppDriver.runUntil(() -> !SubsManager.getInstance().isPremiumMode(), 10000));
    }

    @Test
    public void registerRefusalsShowTheirDialogs() {
        ServerState state = AppDriver.server().state();
        Context app = RuntimeEnvironment.getApplication();
        // The country code the app itself reports, so the blacklist hits the country the server is
        // told.
        String iso = DTSystemContext.getISOCodeForEdge();
        // 60104: the server knows the app under another id (a repackaged copy).
        refusal(() -> state.acceptedAppId = "other.app", () -> state.acceptedAppId = ServerState.APP_ID,
                app.getString(StringResources.illegal_apk_content), null);
        // -80090: this version is no longer allowed.
        refusal(() -> state.minVersion = "999.0.0", () -> state.minVersion = null, null, IllegalAppDialog.class);
        // 60113: the country is blacklisted.
        refusal(() -> state.blacklistCountry(iso), () -> state.blacklistedCountries.remove(iso),
                app.getString(StringResources.quit_app), null);
    }

    /** With the server set to refuse, the main screen of a device not yet activated registers it. */
    private void refusal(Runnable set, Runnable undo, String text, Class<?> cls) {
        ServerState state = AppDriver.server().state();
        // Changed while holding the state's monitor; undo in finally does the same.
        synchronized (state) {
            set.run();
        }
        try {
            // Only dialogs shown after this count, not those left from the previous refusal case.
            int before = ShadowDialog.getShownDialogs().size();
            // An earlier RegisterResponseEvent would otherwise satisfy the refusal wait.
            events.seen.clear();
            // The device is not activated (reset in newProcess), so the main screen registers it.
            AppDriver.start(SkyMainActivity.class, null);
            assertTrue("refused", AppDriver.runUntil(() -> events.seen.stream().anyMatch(e ->
                    e instanceof RegisterResponseEvent && ((RegisterResponseEvent) e).getResponse().getErrCode() != 0), 15000));
            assertTrue("dialog " + (text != null ? text : cls), AppDriver.runUntil(() -> dialogShown(before, text, cls), 5000));
        } finally {
            synchronized (state) {
                // Runs even when an assertion fails; the three refusals share one server, so a
                // leftover setting would spoil the next case.
                undo.run();
            }
        }
    }

    @Test
    public void launchLinks() {
        Context context = RuntimeEnvironment.getApplication();
        ServerState state = AppDriver.server().state();
        // A first start through the welcome screen gives the device an account.
        AppDriver.start(SplashActivity.class, null);
        // Start on the welcome screen; the following follow waits for the main screen.
        AppDriver.follow(30000).findViewById(ViewIds.tv_btn).performClick();
        AppDriver.follow(10000);
        String deviceId = TpClient.getInstance().getDeviceId();
        // Waits for two things: the server has the device, and the app stores the same user id the
        // server gave it.
        assertTrue("activated", AppDriver.runUntil(() -> state.devices.containsKey(deviceId)
                && String.valueOf(state.devices.get(deviceId).userId).equals(AppInfo.getInstance().getUserId()), 20000));
        long userId = state.devices.get(deviceId).userId;

        // An invite link (query i) opens the launcher, which binds the code to the account.
        ServerState.User inviter;
        synchronized (state) {
            inviter = state.newUser();
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.zalvidex.example/invite?i=" + inviter.inviteCode));
        // Resolved through the manifest's intent filters, so the link reaches the launcher.
        assertEquals(SplashActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        AppDriver.start(SplashActivity.class, link);
        assertTrue("invite bound", AppDriver.runUntil(() -> inviter.invitees.contains(userId), 10000));

        // A Facebook app link (data starting with the package name): the invite key travels in
        // al_applink_data of the App Link's target URL.
        Bundle appLink = new Bundle();
        // The key is JSON, encoded into the target URL's query parameter.
        appLink.putString("target_url", "https://fb.me/zalvidex?al_applink_data="
                + Uri.encode("{\"inviteKey\":\"FBKEY1\"}"));
        Intent fb = new Intent(Intent.ACTION_VIEW, Uri.parse("me.zalvidex.app://applink"));
        fb.putExtra("al_applink_data", appLink);
        AppDriver.start(SplashActivity.class, fb);
        assertEquals("FBKEY1", AppInfo.getInstance().getInviteParam());

        // A return from web payment: any data URI makes SkySplashActivity ask for the subscriptions again.
        AppDriver.start(SkySplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("me.zalvidex.app://subs?r=1")));
        // Recorded by Events.onEvent(String).
        assertTrue(events.seen.contains("refreshSubs"));
    }
}
