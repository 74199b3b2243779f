/*
 * Generic list adapter that holds the items, context and inflater, and answers count, item and id
 * from the list. It hands row creation entirely to the subclass through getItemView.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter 基础类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> items;

    public LayoutInflater inflater;

    public BaseListAdapter(Context ctx, List<T> list) {
        items = list;
        inflater = LayoutInflater.from(ctx);
        context = ctx;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // On a non-null list an index out of range still throws from List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows come only from getItemView. Subclasses decide whether to reuse convertView.
        return getItemView(position, convertView, parent);
    }

    /**
     * 抽象方法，需重写此方法来创建item的视图
     */
    public abstract View getItemView(final int position,View currenView, ViewGroup parent);


}
