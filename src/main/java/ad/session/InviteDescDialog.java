/*
 * Shows a dialog that loads an invite description page into a JavaScript-enabled WebView, with a
 * spinning image shown until the page reports full progress. onCreate inflates the layout, sets up
 * the WebView and spinner, and wires the got-it button, which closes the dialog and then notifies
 * an optional OnGotItListener. show() ignores repeat calls, widens the window to a fixed share of
 * the screen width, and then calls SkyPreferences.hideInviteCode().
 */
package ad.session;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import app.pref.SkyPreferences;
import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;

public class InviteDescDialog extends Dialog {
    public RotateAnimation rotateAnimation;
    public Context context;
    public ImageView loadingImage;
    public WebView webView;
    public AlphaTextView gotItButton;
    public OnGotItListener listener;
    public boolean isInitialized = false;

    public InviteDescDialog(Context context) {
        super(context, StyleIds.bit_loadingDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isShowing() && this.rotateAnimation != null && this.loadingImage != null) {
            this.loadingImage.clearAnimation();
        }
    }

    public final void startLoadingAnimation() {
        this.loadingImage = (ImageView) findViewById(ViewIds.invite_desc_loading);

        // Pivot type 1 is relative-to-self, so the image turns about its own center (0.5, 0.5).
        // The sweep stops just short of a full turn, and a repeat count of -1 repeats it forever
        // at one turn per 1200 ms.
        this.rotateAnimation = new RotateAnimation(0, 359.9f, 1, 0.5f, 1, 0.5f);
        this.rotateAnimation.setDuration(1200);
        this.rotateAnimation.setRepeatCount(-1);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.loadingImage.startAnimation(this.rotateAnimation);
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebView() {
        this.webView = (WebView) findViewById(ViewIds.invite_desc_webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setBackgroundColor(0);

        // At progress 100 the spinner is hidden (visibility 8, GONE) and the WebView is shown
        // (visibility 0, VISIBLE). The callback reads loadingImage, which startLoadingAnimation
        // assigns right after this method in onCreate.
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DTLog.i("InviteDescDialog", "newProgress : " + newProgress);
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    loadingImage.setVisibility(8);
                    if (isShowing() && InviteDescDialog.this.rotateAnimation != null && loadingImage != null) {
                        loadingImage.clearAnimation();
                    }
                    webView.setVisibility(0);
                }
            }
        });

        this.webView.loadUrl("http://www.invite.example/flexibleh5/share1.1/?tip=true");
    }

    public void setListener(OnGotItListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initWebView and startLoadingAnimation look up their
        // views by id.
        setContentView(LayoutRes.invite_desc_layout);
        initWebView();
        startLoadingAnimation();
        this.gotItButton = (AlphaTextView) findViewById(ViewIds.invite_desc_got_it);
        this.gotItButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener set, the callback
                // is skipped.
                dismiss();
                if (listener != null) {
                    listener.onGotIt();
                }
            }
        });
        // Touches outside the window do not close it, so the got-it button is the dialog's own way
        // to close.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (isShowing()) {
            DTLog.i("InviteDescDialog", "isShowing return");
        } else {
            try {
                super.show();
                Window dialogWindow = getWindow();
                if (dialogWindow != null) {
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    double deviceWidth = (double) displayMetrics.widthPixels;
                    Double.isNaN(deviceWidth);
                    // The window gets 90.7% of the screen width in pixels, truncated: a 1080-pixel
                    // screen gives (int) 979.56 = 979. A height of -2 is WRAP_CONTENT.
                    lp.width = (int) (deviceWidth * 0.907d);
                    lp.height = -2;
                    dialogWindow.setAttributes(lp);

                    SkyPreferences.hideInviteCode();
                }
            } catch (Exception e) {
                // Exceptions from showing or resizing are logged and not rethrown, so callers
                // cannot tell whether the dialog appeared.
                DTLog.e("InviteDescDialog", "Exception = " + e.getMessage());
            }
        }
    }

    public interface OnGotItListener {
        void onGotIt();
    }
}
