/*
 * On confirm, dismisses the binding dialog and opens the mobile-binding screen, passing the
 * account and password typed on the login screen, each trimmed, as the tradeid and tradepwd
 * extras.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 设备绑定确认：关闭对话框，带交易账号和密码打开设备绑定界面
 */
final class BindConfirmListener implements DialogInterface.OnClickListener {
    final AtyLogin login;

    BindConfirmListener(AtyLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(login, AtyBindMobile.class);
        intent.putExtra("tradeid", login.accountInput.getText().toString().trim());
        intent.putExtra("tradepwd", login.passwordInput.getText().toString().trim());
        login.startActivity(intent);
    }
}
