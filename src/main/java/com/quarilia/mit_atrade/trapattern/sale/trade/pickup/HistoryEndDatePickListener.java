/*
 * Wheel listener for the history screen's end-date picker; any change on the three wheels hands
 * them to updateDateFields to refresh the end date.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import com.quarilia.mit_atrade.third.wheelview.WheelView;

final class HistoryEndDatePickListener implements com.quarilia.mit_atrade.third.wheelview.OnWheelChangedListener {
  final SaleAtyHisyPickUp activity;

  final WheelView firstWheel;

  final WheelView secondWheel;

  final WheelView thirdWheel;

  HistoryEndDatePickListener(SaleAtyHisyPickUp activity, WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel) {
    this.activity = activity;
    this.firstWheel = firstWheel;
    this.secondWheel = secondWheel;
    this.thirdWheel = thirdWheel;
  }

  @Override
  public final void onChanged() {
    // The final 1 selects the end date in updateDateFields; the start-date listener passes 0 with
    // the same three wheels.
    this.activity.updateDateFields(this.firstWheel, this.secondWheel, this.thirdWheel, 1);
  }
}
