/*
 * Dismisses the device-binding dialog when its cancel button is pressed and starts nothing else,
 * leaving the login screen as it is.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;

/**
 * 设备绑定取消：只关闭对话框
 */
final class BindCancelListener implements DialogInterface.OnClickListener {
    final AtyLogin login;

    BindCancelListener(AtyLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
