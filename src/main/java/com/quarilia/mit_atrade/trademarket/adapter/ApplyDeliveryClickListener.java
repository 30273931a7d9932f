/*
 * Handles the action button of a my-order row and picks the flow from the button's current label.
 * For one label it works out the payment still due and compares it with the available amount from
 * the current pattern's trade record. It then opens a confirm dialog whose positive button either
 * shows a shortfall toast or moves to the delivery screen. For any other label it opens the
 * adapter's shared purchase dialog, copies the row's display texts into it and wires its submit
 * button to send a purchase request.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.Map;

final class ApplyDeliveryClickListener implements View.OnClickListener {
    final AdapterMyOrderList.ViewHolder holder;
    final AdapterMyOrderList list;
    final int position;

    ApplyDeliveryClickListener(AdapterMyOrderList list, AdapterMyOrderList.ViewHolder holder,
                               int position) {
        this.list = list;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Branches on the displayed label text, so the label string and this literal must stay
        // identical.
        if ("申请发货".equals(holder.btnApplyForDelivery.getText().toString())) {
            @SuppressWarnings("unchecked") Map<String, String> item = (Map<String, String>) list.getItem(position);
            // The record for the current pattern is looked up by name, and its session value is
            // parsed below as the available balance.
            TradeRecord record = ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString());
            // amount still due: NUM * PRICE * POINT minus BAIL already paid
            final double money = NumberUtil.parseDouble(item.get("NUM")) * NumberUtil.parseDouble(item.get("PRICE"))
                    * NumberUtil.parseDouble(item.get("POINT")) - NumberUtil.parseDouble(item.get("BAIL"));
            // Example: NUM 10, PRICE 5, POINT 2 and BAIL 30 give money 10*5*2-30 = 70. With avail
            // 50 the shortfall dialog opens; with avail 70 or more the confirm dialog opens.
            double avail = NumberUtil.parseDouble(record.getSession());
            CommonDialogBuilder builder = new CommonDialogBuilder(list.context);
            builder.setNegativeButton("取消", new CancelDialogClickListener(this));
            if (money > avail) {
                builder.setPositiveButton("确定", new InsufficientBalanceClickListener(this, money));
                builder.setMessage("您的余额不足");
                builder.create(true).show();
            } else {
                builder.setPositiveButton("确定", new ConfirmDeliveryClickListener(this));
                builder.setMessage("提货需要补缴货款" + NumberUtil.formatTrimmedAmount(String.valueOf(money), 1));
                builder.create(true).show();
            }
        } else {
            // The dialog and its view are created once and kept on the adapter, where every row
            // shares them; only the texts and listeners below change per click.
            if (list.purchaseDialog == null) {
                list.purchaseDialog = new Dialog(list.context, R.style.Dialog);
            }
            list.purchaseDialog.show();
            if (list.purchaseDialogView == null) {
                LayoutInflater inflater = LayoutInflater.from(list.context);
                list.purchaseDialogView = inflater.inflate(R.layout.dlg_order_purchase, null);
            }
            // The tag and both listeners are reset on every open, so the shared view acts on the
            // row clicked last.
            list.purchaseDialogView.setTag(holder);
            ImageView ivQuit = (ImageView) list.purchaseDialogView.findViewById(R.id.iv_quit);
            ivQuit.setOnClickListener(new DismissDeliveryDialogClickListener(this));
            TextView tvGoodsName = (TextView) list.purchaseDialogView.findViewById(R.id.tv_goods_name);
            tvGoodsName.setText(holder.tvName.getText());
            TextView tvSalePrice = (TextView) list.purchaseDialogView.findViewById(R.id.tv_sale_price);
            tvSalePrice.setText(holder.tvBuyPrice.getText());
            TextView tvOrderCount = (TextView) list.purchaseDialogView.findViewById(R.id.tv_order_count);
            tvOrderCount.setText(holder.tvCount.getText());
            TextView tvNewPrice = (TextView) list.purchaseDialogView.findViewById(R.id.tv_new_price);
            tvNewPrice.setText(holder.tvNewPrice.getText());
            tvNewPrice.setTextColor(holder.tvNewPrice.getTextColors());
            TextView tvNewBalance = (TextView) list.purchaseDialogView.findViewById(R.id.tv_new_balance);
            tvNewBalance.setText(holder.tvNewBalance.getText());
            tvNewBalance.setTextColor(holder.tvNewBalance.getTextColors());
            EditText edtSaleCount = (EditText) list.purchaseDialogView.findViewById(R.id.edt_sale_count);
            // The quantity starts at the row's full count.
            edtSaleCount.setText(holder.tvCount.getText());
            edtSaleCount.requestFocus();
            Button btnSubmit = (Button) list.purchaseDialogView.findViewById(R.id.btn_submit);
            btnSubmit.setOnClickListener(new SubmitPurchaseClickListener(this, edtSaleCount, btnSubmit));
            list.purchaseDialog.setContentView(list.purchaseDialogView);
        }
    }
}
