/*
 * Press feedback for an ImageView: onTouchEvent changes the view's alpha, then passes the event on
 * to ImageView, so click and long-press handling stay unchanged.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image button that dims to pressedAlpha while touched, the same touch feedback as AlphaTextView.
 */
public class AlphaImageView extends ImageView {
    /**
     * Read on each ACTION_DOWN, so a new value takes effect from the next press; for example, 0.4
     * draws the image at 40% opacity until the finger lifts.
     */
    public float pressedAlpha = 0.4f;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view is not dimmed, but the event still reaches the super call below.
        if (isEnabled()) {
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
        }
        // The alpha change never consumes the event; ImageView's own result decides whether the
        // rest of the gesture is delivered and clicks fire.
        return super.onTouchEvent(event);
    }
}
