/*
 * Wraps a child view, supplied by the subclass along with its edge tests, and lets the user drag
 * past its top or bottom to start a refresh. onInterceptTouchEvent takes over once a mostly
 * vertical move passes the touch slop in an allowed direction, setting dragging and currentMode.
 * onTouchEvent then feeds each move to updatePosition, which scrolls by half the finger travel and
 * switches state at refreshingHeight. With a listener set, releasing past that height starts a
 * refresh.
 */
package app.ui.pull;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import app.res.dimen.ViewStyleIds;

public abstract class PullRefreshLayout<T extends View> extends LinearLayout {

    /**
     * Finger travel is divided by this before scrolling, so the content moves half as far as the
     * finger.
     */
    public final float dragFactor = 2.0f;
    private static final int SCROLLING = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    public final int pullLimit = 90;

    // values of the PullToRefresh_mode attribute
    private static final int PULL_DOWN_TO_REFRESH = 1;
    private static final int PULL_UP_TO_REFRESH = 2;
    private static final int BOTH = 3;

    public OnRefreshListener refreshListener;

    public boolean dragging;
    /**
     * While true, a running refresh keeps touches from the child and stops the layout from moving.
     */
    public boolean disableScrollingWhileRefreshing = true;

    /**
     * Where the current drag began; updatePosition measures from here, so the distance inside the
     * touch slop still counts toward the scroll.
     */
    public float startY;
    public float startX;
    public float lastY;

    public int headerHeight;

    public T refreshableView;
    public int touchSlop;

    public int state = SCROLLING;
    public int currentMode;
    public int mode = BOTH;
    public int refreshingHeight = pullLimit;

    public boolean pullUpEnabled = true;
    public boolean pullDownEnabled = true;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * In BOTH mode the pullUpEnabled and pullDownEnabled flags are not consulted, and any
     * unrecognised mode value allows pulling.
     */
    public final boolean canPull() {
        switch (mode) {
            case PULL_DOWN_TO_REFRESH:
                return canPullDown() && pullDownEnabled;
            case PULL_UP_TO_REFRESH:
                return canPullUp() && pullUpEnabled;
            case BOTH:
                return canPullUp() || canPullDown();
            default:
                return true;
        }
    }

    public void addRefreshableView(Context context, T refreshableView) {
        // Zero height with weight 1 makes the child take all the vertical space the layout has
        // left.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
        addView(refreshableView, params);
    }

    public abstract boolean canPullDown();

    public abstract boolean canPullUp();

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    @SuppressWarnings("UnusedDeclaration")
    public final void reset() {
        // The shown way out of REFRESHING: state returns to SCROLLING and the content snaps back.
        state = SCROLLING;
        scrollTo(0, 0);
    }

    public final void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);

        touchSlop = ViewConfiguration.getTouchSlop();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleIds.PullToRefresh);
        // The default of 1 is never used, because the value is read only when present; without the
        // attribute, mode stays BOTH.
        if (typedArray.hasValue(ViewStyleIds.PullToRefresh_mode)) {
            mode = typedArray.getInteger(ViewStyleIds.PullToRefresh_mode, 1);
        }
        typedArray.recycle();

        // This calls a subclass method during construction, so the subclass's own field
        // initialisers have not yet run when createRefreshableView executes.
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, refreshableView);

        switch (mode) {
            case PULL_UP_TO_REFRESH:
                setPadding(0, 0, 0, -headerHeight);
                break;
            case BOTH:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            default:
                setPadding(0, -headerHeight, 0, 0);
                break;
        }

        // In BOTH mode currentMode stays 0 here and is set for each gesture when a drag starts.
        if (mode != BOTH) {
            currentMode = mode;
        }
    }

    public final boolean isRefreshing() {
        return state == REFRESHING;
    }

    public final int getCurrentMode() {
        return currentMode;
    }

    public final int getHeaderHeight() {
        return headerHeight;
    }

    public final int getMode() {
        return mode;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public int getRefreshingHeight() {
        return refreshingHeight;
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public final void updatePosition() {
        int y;
        // The clamp drops movement against the gesture's direction. Pulling down from startY 100
        // to lastY 400 gives min(-300, 0) / 2 = -150, so scrollTo(0, -150); with refreshingHeight
        // 90 that passes the threshold and state becomes RELEASE_TO_REFRESH.
        if (currentMode == PULL_UP_TO_REFRESH) {
            y = Math.round(Math.max(startY - lastY, 0) / dragFactor);
        } else {
            y = Math.round(Math.min(startY - lastY, 0) / dragFactor);
        }
        scrollTo(0, y);
        // State changes only on crossing the threshold and never while REFRESHING; moving back to
        // lastY 250 gives 75, and since 90 >= 75 state returns to SCROLLING.
        if (y != 0) {
            if (state == SCROLLING && getRefreshingHeight() < Math.abs(y)) {
                state = RELEASE_TO_REFRESH;
            } else if (state == RELEASE_TO_REFRESH && getRefreshingHeight() >= Math
                    .abs(y)) {
                state = SCROLLING;
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRefreshing() && disableScrollingWhileRefreshing) {
            return true;
        }

        final int action = ev.getAction();
        // once a drag has started, keep intercepting until it ends
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL && dragging) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (canPull()) {
                    startY = ev.getY();
                    lastY = startY;
                    startX = ev.getX();
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    final float y = ev.getY();
                    final float diff = y - lastY;
                    final float absDiff = Math.abs(diff);
                    final float absXDiff = Math.abs(ev.getX() - startX);
                    // A drag starts only when the move since lastY passes the slop, is more
                    // vertical than horizontal, and matches a direction the child can pull; a down
                    // at (50, 100) and a move to (55, 130) give diff 30 and absXDiff 5.
                    if (absDiff > touchSlop && absDiff > absXDiff
                            && (mode == PULL_DOWN_TO_REFRESH || mode == BOTH)
                            && diff >= 0.0001f && canPullDown()) {
                        lastY = y;
                        dragging = true;

                        // The first direction that qualifies fixes currentMode for the rest of the
                        // gesture, because later moves return early above.
                        if (mode == BOTH) {
                            currentMode = PULL_DOWN_TO_REFRESH;
                        }
                    } else if (absDiff > touchSlop
                            && absDiff > absXDiff
                            && (mode == PULL_UP_TO_REFRESH || mode == BOTH)
                            && diff <= 0.0001f && canPullUp()) {
                        lastY = y;
                        dragging = true;

                        if (mode == BOTH) {
                            currentMode = PULL_UP_TO_REFRESH;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Returning true sends this and later events to onTouchEvent and sends the child a cancel.
        return dragging;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Down events flagged at a screen edge are ignored, and nothing is processed while a
        // refresh blocks scrolling.
        if ((!isRefreshing() || !disableScrollingWhileRefreshing)
                && (event.getAction() != MotionEvent.ACTION_DOWN || event.getEdgeFlags() == 0)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (canPull()) {
                        startY = event.getY();
                        lastY = startY;
                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        lastY = event.getY();
                        updatePosition();
                        handled = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        // On release past the threshold the layout stays scrolled and the state
                        // becomes REFRESHING. The listener, or later code, has to bring it back.
                        // Otherwise the layout snaps back to 0.
                        if (state == RELEASE_TO_REFRESH && refreshListener != null) {
                            state = REFRESHING;
                            refreshListener.onRefresh();
                        } else {
                            scrollTo(0, 0);
                        }
                        handled = true;
                    }
                    break;

            }
        }
        return handled;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public final void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullDownEnable(boolean enable) {
        this.pullDownEnabled = enable;
    }

    public void setPullUpEnable(boolean enable) {
        this.pullUpEnabled = enable;
    }

    /**
     * A threshold in scroll pixels; with dragFactor 2, a value of 90 needs at least 181 pixels of
     * finger travel, since round(181 / 2) = 91 > 90.
     */
    public void setRefreshingHeight(int refreshingHeight) {
        this.refreshingHeight = refreshingHeight;
    }

    public interface OnPullListener {
        void onPullStarted();
    }

    public interface OnRefreshListener {

        void onRefresh();

    }
}
