// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): one-button
// warning and error dialogs.
package com.lanvelix.cyberpay.assist.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogCreater {
    public static void showOneBtnDialogForWranWithImg(Context context, String message) {
        show(context, "提示", message, null);
    }

    public static void showOneBtnDialogForErrorWithImg(Context context, String message) {
        show(context, "错误", message, null);
    }

    public static void showOneBtnDialogForErrorWithImg(Context context, String message,
                                                       DialogInterface.OnClickListener listener) {
        show(context, "错误", message, listener);
    }

    private static void show(Context context, String title, String message,
                             DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .show();
    }
}
