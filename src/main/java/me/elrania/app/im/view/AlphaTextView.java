/*
 * Text view that dims itself while pressed and when disabled. A down lowers alpha to pressedAlpha,
 * and an up or cancel restores full opacity. setEnabled switches between full opacity and
 * disabledAlpha and keeps the enabled field in step, which the touch handling reads.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.dimen.ViewStyleIds;

public class AlphaTextView extends AppCompatTextView {
    public float pressedAlpha;
    public float disabledAlpha;

    public boolean enabled = true;

    public boolean alphaEnabled;

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Both constructors call this right after super, so the alpha values are in place before any
     * touch or later setEnabled call. The values are fixed here at 0.4 when pressed and 0.2 when
     * disabled.
     */
    public final void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleIds.AlphaTouchView, defStyle, 0);
        pressedAlpha = 0.4f;
        disabledAlpha = 0.2f;
        alphaEnabled = true;

        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, press feedback is skipped, so the disabledAlpha set by setEnabled is not
        // overwritten by a touch.
        if (!enabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(pressedAlpha);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1.0f);
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        this.enabled = enabled;

        if (alphaEnabled) {
            if (enabled) {
                setAlpha(1.0f);
            } else {
                setAlpha(disabledAlpha);
            }
        }
    }
}
