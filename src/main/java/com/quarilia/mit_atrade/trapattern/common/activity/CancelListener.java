/*
 * Click listener for a dialog button: any click, at any position, just dismisses the dialog and
 * changes no other state.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/**
 * 取消点击事件.
 *
 * @ClassName CancelListener
 * @Description CancelListener
 */
final class CancelListener implements DialogInterface.OnClickListener {

    final AtySet atySet;

    CancelListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
    }

}
