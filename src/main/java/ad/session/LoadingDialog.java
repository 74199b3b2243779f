/*
 * Shows a small spinner dialog, not closed by outside taps, whose icon rotates endlessly while
 * visible. onCreate builds the view and animation through initViews, and show() starts the
 * rotation after the base show has created the views.
 */
package ad.session;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;

public class LoadingDialog extends Dialog {

    public Context context;

    public ImageView iconView;

    public RotateAnimation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context, StyleIds.bit_loadingDialog);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the rotation only when the dialog still reports showing and initViews built the
        // animation.
        if(isShowing() && rotateAnimation != null){
            iconView.clearAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public final void initViews(){
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutRes.subs_loading_layout);
        iconView = (ImageView)findViewById(ViewIds.subs_loading_icon);
        // Turns 0 to 359.9 degrees around the icon's centre (0.5 of its own width and height),
        // once per 1200 ms, repeating forever at constant speed.
        rotateAnimation = new RotateAnimation(0, 359.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        if(getWindow() != null){
            WindowManager.LayoutParams params =  getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void show() {
        // Dialog.show() runs onCreate on first show, so iconView exists before startAnimation; the
        // animation restarts on each show.
        super.show();
        iconView.startAnimation(rotateAnimation);
    }
}
