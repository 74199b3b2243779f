/*
 * Filters touches meant for its children in two modes. With shouldIntercept set,
 * dispatchTouchEvent swallows every event and fires the listener, so children get nothing.
 * Otherwise each ACTION_DOWN is checked against clickableRects, given as fractions of the layout's
 * width and height. A down inside any rect passes to the children normally, while one outside all
 * of them is intercepted and fires the listener. A null or empty rect list lets everything
 * through.
 */
package zalvidex.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.listener.ActionListener;

import me.elrania.app.im.log.DTLog;

public class InterceptLinearLayout extends LinearLayout {

    /**
     * Callback run for touches the layout swallows; while null, touches are swallowed silently.
     */
    public ActionListener listener = null;
    /**
     * Rects hold fractions, not pixels: a RectF of 0.5, 0, 1, 1 covers the right half whatever the
     * layout's size.
     */
    public List<RectF> clickableRects = new ArrayList<RectF>();
    public boolean shouldIntercept = false;

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptLayoutListener(ActionListener listener) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fires the listener for each event of the gesture rather than once per tap, since down,
        // move and up all arrive here.
        if (shouldIntercept) {
            if (listener != null) {
                listener.onAction();
            }
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (clickableRects != null && clickableRects.size() > 0) {
                // touch position relative to the layout size
                float t = ev.getX() / getWidth();
                // Dividing by the size puts the touch into the same 0..1 space as the rects; a tap
                // at x 300 in a 600 px wide layout gives 0.5.
                float d = ev.getY() / getHeight();
                boolean inAvailableRect = false;
                Iterator<RectF> iter = clickableRects.iterator();
                while (iter.hasNext()) {
                    RectF curRect = iter.next();
                    // RectF.contains counts the left and top edges as inside but not the right and
                    // bottom ones.
                    if (curRect.contains(t, d)) {
                        inAvailableRect = true;
                        break;
                    }
                }
                if (inAvailableRect) {
                    DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent is in available rect");
                    return super.onInterceptTouchEvent(ev);
                } else {
                    DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent not in any available rect");
                    if (listener != null) {
                        listener.onAction();
                    }
                    // Returning true on the down takes the rest of the gesture away from the
                    // children.
                    return true;
                }

            } else {
                DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent do not set any rect, do not intercept");
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent not adtion down");
            return super.onInterceptTouchEvent(ev);
        }
    }


    public void setClickableRectList(List<RectF> rectList) {
        this.clickableRects = rectList;
    }

    /**
     * Switches between blanket swallowing and rect filtering; the change applies from the next
     * touch event.
     */
    public void setShouldIntercept(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }
}
