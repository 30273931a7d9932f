package com.quarilia.mit_atrade.third.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Wraps a list adapter whose rows hold an expandable part (R.id.expandable). The part starts
 * hidden; a tap on the row opens it and closes the part of the row opened before, a second tap
 * closes it. Rows without that part are passed through unchanged.
 */
public class SlideExpandableAdapter implements ListAdapter {

    private final ListAdapter wrapped;
    /** The position whose part is open, -1 for none. */
    int openPosition = -1;
    /** The open part's view, so that opening another row can close it. */
    View openView;

    public SlideExpandableAdapter(ListAdapter wrapped, byte unused) {
        this.wrapped = wrapped;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        View expandable = row.findViewById(R.id.expandable);
        if (expandable != null) {
            expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            if (position == openPosition) {
                openView = expandable;
            } else if (openView == expandable) {
                openView = null;
            }
            row.setOnClickListener(new ExpandToggleListener(this, expandable, position));
        }
        return row;
    }

    /** Opens the part at position, closing any other, or closes it when it is open. */
    final void toggle(View expandable, int position) {
        if (openPosition == position) {
            expandable.setVisibility(View.GONE);
            openPosition = -1;
            openView = null;
        } else {
            if (openView != null) {
                openView.setVisibility(View.GONE);
            }
            expandable.setVisibility(View.VISIBLE);
            openPosition = position;
            openView = expandable;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
