/*
 * Wheel listener for the history screen's start-date picker; any change on the three wheels hands
 * them to updateDateFields to refresh the start date.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

final class HistoryStartDatePickListener implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
  final SaleAtyHisyPickUp activity;

  final WheelView firstWheel;

  final WheelView secondWheel;

  final WheelView thirdWheel;

  HistoryStartDatePickListener(SaleAtyHisyPickUp activity, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel) {
    this.activity = activity;
    this.firstWheel = firstWheel;
    this.secondWheel = secondWheel;
    this.thirdWheel = thirdWheel;
  }

  @Override
  public final void onChanged() {
    // The final 0 selects the start date in updateDateFields; the end-date listener passes 1 with
    // the same three wheels.
    this.activity.updateDateFields(this.firstWheel, this.secondWheel, this.thirdWheel, 0);
  }
}
