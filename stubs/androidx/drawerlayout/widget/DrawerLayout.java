// Stand-in for androidx.drawerlayout.widget.DrawerLayout (AndroidX drawerlayout, Google Maven only):
// a FrameLayout whose child with layout_gravity start (or end) is a drawer, hidden until opened.
// J/d/C are the shrunk names of openDrawer/closeDrawer/isDrawerOpen; d_2 is the DrawerListener.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    /** DrawerListener: a opened, b closed, c state changed, d slide. */
    public interface d_2 {
        void a(View drawerView);

        void b(View drawerView);

        void c(int newState);

        void d(View drawerView, float slideOffset);
    }

    private static final int STATE_IDLE = 0;

    private d_2 listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child, Gravity.START) || isDrawer(child, Gravity.END)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    public void setDrawerListener(d_2 listener) {
        this.listener = listener;
    }

    /** A locked-closed drawer is closed; this stand-in has no swipe to lock out. */
    public void setDrawerLockMode(int lockMode) {
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            d(Gravity.START);
            d(Gravity.END);
        }
    }

    /** isDrawerOpen. */
    public boolean C(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    /** openDrawer. */
    public void J(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || C(gravity)) {
            return;
        }
        drawer.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.d(drawer, 1f);
            listener.a(drawer);
            listener.c(STATE_IDLE);
        }
    }

    /** closeDrawer. */
    public void d(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || !C(gravity)) {
            return;
        }
        drawer.setVisibility(View.GONE);
        if (listener != null) {
            listener.d(drawer, 0f);
            listener.b(drawer);
            listener.c(STATE_IDLE);
        }
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child, gravity)) {
                return child;
            }
        }
        return null;
    }

    private boolean isDrawer(View child, int gravity) {
        int childGravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (childGravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int direction = getLayoutDirection();
        int side = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (Gravity.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == side;
    }
}
