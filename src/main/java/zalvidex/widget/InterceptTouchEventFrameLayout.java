/*
 * While intercepting is on, claims every touch gesture for the frame itself so none reaches its
 * children; while off, it behaves like a normal FrameLayout.
 */
package zalvidex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchEventFrameLayout extends FrameLayout {
    public boolean intercepting = false;

    public InterceptTouchEventFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setIsIntercept(boolean isIntercept) {
        intercepting = isIntercept;
    }
}
