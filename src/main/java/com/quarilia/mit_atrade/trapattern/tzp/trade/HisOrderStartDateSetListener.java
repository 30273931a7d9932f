/*
 * Applies a start date picked in the dialog by writing it to the start view as yyyy/MM/dd. It then
 * checks the range and, when the range is valid, reloads the history orders once per picker
 * opening.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

final class HisOrderStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final HisOrderFragment fragment;

    HisOrderStartDateSetListener(HisOrderFragment hisOrderFragment) {
        fragment = hisOrderFragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        fragment.year = year;
        // The zero-based picker month plus one; for example month index 8 becomes 9 and is written
        // as "09".
        fragment.month = monthOfYear + 1;
        fragment.day = dayOfMonth;
        if (fragment.month < 10) {
            if (dayOfMonth < 10) {
                fragment.startDateView.setText(fragment.year + "/0" + fragment.month + "/0" + fragment.day);
            } else {
                fragment.startDateView.setText(fragment.year + "/0" + fragment.month + "/" + fragment.day);
            }
        } else if (dayOfMonth < 10) {
            fragment.startDateView.setText(fragment.year + "/" + fragment.month + "/0" + fragment.day);
        } else {
            fragment.startDateView.setText(fragment.year + "/" + fragment.month + "/" + fragment.day);
        }
        try {
            Date start = fragment.dateFormat.parse(fragment.startDateView.getText().toString());
            Date end = fragment.dateFormat.parse(fragment.endDateView.getText().toString());
            // Checks run in order: start in the future, start after end, end in the future, and
            // only the first failing check is reported. The flag is cleared before loadOrders, so
            // a later call with no new click does not reload again.
            if (start.after(new Date())) {
                fragment.showToast("开始日期还没发生！！！");
            } else if (start.after(end)) {
                fragment.showToast("结束日期早于开始日期！！！");
            } else if (end.after(new Date())) {
                fragment.showToast("结束日期还没发生！！！");
            } else {
                if (fragment.reloadRequested) {
                    fragment.reloadRequested = false;
                    fragment.loadOrders();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
