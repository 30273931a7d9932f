/*
 * Forwards a button click to the builder's positiveListener with the dialog and BUTTON_POSITIVE;
 * it does not dismiss the dialog itself.
 */
package com.quarilia.mit_atrade.commons.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * CommonDialog 的确定按钮：把点击交给构建器中设置的监听器
 */
final class CommonDialogPositiveListener implements View.OnClickListener {

    final CommonDialog.CommonDialogBuilder builder;
    final CommonDialog dialog;

    CommonDialogPositiveListener(CommonDialog.CommonDialogBuilder builder, CommonDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // positiveListener is read at click time and must be non-null by then.
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
