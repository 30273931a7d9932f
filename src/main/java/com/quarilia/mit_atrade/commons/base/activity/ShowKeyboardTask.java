/*
 * Task posted 100 ms late by AtyBase.showWindowSoftInput that asks the input method service of the
 * activity to open the keyboard for the given view.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    final AtyBase activity;
    final View view;

    ShowKeyboardTask(AtyBase activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput takes effect only when the view can take input focus.
        inputmanger.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
