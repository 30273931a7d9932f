/*
 * Handles the end-date picker of a DistributionFragment. It writes the picked date into the end
 * text as yyyy/MM/dd, checks the range against the start text and the current time, and runs one
 * query if needQuery is set.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

/*
 * 结束日期控件选择响应回调函数
 */
final class EndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DistributionFragment fragment;

    EndDateSetListener(final DistributionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(final DatePicker dp, final int year, final int month, final int day) {
        this.fragment.year = year;
        // The picker month is zero-based; adding one gives the calendar month, which is stored in
        // the fragment field shared with the start listener.
        this.fragment.month = month + 1;
        this.fragment.day = day;

        // Month and day are zero-padded to two digits, e.g. picker month 2 and day 5 give /03/05,
        // so the text parses with yyyy/MM/dd.
        if (this.fragment.month < 10) {
            if (day < 10) {
                this.fragment.endDateView.setText(this.fragment.year + "/0" + this.fragment.month +
                        "/0" + this.fragment.day);
            } else {
                this.fragment.endDateView.setText(this.fragment.year + "/0" + this.fragment.month +
                        "/" + this.fragment.day);
            }
        } else {
            if (day < 10) {
                this.fragment.endDateView.setText(this.fragment.year + "/" + this.fragment.month +
                        "/0" + this.fragment.day);
            } else {
                this.fragment.endDateView.setText(this.fragment.year + "/" +
                        this.fragment.month + "/" + this.fragment.day);
            }
        }

        // The text is already set, so a rejected date stays shown. Parsed dates fall at midnight:
        // today passes the not-after-now check, tomorrow fails. Clearing needQuery means a second
        // date set without a new click does not query.
        try {
            final Date startDate = this.fragment.dateFormat.parse(
                    this.fragment.startDateView.getText().toString());
            final Date endDate = this.fragment.dateFormat.parse(
                    this.fragment.endDateView.getText().toString());
            if (startDate.after(endDate)) {
                this.fragment.showToast("结束日期早于开始日期！！！");
            } else if (endDate.after(new Date())) {
                this.fragment.showToast("结束日期还没发生！！！");
            } else if (this.fragment.needQuery) {
                this.fragment.needQuery = false;
                this.fragment.query();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
