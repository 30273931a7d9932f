/*
 * Dialog click listener that closes its dialog for any button or item position; it changes no
 * preference, view or other AtySet state.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框点击事件.
 *
 * @ClassName DismissListener
 * @Description 关闭对话框点击事件
 */
final class DismissListener implements DialogInterface.OnClickListener {

    final AtySet atySet;

    DismissListener(AtySet atySet) {
        this.atySet = atySet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
    }

}
