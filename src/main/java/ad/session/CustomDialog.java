/*
 * Builds and shows a centred message dialog with an optional title, body text, up to two action
 * buttons and a close control. The nested Builder collects strings, listeners and a cancel flag
 * through chained setters. Its create() inflates the layout, hides the parts left empty and wires
 * each control to the finished dialog. When called on a hidden dialog, show() sizes the window to
 * a share of the screen width.
 */
package ad.session;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

import app.ui.base.BaseDialog;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;

public class CustomDialog extends BaseDialog {
    /**
     * Kept so show() can read the display width from its resources.
     */
    public Context context;

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void show() {
        // A second call while already visible returns early, so the window is not shown or resized
        // twice.
        if(isShowing()){
            DTLog.i("SkyCustomDialog","isShowing return");
            return;
        }
        try{
            // Any exception from showing or sizing is caught below and only logged, so callers
            // never see it.
            super.show();
            Window window = getWindow();
            if(window == null){
                return;
            }
            WindowManager.LayoutParams params =  window.getAttributes();
            int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Width is 84% of the screen, truncated: a 1080-pixel-wide display gives (int)907.2 =
            // 907 pixels, while height follows the content.
            params.width = (int)(deviceWidth  * 0.84);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }catch(Exception e){
            DTLog.e("SkyCustomDialog","Exception = " + e.getMessage());
        }
    }


    /**
     * Holds the dialog's inputs until create() builds it; each setter returns the same builder so
     * calls can be chained.
     */
    public static class Builder{

        public Context context;

        public String negativeText;

        public String positiveText;

        public String content;

        public String title;

        /**
         * Defaults to true; create() passes it only to setCanceledOnTouchOutside, so it governs
         * taps outside the dialog, not the back key.
         */
        public boolean  cancelable = true;

        public DialogInterface.OnClickListener negativeListener;

        public DialogInterface.OnClickListener positiveListener;


        public Builder(Context context){
            this.context = context;
        }

        public Builder setCancelable(boolean flag){
            this.cancelable = flag;
            return this;
        }

        public Builder setNegativeButton(String negativeBtn,DialogInterface.OnClickListener listener){
            this.negativeText = negativeBtn;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveBtn,DialogInterface.OnClickListener listener){
            this.positiveText = positiveBtn;
            this.positiveListener = listener;
            return this;
        }

        public Builder setContent(String text){
            this.content = text;
            return this;
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public CustomDialog create(){
            LayoutInflater inflater = LayoutInflater.from(context);
            final CustomDialog  dialog = new CustomDialog(context, StyleIds.bit_loadingDialog);
            // Inflated without a parent, then attached by addContentView with MATCH_PARENT in both
            // directions.
            View layout = inflater.inflate(LayoutRes.sky_custom_dialog_layout,null);
            View closeView =  layout.findViewById(ViewIds.custom_view_close);
            TextView titleView = (TextView)layout.findViewById(ViewIds.custom_dialog_title);
            TextView contentView = (TextView)layout.findViewById(ViewIds.custom_dialog_content);
            AlphaTextView cancelView = (AlphaTextView)layout.findViewById(ViewIds.custom_dialog_cancel);
            AlphaTextView confirmView = (AlphaTextView)layout.findViewById(ViewIds.custom_dialog_confirm);
            dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(cancelable);
            // TextUtils.isEmpty treats null and empty alike, so an unset or empty body removes the
            // view with GONE instead of leaving a blank gap.
            if(!TextUtils.isEmpty(content)){
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            }else{
                DTLog.i("SkyCustomDialog","contentText is null");
                contentView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(title)){
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else{
               titleView.setVisibility(View.GONE);
            }

            // The cancel button appears only when both its text and listener were set; a click
            // hands the listener this dialog and BUTTON_NEGATIVE without dismissing, so the
            // listener must call dismiss() if the dialog should close.
            if(!TextUtils.isEmpty(negativeText) && negativeListener != null){
                cancelView.setText(negativeText);
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negativeListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                    }
                });

            }else{
                cancelView.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(positiveText) && positiveListener != null){
                confirmView.setText(positiveText);
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            // The close control is always wired, whatever the builder held, and dismisses without
            // calling either listener.
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }
}
