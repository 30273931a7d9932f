/*
 * Opens the price-limit dialog for a my-order row. The dialog and its inflated view are created
 * once on first use and stored on the adapter, so every row shares them. Each click copies the
 * row's name, buy price, count and latest price with its color into the view. It then tags the
 * view with the row's holder and replaces the quit and submit listeners so they act on this row.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.kjds.n01.R;

final class PriceLimitDialogClickListener implements View.OnClickListener {
    final AdapterMyOrderList.ViewHolder holder;
    final AdapterMyOrderList list;
    final int position;

    PriceLimitDialogClickListener(AdapterMyOrderList list, AdapterMyOrderList.ViewHolder holder,
                                  int position) {
        this.list = list;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (list.priceLimitDialog == null) {
            list.priceLimitDialog = new Dialog(list.context, R.style.Dialog);
        }

        if (list.priceLimitDialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(list.context);
            list.priceLimitDialogView = inflater.inflate(R.layout.dlg_set_price_limit, null);
        }
        // Resetting the tag and listeners on every open stops the reused view from acting on the
        // row it showed before.
        list.priceLimitDialogView.setTag(holder);
        ImageView ivQuit = (ImageView) list.priceLimitDialogView.findViewById(R.id.iv_quit);
        ivQuit.setOnClickListener(new DismissPriceLimitDialogClickListener(this));
        TextView tvGoodsName = (TextView) list.priceLimitDialogView.findViewById(R.id.tv_goods_name);
        tvGoodsName.setText(holder.tvName.getText());
        TextView tvBuyPrice = (TextView) list.priceLimitDialogView.findViewById(R.id.tv_buy_price);
        tvBuyPrice.setText(holder.tvBuyPrice.getText());
        TextView tvOrderCount = (TextView) list.priceLimitDialogView.findViewById(R.id.tv_order_count);
        tvOrderCount.setText(holder.tvCount.getText());
        TextView tvNewPrice = (TextView) list.priceLimitDialogView.findViewById(R.id.tv_new_price);
        tvNewPrice.setText(holder.tvNewPrice.getText());
        tvNewPrice.setTextColor(holder.tvNewPrice.getTextColors());
        // The limit inputs keep whatever text was typed on the previous open, since the view is
        // reused and these fields are not reset.
        EditText etLimitUp = (EditText) list.priceLimitDialogView.findViewById(R.id.et_limit_up);
        EditText etLimitDown = (EditText) list.priceLimitDialogView.findViewById(R.id.et_limit_down);
        Button btnSubmit = (Button) list.priceLimitDialogView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new SubmitPriceLimitClickListener(this, etLimitUp, etLimitDown, btnSubmit));
        // Content is attached before show, so the dialog opens with this row's values.
        list.priceLimitDialog.setContentView(list.priceLimitDialogView);
        list.priceLimitDialog.show();
    }
}
