/*
 * Keeps the app's open FragmentActivity objects in one shared stack, in the order they were
 * pushed. Other code can read the top activity, drop one, finish them all, or find the one whose
 * class is AppConstants.mainActivityClass. The stack is created on the first push, and every
 * method treats a stack that does not exist yet as empty.
 */
package app.ads.stats;

import androidx.fragment.app.FragmentActivity;

import java.util.Stack;

import app.config.AppConstants;

public class ActivityStack {
    public static class SingletonHolder {
        public static final ActivityStack INSTANCE = new ActivityStack();

        public static ActivityStack getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Null until the first push. Duplicates are allowed, and remove drops only the first equal
     * entry.
     */
    public Stack<FragmentActivity> activities;

    private ActivityStack() {

    }

    public void push(FragmentActivity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public FragmentActivity peek() {
        if (activities == null) {
            return null;
        }

        if (activities.empty()) {
            return null;
        }

        return activities.lastElement();
    }

    public void remove(FragmentActivity activity) {
        if (activities == null) {
            return;
        }
        activities.remove(activity);
    }

    public void finishAll() {
        if (activities == null) {
            return;
        }
        int size = activities.size();
        // Walks from the bottom (oldest) entry to the top and skips null entries; clear() empties
        // the stack after all the finish calls.
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

    public int size() {
        if (activities == null) {
            return 0;
        }
        return activities.size();
    }

    public FragmentActivity findMainActivity() {
        if (activities == null) {
            return null;
        }
        for (FragmentActivity activity : activities) {
            // Only an exact class match counts, and the oldest matching entry is returned.
            if (activity.getClass().equals(AppConstants.mainActivityClass)) {
                return activity;
            }
        }
        return null;
    }
}
