package me.elrania.app.im.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.ui.pull.PullRefreshLayout;

/**
 * A ListView inside a PullRefreshLayout: pulling the list down while it shows its first row, past
 * the refreshing height, calls the OnRefreshListener (the chat loads older messages). The list
 * then stays pulled until onRefreshComplete.
 */
public class PullToRefreshListView extends PullRefreshLayout<ListView> {
    /**
     * The list's scroll listener, which the list calls through the holder's own listener (set on
     * the list when it is made); no initializer, the list is made in the super constructor.
     */
    private AbsListView.OnScrollListener onScrollListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The layout's own id stays on this holder; the inner list gets the standard list id.
        listView.setId(android.R.id.list);
        // Set once, here. The forwarder reads onScrollListener at each event, so a later
        // setOnScrollListener on this holder takes effect. A listener set directly on the list
        // would replace this forwarder.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    /**
     * True when the first row is fully shown at the top, or the list is empty.
     */
    @Override
    public boolean canPullDown() {
        ListView listView = getRefreshableView();
        // No children also covers an adapter whose rows are not laid out yet. Both cases count as
        // being at the top.
        if (listView.getCount() == 0 || listView.getChildCount() == 0) {
            return true;
        }
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // With paddingTop 8, a first row at top 8 can be pulled. At top 2 it is scrolled up 6 px,
        // and the list scrolls instead.
        return first.getTop() >= listView.getPaddingTop();
    }

    /**
     * Only a pull down at the top refreshes.
     */
    @Override
    public boolean canPullUp() {
        return false;
    }

    /**
     * Ends a refresh: the list scrolls back into place and the next pull can refresh again.
     */
    public void onRefreshComplete() {
        // 0 is PullRefreshLayout's SCROLLING state.
        state = 0;
        dragging = false;
        // This resets the holder's own offset. The list's scroll position is left as it was.
        scrollTo(0, 0);
    }

    /**
     * Keeps the listener for the list's scroll events to come (unlike ListView's own setter, it is
     * not called at once).
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Null stops forwarding; the list keeps its forwarder either way.
        onScrollListener = listener;
    }
}
