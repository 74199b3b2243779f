/*
 * Callback that receives the clicked View, so one listener can serve many views.
 */
package app.ui.callback;

import android.view.View;

/**
 * 一个view的点击监听器，对不同view的点击有统一的回调监听
 */
public interface ItemClickListener {

    void onItemClick(View view);
}
