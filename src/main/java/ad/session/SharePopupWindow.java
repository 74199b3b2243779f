/*
 * A bottom popup for sharing an invite link built from the given code and the configured growth
 * URL. The context must be an Activity, because its window is taken in the constructor. While
 * shown, the popup dims that window by animating its alpha to 0.6, then back to 1 on dismiss. It
 * shows the link with a copy button, the invite code and a four-column grid of share targets.
 * Picking a target dismisses the popup, tracks the choice, sends the invite text through that
 * channel and saves the chosen position.
 */
package ad.session;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.InviteShareAdapter;
import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.util.InviteUtils;
import app.util.RequestUtils;

import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.view.AlphaTextView;

public class SharePopupWindow extends PopupWindow {
    /**
     * The host activity's window, not the popup's own, is the one whose alpha is animated.
     */
    public final Window window;
    public Context context;
    public ValueAnimator animator;

    public SharePopupWindow(Context context, final String inviteCode) {
        super(context);
        this.context = context;
        window = ((Activity) context).getWindow();
        View popupView = LayoutInflater.from(this.context).inflate(LayoutRes.sky_share_layout, null);
        // Measures with unspecified size constraints before the view is set as content.
        popupView.measure(0, 0);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setAnimationStyle(StyleIds.sky_bottom_pop);
        // An empty ColorDrawable gives the popup a background, which PopupWindow needs for
        // outside-touch dismissal on older platform versions.
        setBackgroundDrawable(new ColorDrawable());

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        bindShareContent(popupView, inviteCode);

    }


    /**
     * in=true fades from 1.0 to 0.6 over 200 ms and false does the reverse. A running fade is
     * cancelled first, so dismissing mid-fade jumps the alpha to 0.6 before it rises.
     */
    public final void animateAlpha(boolean in) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        float start = in ? 1.0f : 0.6f;
        float end = in ? 0.6f : 1.0f;

        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float va = (float) animation.getAnimatedValue();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.alpha = va;
                window.setAttributes(attributes);
            }
        });
        animator.start();
    }


    public final void bindShareContent(View view, final String inviteCode) {
        RecyclerView recycler = (RecyclerView) view.findViewById(ViewIds.sky_share_recycler);
        final TextView urlText = (TextView) view.findViewById(ViewIds.sky_share_url);
        TextView copyBtn = (AlphaTextView) view.findViewById(ViewIds.sky_share_copy);
        TextView inviteCodeText = (TextView) view.findViewById(ViewIds.sky_share_invite_code);
        String prefixUrl = "https://www.sharelink.example/flexibleh5/share1.1/#/?";
        if (SkyAppInfo.getInstance().getConfig() != null) {
            // The configured URL replaces the default whenever a config exists.
            prefixUrl = SkyAppInfo.getInstance().getConfig().getUserGrowthUrl();
        }
        // The code is appended as "id=" with no separator of its own, so the prefix must already
        // end in one, as the default ends in "?".
        String complete_url = prefixUrl + "id=" + inviteCode;

        urlText.setText(complete_url);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("Label", urlText.getText());
                // The toast appears only when the clip's text reads back equal to the shown link.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    String text = clip.getItemAt(0).getText().toString();
                    if(TextUtils.equals(urlText.getText().toString(),text)) {
                        Toast.makeText(context, context.getString(StringResources.sky_copy_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        inviteCodeText.setText(context.getString(StringResources.sky_share_invite_code, inviteCode));
        recycler.setLayoutManager(new GridLayoutManager(context, 4));
        final InviteShareAdapter adapter = new InviteShareAdapter(context);

        adapter.setListener(new InviteShareAdapter.OnShareSelectedListener() {
            @Override
            public void onShareSelected(String tag, String name, int position) {

                // The "more way" tag only reloads the adapter's items and keeps the popup open.
                if (TextUtils.equals("more way", tag)) {
                    //more way

                    adapter.refreshItems();

                } else {
                    // Dismissing first also starts the host window's fade back to full alpha.
                    dismiss();

                    AnalyticsTracker.getInstance().trackEventImpl("userup_build_sharemode", name, DTSystemContext.getISOCode(), 0);
                    // The share text is formatted with the full link and the invite code.
                    String content = context.getString(StringResources.sky_share_invite_content_des
                            , urlText.getText().toString(), inviteCode);

                    InviteUtils.inviteVia(context, tag, content, name);
                    // The position is that of the chosen item in the grid.
                    RequestUtils.saveShareMode(null, position);

                }

            }
        });

        recycler.setAdapter(adapter);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the popup closes, the host window's alpha rises from 0.6 back to 1.0.
        animateAlpha(false);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming starts after the popup is placed and runs over 200 ms.
        animateAlpha(true);
    }
}
