/*
 * Dialog base that posts an EventBus event after each show and dismiss, so subscribers can track
 * which dialogs are open.
 */
package app.ui.base;

import android.app.Dialog;
import android.content.Context;

import app.event2.DialogEvent;
import app.event2.DialogResultEvent;

import de.greenrobot.event.EventBus;

/**
 * dialog基类，统一对所有dialog进行展示与消失的事件处理
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The platform Dialog's cancel calls dismiss, so cancelling posts this event as well.
        EventBus.getDefault().post(new DialogEvent(this));
    }

    @Override
    public void show() {
        super.show();
        // A show that did not leave the dialog visible posts no event.
        if(isShowing()){
            EventBus.getDefault().post(new DialogResultEvent(this));
        }
    }

}
