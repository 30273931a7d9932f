/*
 * Maps wheel index i to the number minValue + i, so the wheel lists minValue through maxValue in
 * order.
 */
package com.quarilia.mit_atrade.third.wheelview.adapters;

import android.content.Context;

/**
 * Wheel items for the whole numbers from min to max.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return Integer.toString(minValue + index);
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: min 1 and max 12 give 12 items, and max equal to min - 1 gives
        // none.
        return maxValue - minValue + 1;
    }
}
