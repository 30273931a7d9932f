// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): the one
// progress dialog of the SDK's screens.
package com.lanvelix.cyberpay.assist.common.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogCreater {
    private static ProgressDialog dialog;

    public static synchronized void showProgressDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = ProgressDialog.show(context, null, "请稍候……", true, false);
    }

    public static synchronized void hideProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
