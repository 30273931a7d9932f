/*
 * Positive-button handler of the subscribe dialog: it validates the quantity, stores it, sets the
 * progress dialog's title and message, then calls executeSubscribeTask.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;

/**
 * Reads the quantity typed in the dialog and starts the token task that queues the subscription.
 */
final class WareSubscribeConfirmListener implements DialogInterface.OnClickListener {
    final SaleWareSubscribeFragment fragment;

    WareSubscribeConfirmListener(SaleWareSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String num = fragment.numInput.getText().toString().trim();
        // Example: "12" and "007" pass; "", "0" and "000" fail, and dismiss is skipped so the
        // value can be corrected.
        if (!num.matches("0*[1-9][0-9]*")) {
            fragment.showToast("请输入认购数量！");
            return;
        }
        dialog.dismiss();
        // subscribeNum must be set before executeSubscribeTask, since the token task's
        // onPostExecute puts it into NUM.
        fragment.subscribeNum = num;
        CustomProgressDialog.setTitle("操作已经提交");
        CustomProgressDialog.setMessage("请稍候……");
        fragment.executeSubscribeTask();
    }
}
