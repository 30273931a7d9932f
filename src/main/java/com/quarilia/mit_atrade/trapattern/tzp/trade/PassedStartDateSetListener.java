/*
 * Handles a date chosen in the passed-order start picker, writing it into startDateText and then
 * checking it against the end text already shown. The checks run in order (start in the future,
 * start after end, end in the future) and only the first failure is toasted.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

/**
 * 已通过订单查询的Start日期选择回调：显示所选日期，日期范围有效且选择框由点击打开时重新查询。
 */
final class PassedStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final PassedOrderFragment fragment;

    PassedStartDateSetListener(final PassedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(final DatePicker dp, final int year, final int month, final int day) {
        this.fragment.year = year;
        // The picker's month is 0-based, so it is stored 1-based here for the text.
        this.fragment.month = month + 1;
        this.fragment.day = day;
        // Padding follows the month and day, so year 2024, month 12, day 1 becomes "2024/12/01".
        this.fragment.startDateText.setText(this.fragment.year + (this.fragment.month < 10 ? "/0" : "/")
                + this.fragment.month + (day < 10 ? "/0" : "/") + this.fragment.day);

        try {
            final Date startDate = this.fragment.dateFormat.parse(
                    this.fragment.startDateText.getText().toString());
            final Date endDate = this.fragment.dateFormat.parse(
                    this.fragment.endDateText.getText().toString());
            // The end date is checked here as well, because the end picker writes its text before
            // validating and so can leave a rejected date in endDateText.
            if (startDate.after(new Date())) {
                this.fragment.showToast("开始日期还没发生！！！");
            } else if (startDate.after(endDate)) {
                this.fragment.showToast("结束日期早于开始日期！！！");
            } else if (endDate.after(new Date())) {
                this.fragment.showToast("结束日期还没发生！！！");
            } else if (this.fragment.datePickerShown) {
                // Cleared before querying, so one dialog opening queries at most once.
                this.fragment.datePickerShown = false;
                this.fragment.loadOrders();
            }
        } catch (ParseException e) {
            // On a parse failure nothing is queried and the flag is left as it was.
            e.printStackTrace();
        }
    }
}
