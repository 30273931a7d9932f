package com.quarilia.mit_atrade;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 自定义控件的属性数组，来自 res/values 中的 declare-styleable
 */
public final class Attrs {

    private Attrs() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        /** ScrollerNumberPicker: normalTextColor, normalTextSize, selectedTextColor, selectedTextSize,
         *  itemHeight, visibleItemCount, lineColor, fadeHeight, autoSelect, scrollable */
        public static final int[] NumberPicker = R.styleable.NumberPicker;

        /** XCircleIndicator: fillColor, strokeColor, radius, spacing */
        public static final int[] circleIndicator = R.styleable.circleIndicator;

        /** WigPriceListViewBase: rowHeight, headerHeight, arrowThreshold（排序箭头宽度） */
        public static final int[] priceListView = R.styleable.priceListView;

        /** WidgetSlidingTab: tabPadding, tabBackground, equalWidth */
        public static final int[] slidingTab = R.styleable.slidingTab;
    }
}
