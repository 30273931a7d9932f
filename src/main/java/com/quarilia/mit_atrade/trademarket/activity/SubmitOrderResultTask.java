/*
 * Applies the sell-order response on the UI thread, reaching the listener's activity, dialog and
 * button through parent.parent. Success needs result "000000" and non-null data: the dialog price
 * view reference is cleared, the dialog is closed and the order list screen is opened. Otherwise
 * the server msg is logged and shown as a toast. The submit button is re-enabled on both paths.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.Intent;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

final class SubmitOrderResultTask implements Runnable {
    final SubmitOrderTask parent;
    final Map entrustMap;

    SubmitOrderResultTask(SubmitOrderTask parent, Map entrustMap) {
        this.parent = parent;
        this.entrustMap = entrustMap;
    }

    @Override
    public void run() {
        // Hidden first so the loading dialog never stays up, whichever path follows.
        parent.parent.activity.hideLoadingDialog();
        if ("000000".equals(entrustMap.get("result")) && null != entrustMap.get("data")) {
            //委托结果提交成功
            parent.parent.activity.tvDialogSalePrice = null;
            //取消委托窗口
            parent.parent.dialog.dismiss();
            parent.parent.activity.showToast("委托下单成功");
            //界面跳转，跳转到"我的订单"界面
            Intent intent = new Intent();
            intent.setClass(parent.parent.activity, AtyMyOrder.class);
            parent.parent.activity.startActivity(intent);
        } else {
            AppLog.logError(AtyPlaceOrder.logTag, "getData: " + (String) entrustMap.get("msg"));
            parent.parent.activity.showToast((String) entrustMap.get("msg"));
        }
        //激活按钮
        parent.parent.btnSubmit.setEnabled(true);
    }
}
