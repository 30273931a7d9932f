/*
 * GridView that measures to the full height of all its rows, so it shows every item at once inside
 * a scrolling parent.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度测量，用于嵌在ScrollView中
 */
public class WidgetGridView extends GridView {

    public WidgetGridView(Context context) {
        super(context);
    }

    public WidgetGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is a very large size
        // that still fits. With AT_MOST, GridView sums its row heights.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
