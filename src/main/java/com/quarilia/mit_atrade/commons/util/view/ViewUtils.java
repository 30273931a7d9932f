/*
 * Switches the enabled state of whole lists of views and checks that an EditText holds a usable
 * number.
 */
package com.quarilia.mit_atrade.commons.util.view;

import android.view.View;
import android.widget.EditText;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.List;

/**
 * ViewUtils.
 */
public final class ViewUtils {

    public static void disableViews(List<View> views) {
        for (View view : views) {
            view.setEnabled(false);
        }
    }

    public static void enableViews(List<View> views) {
        for (View view : views) {
            view.setEnabled(true);
        }
    }

    public static boolean isValidNumberInput(EditText editText) {
        String text = editText.getText().toString();
        text = text.trim();
        // After trimming, an empty string and exactly "0" are rejected. Anything else, including
        // "00" or "0.0", is left to NumberUtil.isNumeric.
        return !"".equals(text) && !"0".equals(text) && NumberUtil.isNumeric(text);
    }
}
