/*
 * ScrollView that reports each change of its vertical scroll position to an optional listener.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * CustomScrollView.
 */

public class CustomScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the superclass has handled the change. Only the new top offset t is passed
        // on, so horizontal changes are not reported.
        if (null != scrollListener)
            scrollListener.onScrolled(t);
    }

    /**
     * Only one listener is kept; a new call replaces the old one and null disables reporting.
     */
    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        /**
         * y is the vertical scroll offset in pixels.
         */
        void onScrolled(int y);
    }
}
