/*
 * Confirm button of the history date-range popup: it closes the popup, rejects a start date after
 * the end date with a toast, and otherwise clears the list, relabels the range and queries that
 * span.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.text.ParseException;

final class DateRangeConfirmListener implements View.OnClickListener {
  final SaleAtyHisyPickUp activity;

  final PopupWindow popupWindow;

  DateRangeConfirmListener(SaleAtyHisyPickUp activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onClick(View view) {
    this.popupWindow.dismiss();
    // Both date strings are compared as whole integers, so equal dates pass; a non-numeric string
    // makes Integer.valueOf throw NumberFormatException here.
    if (Integer.valueOf(this.activity.startDate).intValue() > Integer.valueOf(this.activity.endDate).intValue()) {
      Toast.makeText(this.activity, "结束日期早于开始日期，请重新选择！", Toast.LENGTH_LONG).show();
    } else {
      // The old rows are cleared first so the new query's results replace them rather than append
      // to them.
      this.activity.clearPickUps();
      try {
        StringBuilder sb = new StringBuilder();
        // Each compact date string is parsed and re-formatted for the label; a ParseException only
        // skips the label, and the query below still runs.
        sb.append(this.activity.dateFormat.format(this.activity.compactDateFormat.parse(this.activity.startDate)));
        sb.append(" · · ");
        sb.append(this.activity.dateFormat.format(this.activity.compactDateFormat.parse(this.activity.endDate)));
        this.activity.mTvStartEndDate.setText(sb.toString());
      } catch (ParseException parseException) {
        parseException.printStackTrace();
      }
      // Page number and page size are sent as strings, built by concatenating them with an empty
      // string.
      this.activity.queryPickUps(this.activity.pageNo+"", this.activity.pageSize+"", this.activity.startDate, this.activity.endDate);
    }
  }
}
