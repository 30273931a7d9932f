/*
 * Makes a ListView tall enough to show every row at once. It measures each adapter view at its
 * natural height and adds the dividers between rows.
 */
package com.quarilia.mit_atrade.commons.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView工具类
 */
public final class ListViewUtil {

    private ListViewUtil() {
    }

    /**
     * 按全部子项的高度设置ListView的高度（嵌在ScrollView中时使用）
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows may be as wide as the list but no wider. Before layout getWidth is 0, so they are
        // measured against zero width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED height lets each row report its full natural height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers. For example, three 40px rows with a 1px divider give 120 +
        // 2 = 122, and an empty adapter gives 0. The list must already have layout params.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
