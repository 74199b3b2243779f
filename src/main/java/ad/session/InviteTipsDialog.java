/*
 * Shows a reward or notice dialog with an optional icon, title, subtitle, underlined bonus line,
 * action button and close image. The nested Builder stores each piece through chained setters. Its
 * create() inflates the layout, attaches it to a new dialog and shows or hides each view by
 * whether its value was set. show() skips a dialog already visible and sizes the window to a share
 * of the screen width, logging any exception instead of throwing it.
 */
package ad.session;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;

/**
 * <Invite对话框>
 */
public class InviteTipsDialog extends Dialog {

    /**
     * Read in show() for the display width.
     */
    public Context context;

    public InviteTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Only delegates, so closing behaves as in a plain Dialog.
        super.dismiss();
    }

    @Override
    public void show() {
        if(isShowing()){
            DTLog.i("SkyInviteTipsDialog","isShowing return");
            return;
        }
        try{
            super.show();
            Window window = getWindow();
            if(window == null){
                return;
            }
            WindowManager.LayoutParams params =  window.getAttributes();
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Width is 90.7% of the screen, truncated: 720 pixels gives (int)653.04 = 653.
            params.width = (int)(deviceWidth  * 0.907);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }catch(Exception e){
            DTLog.e("SkyInviteTipsDialog","Exception = " + e.getMessage());
        }
    }


    public static class Builder{

        public Context context;

        public String title;
        /**
         * -1 marks no icon; create() hides the icon view for it, so a real resource id must be set
         * to show one.
         */
        public int iconResource = -1;

        public String buttonText;
        public String subtitle;
        public String bonusText;

        /**
         * Unlike the other pieces, the close image is shown only when this is set.
         */
        public DialogInterface.OnClickListener closeListener;
        public DialogInterface.OnClickListener buttonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIconResource(int iconResource) {
            this.iconResource = iconResource;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;

        }

        public Builder setBonusText(String bonusText) {
            this.bonusText = bonusText;
            return this;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener){
            this.buttonText = text;
            this.buttonListener = listener;
            return this;
        }

        public Builder setCloseListener(DialogInterface.OnClickListener listener){
            this.closeListener = listener;
            return this;
        }


        public InviteTipsDialog create(){
            LayoutInflater inflater = LayoutInflater.from(context);
            final InviteTipsDialog dialog = new InviteTipsDialog(context, StyleIds.bit_loadingDialog);
            View layout = inflater.inflate(LayoutRes.sky_invite_tips_layout,null);
            dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            // 设置点击外边界取消
            dialog.setCanceledOnTouchOutside(true);
            TextView titleView = (TextView)layout.findViewById(ViewIds.sky_invite_tips_text);
            TextView bonusTextView = (TextView)layout.findViewById(ViewIds.sky_invite_tips_bonus_text);
            TextView subtitleView = (TextView)layout.findViewById(ViewIds.sky_invite_sub_tv);
            ImageView closeImage = (ImageView)layout.findViewById(ViewIds.sky_invite_tips_close);
            ImageView iconImage = (ImageView)layout.findViewById(ViewIds.sky_invite_tips_icon);
            AlphaTextView button = (AlphaTextView)layout.findViewById(ViewIds.sky_invite_tips_button);

            // An empty or null subtitle removes the view; the title below is checked only for
            // null, so an empty title still shows an empty view.
            if(!TextUtils.isEmpty(subtitle)){
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }else{
                subtitleView.setVisibility(View.GONE);
            }

            // Without a close listener the image is INVISIBLE, not GONE, so it keeps its space in
            // the layout; with one, clicks pass this dialog and BUTTON_NEGATIVE and the listener
            // decides whether to dismiss.
            if(closeListener != null){
                closeImage.setVisibility(View.VISIBLE);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
                closeImage.setVisibility(View.INVISIBLE);
            }


            if(title != null){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }else{
                titleView.setVisibility(View.GONE);
            }


            if(iconResource != -1){
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageResource(iconResource);
            }else{
                iconImage.setVisibility(View.GONE);
            }

            // The button needs both text and listener; it hands BUTTON_POSITIVE to the listener
            // and leaves dismissing to it, as showRewardDialog's listener does.
            if(buttonText != null && buttonListener != null){
                button.setVisibility(View.VISIBLE);
                button.setText(buttonText);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buttonListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }else{
                button.setVisibility(View.GONE);
            }

            // A non-null bonus text, even an empty one, is shown and underlined through its paint
            // flags.
            if(bonusText != null) {
                bonusTextView.setText(bonusText);
                bonusTextView.setVisibility(View.VISIBLE);
                bonusTextView.getPaint().setUnderlineText(true);
            }else{
                bonusTextView.setVisibility(View.GONE);
            }
            return dialog;
        }

    }
}
