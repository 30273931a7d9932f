/*
 * Mirrors the switch into the activity: checked sets zhaipaiWayView to 实名 and isRequested to true,
 * and unchecked sets 匿名 and false. The early return keeps the checked branch from falling into the
 * unchecked one.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.widget.CompoundButton;

final class RealNameSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final XsyjAtyZhaipaiTrun activity;

    RealNameSwitchListener(XsyjAtyZhaipaiTrun activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            this.activity.zhaipaiWayView.setText("实名");
            this.activity.isRequested = true;
            return;
        }
        this.activity.zhaipaiWayView.setText("匿名");
        this.activity.isRequested = false;
    }
}
