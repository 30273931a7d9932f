/*
 * Forwards a click on the dialog's positive button to the builder's DialogInterface listener, with
 * the dialog and BUTTON_POSITIVE.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * CustomDialog 的确定按钮：把点击交给构建器中设置的监听器
 */
final class CustomDialogPositiveListener implements View.OnClickListener {

    final CustomDialog.CustomDialogBuilder builder;
    final CustomDialog dialog;

    CustomDialogPositiveListener(CustomDialog.CustomDialogBuilder builder, CustomDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up on each click rather than copied, so a later replacement on
        // the builder takes effect.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
