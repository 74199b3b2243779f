/*
 * List view whose height is capped. onMeasure replaces the parent's height spec with an AT_MOST
 * spec of maxHeight, which starts at 300 dp scaled by screen density. Setting maxHeight to -1 or
 * lower passes the parent's spec through unchanged.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.tools.ScreenMetrics;

public class MaxHeightListView extends ListView {
    public int maxHeight = (int) (ScreenMetrics.density * 300f);

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getListViewHeight() {
        return this.maxHeight;
    }

    public void setListViewHeight(int height) {
        this.maxHeight = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec;
        if (maxHeight > -1) {
            // AT_MOST lets a short list stay shorter than the cap.
            expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        } else {
            expandSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
