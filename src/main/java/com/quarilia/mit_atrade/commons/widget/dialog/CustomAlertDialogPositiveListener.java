/*
 * Adapts a click on the alert dialog's positive button to the DialogInterface listener held by the
 * builder. It passes along the dialog and BUTTON_POSITIVE.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * CustomAlertDialog 的确定按钮：把点击交给构建器中设置的监听器
 */
final class CustomAlertDialogPositiveListener implements View.OnClickListener {

    final CustomAlertDialog.CustomAlertDialogBuilder builder;
    final CustomAlertDialog dialog;

    CustomAlertDialogPositiveListener(CustomAlertDialog.CustomAlertDialogBuilder builder, CustomAlertDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The builder field is read at click time, so a listener set after this object is created
        // is still the one called.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
