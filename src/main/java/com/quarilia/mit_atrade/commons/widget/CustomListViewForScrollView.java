/*
 * ListView meant to sit inside a ScrollView. It measures to the full height of its content, so
 * every row is shown and the outer ScrollView does the scrolling.
 */
package com.quarilia.mit_atrade.commons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListViewForScrollView extends ListView {

    public CustomListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让ListView在ScrollView中展开全部高度
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits. With
        // AT_MOST, ListView measures all of its rows instead of just one screen.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
