/*
 * Relative layout that detects mostly horizontal swipes over its children and reports them to a
 * SlideListener. onInterceptTouchEvent watches each gesture from its down point. Once horizontal
 * travel passes 100 px in an enabled direction while vertical drift stays under 100 px, it sets a
 * sliding flag and takes over the gesture. onTouchEvent then reports each step's horizontal
 * distance through onSlide and the last step through onSlideEnd, and clears the flags. Touches
 * inside specialArea are never intercepted.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class InterceptLayout extends RelativeLayout {

    public SlideListener listener;
    public View specialArea;   // the view`s click action shouldn`t be intercept
    public final float swipeThreshold = 100f;   //the min move to trigger the swipe event
    public final float verticalSlop = 100f;    //the max move vertical to trigger the swipe event

    /**
     * Down position in this layout's own coordinates. onTouchEvent later reuses downX as the
     * previous move position.
     */
    public float downX = 0;
    public float downY = 0;

    /**
     * Largest vertical distance from downY seen in this gesture. A swipe is refused once the
     * finger has drifted 100 px vertically at any point, even if it later comes back.
     */
    public float maxVerticalMove = 0f;

    public boolean slidingRight = false;
    public boolean slidingLeft = false;

    public boolean sliderToLeftEnabled = true;
    public boolean sliderToRightEnabled = false;

    /**
     * Instantiates a new InterceptLayout.
     *
     * @param context the context
     */
    public InterceptLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The area is compared in screen coordinates using raw event positions, so it can sit
        // anywhere among the children. Touches inside it pass to the children untouched.
        if (specialArea != null) {
            int[] location = new int[2];
            specialArea.getLocationOnScreen(location);

            Rect speicalRect = new Rect(location[0], location[1], location[0] + specialArea.getWidth(),
                                        location[1] + specialArea.getHeight());
            if (speicalRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        if ((ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();

            maxVerticalMove = 0;
            // A down is never intercepted, so children always receive the start of a gesture.
            return false;
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_MOVE) {
            float moveX = ev.getX();
            float moveY = ev.getY();
            // deltaX is positive when the finger moved left. Example: a down at x=300 and a move
            // to x=180 give deltaX 120, above 100, which sets slidingRight if sliderToLeftEnabled
            // is on and vertical drift is below 100.
            float deltaX = downX - moveX;
            float deltaY = Math.abs(moveY - downY);
            if (deltaY > maxVerticalMove) {
                maxVerticalMove = deltaY;
            }
            if (deltaX < -swipeThreshold && sliderToRightEnabled && maxVerticalMove < verticalSlop) {
                slidingLeft = true;
            } else if (deltaX > swipeThreshold && sliderToLeftEnabled && maxVerticalMove < verticalSlop) {
                slidingRight = true;
            }

            // Once a flag is set this returns true and children get a cancel; the flags stay set
            // until onTouchEvent sees ACTION_UP or ACTION_CANCEL.
            if (slidingRight || slidingLeft) {
                return true;
            } else {
                return false;
            }
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_UP) {
            if (slidingRight || slidingLeft) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an active swipe, returning false lets the event go up to the parent.
        if (!slidingRight && !slidingLeft) {
            return false;
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            return true;
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_MOVE) {
            float moveX = ev.getX();
            // dis is the step since the previous event, not since the down, because downX moves to
            // each new position. The first step is measured from the down point recorded during
            // interception, and values are positive leftward.
            float dis = downX - moveX;
            downX = moveX;

            if (listener != null) {
                listener.onSlide((int) dis);
            }

            return true;
        } else if ((ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_UP
                || (ev.getAction() & MotionEvent.ACTION_MASK) ==  MotionEvent.ACTION_CANCEL) {
            float moveX = ev.getX();
            float dis = downX - moveX;
            if (listener != null) {
                listener.onSlideEnd((int) dis);
            }
            // Clearing the flags here ends the swipe, whether it was lifted or cancelled.
            slidingRight = false;
            slidingLeft = false;
            downX = 0;
            return true;
        }

        return false;
    }

    public void setInterceptLayoutListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setSpeicalArea(View speicalArea) {
        this.specialArea = speicalArea;
    }

    public void setSliderToLeft(boolean sliderToLeft) {
        this.sliderToLeftEnabled = sliderToLeft;
    }

    public void setSliderToRight(boolean sliderToRight) {
        this.sliderToRightEnabled = sliderToRight;
    }

    public static interface SlideListener {
        public void onSlide(int dis);
        public void onSlideEnd(int dis);
    }
}
