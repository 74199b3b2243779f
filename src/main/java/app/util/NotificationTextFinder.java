package app.util;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads text styling from a notification's content layout by inflating it locally.
 */
public class NotificationTextFinder {
    /**
     * Falls back to black when no matching TextView is found.
     */
    public static int getTextColor(int position, Notification notification, Context context) {
        int color = Color.BLACK;
        TextView textView = findTextView(position, notification, context);
        if (null != textView) {
            color = textView.getCurrentTextColor();
        }
        return color;
    }

    public static float getTextSize2(int position, Notification notification, Context context) {
        // Falls back to 20 px; getTextSize returns pixels.
        float textSize = 20.0f;
        TextView textView = findTextView(position, notification, context);
        if (null != textView) {
            textSize = textView.getTextSize();
        }
        return textSize;
    }

    /**
     * Position 0 selects the title: android.R.id.title if present, otherwise the largest text. Any
     * other position selects a different TextView.
     */
    public static TextView findTextView(int position, Notification notification, Context context) {
        TextView result = null;
        if (null != context && notification != null && notification.contentView != null) {
            final RemoteViews views = notification.contentView;
            if (null != views) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                final ViewGroup view = (ViewGroup) inflater.inflate(views.getLayoutId(), null);
                TextView id = (TextView) view.findViewById(android.R.id.title);
                if (id != null && position == 0) {
                    result = id;
                } else {
                    final List<TextView> textViews = new ArrayList<TextView>();
                    final ViewVisitor visitor = new ViewVisitor() {
                        @Override
                        public void visit(View view) {
                            if (view instanceof TextView) {
                                textViews.add((TextView) view);
                            }
                        }
                    };
                    forEachView(view, visitor);
                    // Starting below every real size ensures the first TextView is always taken as
                    // the initial maximum.
                    float maxTextSize = Integer.MIN_VALUE;
                    int maxTextPos = 0;
                    int count = textViews.size();
                    for (int i = 0; i < count; i++) {
                        float s = textViews.get(i).getTextSize();
                        if (s > maxTextSize) {
                            maxTextSize = s;
                            maxTextPos = i;
                        }
                    }
                    if (position == 0) {
                        // With no TextView in the layout no TextView is picked.
                        if (count > 0) {
                            result = textViews.get(maxTextPos);
                        }
                    } else if (count > 1) {
                        // The non-title pick is index 1 if the largest is first, otherwise index
                        // 0; with fewer than two TextViews no TextView is picked.
                        if (maxTextPos == 0) {
                            result = textViews.get(1);
                        } else {
                            result = textViews.get(0);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Traverses the view and all the views it contains.
     *
     * @param view    view to traverse. Can be {@code null} to do nothing.
     * @param visitor visitor, called for every view traversed. Can be
     *                {@code null} to do nothing.
     */
    public static void forEachView(final View view, final ViewVisitor visitor) {
        if (view == null || visitor == null) {
            return;
        }
        // Pre-order traversal: the parent is visited before its children.
        visitor.visit(view);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            final int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                forEachView(group.getChildAt(i), visitor);
            }
        }
    }

    /**
     * Visitor interface used by {@link #forEachView(View, ViewVisitor)}.
     */
    public interface ViewVisitor {
        /**
         * Called for every view visited in
         * {@link #forEachView(View, ViewVisitor)}.
         *
         * @param view view being visited.
         */
        void visit(View view);
    }
}
