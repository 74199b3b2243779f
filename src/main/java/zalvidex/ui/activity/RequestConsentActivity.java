/*
 * Shows consent text with a tappable privacy-policy link and a button that leads, through two
 * confirmation dialogs, to a self-deactivation request. A click on ll_request_consent opens
 * showCloseConfirm, its OK opens showDeactivateDialog, and that OK calls deactivateSelf.
 * deactivateSelf shows a waiting dialog and sends a DTDeactiveSelf request through TpClient. The
 * reply comes back later through the EventDispatcher listener registered in onCreate.
 * onReportSuccess passes it to handleDeactivateResponse, which closes the waiting dialog and hands
 * off to DeactivateManager.
 */
package zalvidex.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ads.stats.AdReportCallback;

import app.tools.LoginChecker;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.ads.stats.DeactivateManager;
import app.ads.stats.EventDispatcher;
import app.checkin.dialog.CustomAlertDialog;
import app.util.SpanUtils;
import zalvidex.manager2.PrivacyConsentManager;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.datatype.DTDeactivResponse;
import me.elrania.app.im.datatype.DTDeactiveSelf;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.view.AlphaTextView;

public class RequestConsentActivity extends DTActivity implements View.OnClickListener,AdReportCallback {
    /**
     * Set to this activity in onCreate and used by linkSpan's click handler to open the privacy
     * policy; it is null until onCreate runs.
     */
    public Activity activity = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_request_consent);
        activity = this;
        // 512: deactivate response event
        EventDispatcher.getInstance().registerListener(512,this);
        // initViews must run after setContentView, because its findViewById calls need the layout
        // to be inflated.
        initViews();
    }

    @Override
    public void onReportSuccess(int eventType, Object data) {
        // Only event type 512 is handled, and its data must be a DTDeactivResponse, or the cast
        // throws ClassCastException.
        if(eventType == 512){
            DTDeactivResponse response = (DTDeactivResponse) data;
            handleDeactivateResponse(response);
        }
    }

    @Override
    public void onReportFailure(int eventType, Object data) {

    }
    /**
     * If LoginChecker reports no valid login, nothing happens: no dialog is shown and no request
     * is sent.
     */
    public final void deactivateSelf() {
        if (LoginChecker.checkLoginState(this)) {
            // The timeout is 30*1000 = 30000 ms, and the listener does nothing when it fires.
            showTimedWaitingDialog(30*1000, app.res.dimen.StringResources.deactivating, new TimeoutListener() {
                @Override
                public void onTimeout() {
                    //nothing to do
                }
            });
            DTDeactiveSelf deactiveSelfRequest = new DTDeactiveSelf();
            // The reply is not returned here; it arrives asynchronously through onReportSuccess.
            TpClient.getInstance().deactiveSelf(deactiveSelfRequest);
        }
    }
    /**
     * The response is only logged; its contents are never checked before deactivation goes ahead.
     */
    public final void handleDeactivateResponse(DTDeactivResponse response) {
        DTLog.i("RequestConsentActivity", "handleDeActiveResponse "+response);
        dismissWaitingDialog();
        DeactivateManager.deactivateMyself();
    }
    public final void initViews() {
        findViewById(app.res.dimen.ViewIds.view_back).setOnClickListener(this);
        TextView tvConsent = (TextView)findViewById(app.res.dimen.ViewIds.tv_consent);
        String consentAbout = getString(StringResources.request_consent_about);
        // The link text consentAbout sits at the end of fullConsent, and both are passed so
        // createClickableText can apply the colour span and linkSpan.
        String fullConsent = getString(StringResources.request_consent_switch_about)+consentAbout;
        final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, ColorResources.app_theme_base_blue));
        List<ParcelableSpan> spans = new ArrayList<>();
        spans.add(colorSpan);
        tvConsent.setText(SpanUtils.createClickableText(consentAbout,fullConsent, spans,linkSpan,18));
        // Without LinkMovementMethod, the TextView would not deliver touches to the ClickableSpan,
        // and the policy link would not respond.
        tvConsent.setMovementMethod(LinkMovementMethod.getInstance());

        AlphaTextView tvRequestConsent = (AlphaTextView)findViewById(app.res.dimen.ViewIds.ll_request_consent);
        tvRequestConsent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two checked below is ignored.
        int id = v.getId();
        if(id == app.res.dimen.ViewIds.view_back){
            finish();
        }else if(id == app.res.dimen.ViewIds.ll_request_consent){
            showCloseConfirm();
        }
    }

    /**
     * This is the first of two confirmations; Cancel only dismisses it.
     */
    public final void  showCloseConfirm(){
        String title = getString(StringResources.warning);
        String content = getString(StringResources.request_consent_close_tip);
        String left = getString(StringResources.sky_cancel);
        String right = getString(StringResources.sky_ok);
        CustomAlertDialog.createTwoButton(this, title, content, null, left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK closes this dialog before opening the second confirmation, so only one dialog
                // is on screen at a time.
                showDeactivateDialog();
            }
        });
    }
    /**
     * This is the second confirmation; only its OK button reaches deactivateSelf.
     */
    public final void showDeactivateDialog() {
        String title = getString(StringResources.warning);
        String content = getString(StringResources.more_warning_deactivate);
        String left = getString(StringResources.sky_cancel);
        String right = getString(StringResources.sky_ok);
        CustomAlertDialog.createTwoButton(this, title, content, null, left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deactivateSelf();
            }
        });
    }
    /**
     * As an instance-field initializer, this span is created at construction, so it is already
     * non-null when initViews uses it, even though it is declared further down.
     */
    public ClickableSpan linkSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            PrivacyConsentManager.getInstance().openPrivacyPolicy(activity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // ClickableSpan's default drawing underlines the link; super keeps the link colour and
            // this call removes only the underline.
            ds.setUnderlineText(false);
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This removes the listener registered in onCreate, so the dispatcher stops calling back
        // into a destroyed activity.
        EventDispatcher.getInstance().unregisterListener(this);
    }
}
