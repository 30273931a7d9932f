/*
 * Supplies a ListView as the refreshable view of the pull-to-refresh layout, and tells the base
 * when the list sits at its top or bottom so that a pull there reveals the header or footer label.
 * Adapter, item-click and empty-view calls go to the inner list, and the empty view is placed in
 * the wrapper frame over the list.
 */
package com.quarilia.mit_atrade.third.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The list carries one header view of zero height, so item
 * positions reported to click listeners are one more than the adapter positions.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // The header has zero height, so it takes no space but keeps position 0 filled by a view.
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // With no adapter, no data or no laid-out rows there is nothing to scroll, so a pull
        // counts as at the edge.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // Position 0 is the zero-height header, and its top at or below the top padding means the
        // list is not scrolled down. Example: after scrolling 5px with no padding, its top is -5,
        // so this is false.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        int last = listView.getChildCount() - 1;
        // With a header added, getAdapter returns the header-wrapping adapter, whose count
        // includes the header, matching the positions from getLastVisiblePosition.
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1
                && listView.getChildAt(last).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows the view in place of the list while the list is empty. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            emptyView.setClickable(true);
            ViewParent parent = emptyView.getParent();
            // Adding is skipped when the view is already in the wrapper; otherwise it leaves its
            // old parent first, as a view can have only one parent.
            if (parent != wrapper) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(emptyView);
                }
                wrapper.addView(emptyView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
