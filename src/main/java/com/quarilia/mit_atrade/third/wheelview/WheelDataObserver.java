package com.quarilia.mit_atrade.third.wheelview;

import android.database.DataSetObserver;

/** Rebuilds a wheel's items when its adapter's items change. */
final class WheelDataObserver extends DataSetObserver {
    final WheelView wheel;

    WheelDataObserver(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onChanged() {
        wheel.invalidateItems();
    }

    @Override
    public void onInvalidated() {
        wheel.invalidateItems();
    }
}
