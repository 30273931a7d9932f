/*
 * Submits a sell order from the order dialog. An empty price is sent as "0", while an empty
 * quantity only shows a toast. Otherwise the keyboard is hidden, the loading dialog is shown and
 * the submit button is disabled. The request map is then handed to SubmitOrderTask on
 * OrderBookFactory.executor. SubmitOrderResultTask later hides the loading dialog and re-enables
 * the button, so taps in between cannot send a second order.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.market.activity.OrderBookFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * "委托弹出框"下单卖出按钮点击事件监听器
 */
final class SubmitOrderClickListener implements View.OnClickListener {
    final AtyPlaceOrder activity;
    final EditText etPrice;
    final EditText etNumber;
    final Button btnSubmit;
    final ToggleButton ticketCheckBox;
    final Dialog dialog;

    SubmitOrderClickListener(AtyPlaceOrder activity, EditText etPrice, EditText etNumber, Button btnSubmit, ToggleButton ticketCheckBox, Dialog dialog) {
        this.activity = activity;
        this.etPrice = etPrice;
        this.etNumber = etNumber;
        this.btnSubmit = btnSubmit;
        this.ticketCheckBox = ticketCheckBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String price = etPrice.getText().toString();
        String number = etNumber.getText().toString();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        if (TextUtils.isEmpty(number)) {
            activity.showToast("请输入采购数量");
        } else {
            //隐藏软键盘
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etNumber.getWindowToken(), 0);
            activity.showLoadingDialog();
            //禁用按钮
            btnSubmit.setEnabled(false);
            //执行委托下单操作
            Map<String, String> paramMap = new HashMap<>();
            // TYPE and FLAG are sent as fixed values. BS "S" marks the sell side, matching the
            // non-"B" branch in the contract list.
            paramMap.put("TYPE", "A");
            paramMap.put("FLAG", "0");
            paramMap.put("BS", "S");
            paramMap.put("WAREID", ATradeApp.patternRegistry.getSelectedCode());
            paramMap.put("PRICE", price);
            paramMap.put("NUM", number);
            //"Y"为使用交易券，"N"不使用交易券
            paramMap.put("TICKET", ticketCheckBox.isChecked() ? "Y" : "N");
            // The request runs off the UI thread. This listener travels with the task, so the
            // result step can reach its activity, dialog and button.
            OrderBookFactory.executor.execute(new SubmitOrderTask(this, paramMap));
        }
    }
}
