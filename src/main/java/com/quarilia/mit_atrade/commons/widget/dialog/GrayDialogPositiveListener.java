/*
 * Turns a view click on the gray dialog's positive button into a call on the builder's listener
 * with BUTTON_POSITIVE.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * GrayDialog 的确定按钮：把点击交给构建器中设置的监听器
 */
final class GrayDialogPositiveListener implements View.OnClickListener {

    final GrayDialog.GrayDialogBuilder builder;
    final GrayDialog dialog;

    GrayDialogPositiveListener(GrayDialog.GrayDialogBuilder builder, GrayDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the builder when the click happens, not when this object is
        // built.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
