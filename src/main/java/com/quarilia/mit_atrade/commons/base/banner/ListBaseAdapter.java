/*
 * Base list adapter holding a context and an ArrayList of rows, leaving getView to subclasses. A
 * null list counts as empty, each row id is its position, and setItems replaces the list and
 * notifies observers.
 */
package com.quarilia.mit_atrade.commons.base.banner;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 创建基础适配器抽象类
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    public Context context;
    public ArrayList<T> items;

    /**
     * @param context 上下文
     * @param items   数据模型集合
     */
    public ListBaseAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        setItems(items);
    }

    /**
     * 获取数据集合行数
     */
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * 获取指定行对象
     */
    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or past its end.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    /**
     * 获取指定行的id
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置数据集合
     */
    public final void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 修改指定索引处的数据
     */
    public final void setItem(int index, T item) {
        // Changes one row in place without calling notifyDataSetChanged, so the caller must notify
        // for the list to redraw; it throws on a null list or an index outside it.
        items.set(index, item);
    }
}
