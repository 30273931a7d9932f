/*
 * Defines what a wheel needs from its items: a count, a view for each index, and registering the
 * observers that are told when the items change.
 */
package com.quarilia.mit_atrade.third.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
