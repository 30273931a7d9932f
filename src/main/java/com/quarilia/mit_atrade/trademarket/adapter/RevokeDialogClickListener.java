/*
 * Opens the revoke dialog for a my-order row, using a dialog and view created once and kept on the
 * adapter. Each click fills the shared view with the row's name, buy price, count, latest price
 * and new balance, keeping both colors. It then tags the view with the row's holder and replaces
 * the quit and submit listeners so they target this row before the dialog is shown.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarilia.mit_atrade.kjds.n01.R;

final class RevokeDialogClickListener implements View.OnClickListener {
    final AdapterMyOrderList.ViewHolder holder;
    final AdapterMyOrderList list;
    final int position;

    RevokeDialogClickListener(AdapterMyOrderList list, AdapterMyOrderList.ViewHolder holder,
                              int position) {
        this.list = list;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (list.revokeDialog == null) {
            list.revokeDialog = new Dialog(list.context, R.style.Dialog);
        }
        if (list.revokeDialogView == null) {
            LayoutInflater inflater = LayoutInflater.from(list.context);
            list.revokeDialogView = inflater.inflate(R.layout.dlg_place_order_revoke, null);
        }
        // The same view serves every row, so the tag and both listeners are set anew on each
        // click.
        list.revokeDialogView.setTag(holder);
        ImageView ivQuit = (ImageView) list.revokeDialogView.findViewById(R.id.iv_quit);
        ivQuit.setOnClickListener(new DismissRevokeDialogClickListener(this));
        TextView tvGoodsName = (TextView) list.revokeDialogView.findViewById(R.id.tv_goods_name);
        tvGoodsName.setText(holder.tvName.getText());
        TextView tvBuyPrice = (TextView) list.revokeDialogView.findViewById(R.id.tv_buy_price);
        tvBuyPrice.setText(holder.tvBuyPrice.getText());
        TextView tvOrderCount = (TextView) list.revokeDialogView.findViewById(R.id.tv_order_count);
        tvOrderCount.setText(holder.tvCount.getText());
        TextView tvNewPrice = (TextView) list.revokeDialogView.findViewById(R.id.tv_new_price);
        tvNewPrice.setText(holder.tvNewPrice.getText());
        // Copying the color state list keeps the dialog's colors the same as the row's.
        tvNewPrice.setTextColor(holder.tvNewPrice.getTextColors());
        TextView tvNewBalance = (TextView) list.revokeDialogView.findViewById(R.id.tv_new_balance);
        tvNewBalance.setText(holder.tvNewBalance.getText());
        tvNewBalance.setTextColor(holder.tvNewBalance.getTextColors());
        Button btnSubmit = (Button) list.revokeDialogView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new SubmitRevokeClickListener(this, btnSubmit));
        // Content is set before show, so the dialog opens with this row's values.
        list.revokeDialog.setContentView(list.revokeDialogView);
        list.revokeDialog.show();
    }
}
