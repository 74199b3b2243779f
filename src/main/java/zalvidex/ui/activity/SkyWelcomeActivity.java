/*
 * Shows the first-run welcome screen. It has a content text and a start button, whose wording the
 * two update callbacks switch between a net-free variant and a standard one, and a
 * terms-and-privacy line with two tappable links. initView inflates the layout, builds the
 * presenter, looks up the views and registers with EventBus, and it must run before bindListeners,
 * which uses the start button. initData then asks the presenter to check the net-free state and
 * load the zone list. Tapping start opens the main screen, registers the device when the network
 * is reachable, and finishes this screen.
 */
package zalvidex.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.event.EmptyEventW;
import app.ads.stats.AppInfo;

import app.alvirio.SkyAppInfo;
import app.presenter.WelcomePresenter;
import app.ui.popup.SimpleCallback;
import app.pref.SkyPreferences;
import app.analytics.AnalyticsTracker;
import zalvidex.manager2.SkyActivationManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.base.SkyActivity;

public class SkyWelcomeActivity extends SkyActivity implements View.OnClickListener, SimpleCallback {

    /**
     * Created in initView with this activity as both of its arguments; initData calls into it, so
     * it must exist by then.
     */
    public WelcomePresenter presenter;
    public TextView startButton;
    public TextView contentText;
    public TextView tipText;

    /**
     * Swaps both visible texts to the net-free wording; updateSkyTexts below is its counterpart,
     * so whichever runs last decides what the user sees.
     */
    @Override
    public void updateNetFreeTexts() {
        contentText.setText(getString(StringResources.net_free_welcome_content));
        startButton.setText(getString(StringResources.net_free_start));
    }

    @Override
    public void updateSkyTexts() {
        contentText.setText(getString(StringResources.sky_welcome_content));
        startButton.setText(getString(StringResources.sky_start));
    }

    @Override
    public void bindListeners() {
        // This activity is the only listener set here; onClick filters by view id.
        startButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.activity_welcome_netfree);
        presenter = new WelcomePresenter(this, this);

        startButton = findViewById(ViewIds.tv_btn);
        tipText = findViewById(ViewIds.tv_tip_text);
        contentText = findViewById(ViewIds.tv_content);
        // Registered only after the views exist; the empty handler at the end of the class is what
        // this subscription finds.
        EventBus.getDefault().register(this);
        AnalyticsTracker.getInstance().trackScreenView("welcome");
        // Must follow the tipText lookup above, because setupTermsLinks writes into that view.
        setupTermsLinks();
    }

    @Override
    public void initData() {
        presenter.checkNetFree();
        presenter.loadZoneList();
    }

    /**
     * Turns the welcome_private_terms string into two underlined, clickable ranges. Each range
     * starts at the first match of its keyword and has a fixed length, 16 characters from "Terms"
     * and 14 from "Privacy". If a word is missing, indexOf gives -1 and setSpan rejects the
     * negative start with an exception.
     */
    public final void setupTermsLinks() {
        String termsPrivacyText = getString(StringResources.welcome_private_terms);
        SpannableString termsSpan = new SpannableString(termsPrivacyText);

        // Terms link
        int termsIndex = termsPrivacyText.indexOf("Terms");
        termsSpan.setSpan(new UnderlineSpan(), termsIndex, termsIndex + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The address is built from getWebUrl at tap time, not when the span is created,
                // so a changed web URL is picked up.
                Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl() + "/terms.html");
                Context context = view.getContext();
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Passing the app's own package as the browser application id lets the browser
                // reuse one window for this app's links, the same extra Android's URLSpan sets.
                intent.putExtra("com.android.browser.application_id", context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Log.w("URLSpan", "Activity was not found for intent, " + intent.toString());
                }
            }
        }, termsIndex, termsIndex + 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Privacy link
        int privacyIndex = termsPrivacyText.indexOf("Privacy");
        // 0x21 is the numeric value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, so this matches the
        // flag used for the Terms underline.
        termsSpan.setSpan(new UnderlineSpan(), privacyIndex, privacyIndex + 14, 0x21);
        termsSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl() + "/privacy.html");
                Context context = view.getContext();
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.putExtra("com.android.browser.application_id", context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Log.w("URLSpan", "Activity was not found for intent, " + intent.toString());
                }
            }
        }, privacyIndex, privacyIndex + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipText.setText(termsSpan);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpans, so the
        // links would be drawn but would not respond.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_btn) {
            enterMainActivity();
            AnalyticsTracker.getInstance().trackEventImpl("welcome", "click_start_use_vpn", null, 0L);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        DTLog.i("SkyWelcomeActivity",  "onStop ");
        super.onStop();
        DTLog.i("SkyWelcomeActivity",  "onStop End");
    }

    public final void registerDevice() {
        DTLog.i("SkyWelcomeActivity", "registerDevice");
        // With no reachable network, the whole registration is skipped, including the one-time
        // pre-activation report.
        if (!DTApplication.getInstance().getNetworkMonitor().isReachable()) {
            DTLog.i("SkyWelcomeActivity", "network is unReachable do not register device");
            return;
        }

        if (SkyPreferences.canReportTrackingBeforeActivate()) {
            // The flag is cleared before the report is sent, so a failing report is not repeated
            // on a later call.
            SkyPreferences.setCanReportTrackingBeforeActivate(false);
            AppInfo.getInstance().reportBeforeActivate();
        }
        SkyActivationManager.getInstance().registerDevice();
    }

    /**
     * Starts the main screen, then registers the device, then finishes this screen.
     */
    public final void enterMainActivity() {
        Intent intent = new Intent(this, SkyMainActivity.class);
        startActivity(intent);
        registerDevice();
        finish();
    }

    /**
     * Kept empty; it gives the EventBus registration in initView a subscriber method to find, and
     * greenrobot EventBus rejects a class without one.
     */
    public void onEventMainThread(EmptyEventW event) {
    }
}
