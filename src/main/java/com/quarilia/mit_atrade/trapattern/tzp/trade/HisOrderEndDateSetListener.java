/*
 * Applies an end date picked in the dialog. It writes the date into the fragment's end view as
 * yyyy/MM/dd and reparses both views with the fragment's dateFormat. It reloads the orders only
 * when the range is valid and a click listener has requested a reload.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

final class HisOrderEndDateSetListener implements DatePickerDialog.OnDateSetListener {
    final HisOrderFragment fragment;

    HisOrderEndDateSetListener(HisOrderFragment hisOrderFragment) {
        fragment = hisOrderFragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        fragment.year = year;
        // DatePicker months are zero-based, so month index 2 is stored as 3 and written as "03";
        // single-digit days get the same zero padding, so the text parses with yyyy/MM/dd.
        fragment.month = monthOfYear + 1;
        fragment.day = dayOfMonth;
        if (fragment.month < 10) {
            if (dayOfMonth < 10) {
                fragment.endDateView.setText(fragment.year + "/0" + fragment.month + "/0" + fragment.day);
            } else {
                fragment.endDateView.setText(fragment.year + "/0" + fragment.month + "/" + fragment.day);
            }
        } else if (dayOfMonth < 10) {
            fragment.endDateView.setText(fragment.year + "/" + fragment.month + "/0" + fragment.day);
        } else {
            fragment.endDateView.setText(fragment.year + "/" + fragment.month + "/" + fragment.day);
        }
        try {
            Date start = fragment.dateFormat.parse(fragment.startDateView.getText().toString());
            Date end = fragment.dateFormat.parse(fragment.endDateView.getText().toString());
            // Dates parse to midnight, so picking today is not after now and is accepted. When a
            // range is rejected, the view still shows the new date, the list is not reloaded and
            // reloadRequested stays set.
            if (start.after(end)) {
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
