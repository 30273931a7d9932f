/*
 * Supplies wheel items as single-line text views and leaves the text and the count to subclasses.
 * getItem returns null outside 0 to count-1, reuses a passed TextView or makes a new one, then
 * sets its text and styles it through configureTextView. Observers registered by wheels are kept
 * in a list, and refreshItems notifies them, so a subclass calls refreshItems after its data
 * changes.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.third.wheelview.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter whose items are text views.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * Read by TextView.setTextSize(float) in scaled pixels (sp).
     */
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected final Context context;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** The text of the item at index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A null here is what makes WheelView fill the places before the first and after the last
        // item with blank views.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A convert view of any other kind is ignored and a new TextView is made.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        configureTextView(view);
        return view;
    }

    /** Styles an item's text view; subclasses may change the style. */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(DEFAULT_TEXT_SIZE);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    /** Tells the wheels showing this adapter that the items changed, so they rebuild them. */
    protected void refreshItems() {
        // Iterates over a copy, so an observer may register or unregister during the notification
        // without a ConcurrentModificationException.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Duplicates are not checked, so an observer added twice is called twice and needs two
        // unregister calls.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
