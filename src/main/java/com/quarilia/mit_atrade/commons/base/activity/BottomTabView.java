/*
 * A horizontal bar that lays out TabItem views side by side at equal width and keeps one of them
 * checked. setTabItems replaces every tab, wires each one to a TabClickListener that carries its
 * position, and then checks the first tab. selectTab records the index in currentIndex and tells
 * every tab whether it is the chosen one. TabItemView is the ready-made tab, and it swaps its icon
 * resource and title color when setChecked is called.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：每个tab由图标和标题组成，选中时切换为选中图标和颜色
 */
public class BottomTabView extends LinearLayout {

    /** 当前选中的tab */
    int currentIndex = -1;
    /** tab选中监听器 */
    OnTabSelectedListener onTabSelectedListener;

    /**
     * Kept in the same order as the child views, so a position in this list equals the index that
     * selectTab and TabClickListener use.
     */
    private final List<TabItem> tabItems = new ArrayList<>();

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置tab，默认选中第一个
     */
    public void setTabItems(List<? extends TabItem> items) {
        removeAllViews();
        tabItems.clear();
        // Reset before rebuilding so that no stale selection survives; with an empty list no tab
        // is checked and currentIndex stays -1.
        currentIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            tabItems.add(item);
            item.setOnClickListener(new TabClickListener(this, i));
            // A width of 0 with weight 1.0 splits the bar evenly, so four tabs each get a quarter
            // of its width.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (!tabItems.isEmpty()) {
            selectTab(0);
        }
    }

    /**
     * 选中指定的tab
     */
    public void selectTab(int index) {
        // Out-of-range indexes, -1 among them, are ignored and leave currentIndex and the tab
        // states as they were.
        if (index < 0 || index >= tabItems.size()) {
            return;
        }
        currentIndex = index;
        // Every tab is updated, not only the old and the new one, so exactly one tab is checked
        // afterwards.
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setChecked(i == index);
        }
    }

    /**
     * tab的基类
     */
    public abstract static class TabItem extends LinearLayout {

        public TabItem(Context context) {
            super(context);
        }

        /** 切换选中状态 */
        public abstract void setChecked(boolean checked);
    }

    /**
     * 图标加标题的tab
     */
    public static class TabItemView extends TabItem {

        private static final int COLOR_NORMAL = Color.parseColor("#999999");
        private static final int COLOR_SELECTED = Color.parseColor("#CD0000");

        private final int iconRes;
        private final int selectedIconRes;
        private final ImageView iconView;
        private final TextView titleView;

        public TabItemView(Context context, String title, int iconRes, int selectedIconRes) {
            super(context);
            this.iconRes = iconRes;
            this.selectedIconRes = selectedIconRes;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);

            // Converts 24dp to pixels for the screen density, for example 72 px at density 3.0.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getResources().getDisplayMetrics());
            iconView = new ImageView(context);
            iconView.setImageResource(iconRes);
            addView(iconView, new LayoutParams(iconSize, iconSize));

            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleView.setTextColor(COLOR_NORMAL);
            titleView.setGravity(Gravity.CENTER);
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void setChecked(boolean checked) {
            iconView.setImageResource(checked ? selectedIconRes : iconRes);
            titleView.setTextColor(checked ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
