/*
 * Press feedback for an ImageView: onTouchEvent scales it about its pivot, which is the view
 * centre by default. Scaling changes only drawing, not layout size, so neighbouring views do not
 * move.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image button that shrinks to pressedScale while touched and returns to full size when the touch
 * ends or is cancelled.
 */
public class ScaleImageView extends ImageView {
    /**
     * Applied to both axes on ACTION_DOWN; for example, 0.9 draws a 100px image at 90px while
     * pressed.
     */
    public float pressedScale = 0.9f;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            // ACTION_MOVE falls to the default case, so sliding the finger off the view keeps it
            // shrunk until UP or CANCEL arrives.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    setScaleX(pressedScale);
                    setScaleY(pressedScale);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setScaleX(1.0f);
                    setScaleY(1.0f);
                    break;
                default:
                    break;
            }
        }
        // Scaling never consumes the event; ImageView's return value decides delivery of the rest
        // of the gesture and click handling.
        return super.onTouchEvent(event);
    }
}
