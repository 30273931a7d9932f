package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

/**
 * 确认撤单
 */
final class ConfirmRevokeListener implements DialogInterface.OnClickListener {
    final RevokeFragment fragment;

    ConfirmRevokeListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Shows the progress dialog before requesting a token, and message 10008 or a failed token
        // fetch dismisses it.
        // Title and message are set through static calls on CustomProgressDialog.
        dialog.dismiss();
        CustomProgressDialog progressDialog = this.fragment.progressDialog;
        CustomProgressDialog.setTitle("操作已经提交");
        CustomProgressDialog messageDialog = this.fragment.progressDialog;
        CustomProgressDialog.setMessage("请稍候……");
        this.fragment.progressDialog.show();
        this.fragment.fetchToken();
    }
}
