/*
 * Handles the order response posted to the UI handler. It hides the loading dialog first. Result
 * "000000" with non-null data counts as success: it clears tvDialogSalePrice, closes the order
 * dialog, toasts and opens AtyMyOrder. Any other response logs and toasts the "msg" text.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

final class OrderResultRunnable implements Runnable {
    final OrderRequestRunnable runner;
    final Map response;

    OrderResultRunnable(OrderRequestRunnable runner, Map response) {
        this.runner = runner;
        this.response = response;
    }

    @Override
    public final void run() {
        runner.host.placeOrder.hideLoadingDialog();
        if ("000000".equals(response.get("result")) && response.get("data") != null) {
            runner.host.placeOrder.tvDialogSalePrice = null;
            runner.host.orderDialog.dismiss();
            runner.host.placeOrder.showToast("委托下单成功");

            Intent intent = new Intent();
            intent.setClass(runner.host.placeOrder, AtyMyOrder.class);
            runner.host.placeOrder.startActivity(intent);

        } else {
            Log.e(AtyPlaceOrder.logTag, "getData: " + (String) response.get("msg"));
            runner.host.placeOrder.showToast((String) response.get("msg"));
        }
        // Runs on both paths, undoing the setEnabled(false) that PlaceOrderClickListener applies
        // before submitting.
        runner.host.submitButton.setEnabled(true);
    }
}
