/*
 * Helpers for full-screen dialogs that use the app's tip dialog style, and for the video-guide
 * dialog built on them.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.base.BaseDialog;
import com.bumptech.glide.Glide;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import me.elrania.app.im.log.DTLog;

public class AlertUtils {

    public static Dialog createDialog(Context context) {
        return new BaseDialog(context, StyleIds.SkytipDialogStyle);
    }


    /**
     * Makes the dialog window fill the screen both ways and centers it, then hands the changed
     * attributes back to the dialog. Any exception, such as a dialog with no window, is only
     * logged, and the dialog keeps its old size.
     */
    public static void setDialogLayoutParams(Context mcontext, Dialog mdialog) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams p = mdialog.getWindow().getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.CENTER;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            mdialog.onWindowAttributesChanged(p);
        } catch (Exception e) {
            DTLog.e("AlertForTop", "setDialogLayoutParams Exception: " + e);
            e.printStackTrace();
        }
    }

    public static Dialog showVideoGuide(Context context, View.OnClickListener listener) {
        // The name of the calling context's class goes into the crash log, so a report shows which
        // screen opened this dialog.
        CrashLogger.log2("dialog", "showVideoGuide=" + context.getClass().getSimpleName());
        final Dialog dialog = createDialog(context);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_video_guide, null);
        RelativeLayout rl_video = (RelativeLayout) view.findViewById(ViewIds.rl_video);
        // A tap on the video area first closes the dialog and then passes the same view on to the
        // caller's listener.
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        ImageView img = (ImageView) view.findViewById(ViewIds.iv_img);
        // The hand drawable is loaded through Glide into the guide image.
        Glide.with(context)
                .load(DrawableIds.ac_hand)
                .into(img);
        dialog.setContentView(view);
        dialog.show();
        // The full-screen layout parameters are applied only after show().
        setDialogLayoutParams(context, dialog);
        return dialog;

    }

}
