package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.DialogInterface;

/**
 * 市价提交事件监听类
 */
final class MarketSubmitListener implements DialogInterface.OnClickListener {

    /**
     * Confirming re-enables the order button, closes the dialog, then shows the loading dialog
     * before executeTokenTask runs.
     */
    final OtcAtyTransMarketCP owner;

    MarketSubmitListener(OtcAtyTransMarketCP owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.btnOrder.setEnabled(true);

        dialog.dismiss();

        owner.loadingDialog.setTitle("操作已经提交");
        owner.loadingDialog.setMessage("请稍候……");
        owner.loadingDialog.show();

        OtcAtyTransMarketCP.executeTokenTask(owner);
    }

}
