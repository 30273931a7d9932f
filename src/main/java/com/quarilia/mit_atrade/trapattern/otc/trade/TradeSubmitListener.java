package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 提交事件监听类
 */
final class TradeSubmitListener implements DialogInterface.OnClickListener {

    final OtcOpenClosePositionFragment owner;

    TradeSubmitListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    /**
     * The button is re-enabled on confirm too; the progress dialog is shown before submitWithToken is
     * called, so it is visible during that call.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 设置提交按钮enable
        owner.orderButton.setEnabled(true);

        dialog.dismiss();

        // 显示Loading界面
        owner.progressDialog.setTitle("操作已经提交");
        owner.progressDialog.setMessage("请稍候……");
        owner.progressDialog.show();
        owner.submitWithToken();
    }

};
