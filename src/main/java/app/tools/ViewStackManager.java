package app.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Stack;

/**
 * Several screens ("layouts") shown in turn inside one activity: the top of a stack is visible,
 * the layouts under it are hidden, and going back pops the top.
 */
public class ViewStackManager {

    /**
     * The stack of the missing-credits help flow (FeedbackMissingCreditsActivity).
     */
    public static Stack<LinearLayout> thirteenthStack = new Stack<LinearLayout>();

    /**
     * Adds the layout resource layoutRes to the activity's content unless a view with id viewId
     * is already there.
     */
    public static void attachLayout(Activity activity, int viewId, int layoutRes) {
        // The id check keeps repeated calls from adding the same layout twice.
        if (activity.findViewById(viewId) != null) {
            return;
        }
        // Inflated without a parent, so the root's own layout params give way to the full-size
        // ones set below.
        View view = LayoutInflater.from(activity).inflate(layoutRes, null);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides the current top and shows layout as the new top.
     */
    public static void pushLayout(Stack<LinearLayout> stack, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        // Pushing the layout that is already on top hides nothing.
        if (!stack.isEmpty() && stack.peek() != layout) {
            stack.peek().setVisibility(View.GONE);
        }
        // A layout already deeper in the stack is moved to the top instead of appearing twice.
        stack.remove(layout);
        stack.push(layout);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Removes current from the stack and from the screen and shows the layout under it, which is
     * returned. When nothing is left the activity finishes and null is returned.
     */
    public static LinearLayout popLayout(Stack<LinearLayout> stack, LinearLayout current, Activity activity) {
        // current also leaves its parent view, so once popped it is no longer on screen even if
        // pushed again.
        if (current != null) {
            stack.remove(current);
            current.setVisibility(View.GONE);
            if (current.getParent() instanceof ViewGroup) {
                ((ViewGroup) current.getParent()).removeView(current);
            }
        }
        // Removing the last layout finishes the activity.
        if (stack.isEmpty()) {
            if (activity != null) {
                activity.finish();
            }
            return null;
        }
        LinearLayout top = stack.peek();
        top.setVisibility(View.VISIBLE);
        return top;
    }
}
