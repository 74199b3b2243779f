/*
 * Alpha press feedback for a RelativeLayout, set in onTouchEvent. View.setAlpha applies to the
 * whole subtree, so every child in the row dims together.
 */
package me.elrania.app.im.view.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout used as a button (a plan row, say): it dims to pressedAlpha while touched, the
 * same touch feedback as AlphaTextView.
 */
public class AlphaRelativeLayout extends RelativeLayout {
    /**
     * Read on each press; for example, 0.4 draws the layout and all its children at 40% opacity.
     */
    public float pressedAlpha = 0.4f;

    public AlphaRelativeLayout(Context context) {
        super(context);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled layout keeps its alpha, but the event still goes to RelativeLayout.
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
        // A false result here stops the rest of the gesture after ACTION_DOWN. The layout must
        // therefore be clickable (or have a click listener) for the UP or CANCEL branch to run.
        return super.onTouchEvent(event);
    }
}
