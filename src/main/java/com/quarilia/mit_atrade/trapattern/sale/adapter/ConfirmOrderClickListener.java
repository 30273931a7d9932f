/*
 * Builds and shows a confirmation dialog for the pre-order held in the tapped button's tag. It
 * fills a custom layout with the ware name, direction, price and quantity. The confirm button
 * hands the same order to ConfirmDialogOkListener, which posts it to the adapter's handler; the
 * cancel button only dismisses the dialog.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;

final class ConfirmOrderClickListener implements OnClickListener {
	final PreOrderAdapter adapter;

	ConfirmOrderClickListener(final PreOrderAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		// PreOrderAdapter.getView sets this tag on each bind, so it is the order currently shown
		// in that row.
		final EntyPreOrder map = (EntyPreOrder) v.getTag();
		// 自定义对话框布局
		final CustomAlertDialog.CustomAlertDialogBuilder confirmDialog = new CustomAlertDialog.CustomAlertDialogBuilder(this.adapter.context);
		final View layout = LayoutInflater.from(this.adapter.context).inflate(R.layout.confirm_order_dialog, null);
		((TextView) layout.findViewById(R.id.kind_id)).setText(map.getWareName());
		final TextView buyOrSale = (TextView) layout.findViewById(R.id.order_direction);
		// Only the code "1" reads as buy; any other value, null included, shows "卖".
		if ("1".equals(map.getBuyOrSale())) {
			buyOrSale.setText("买");
		} else {
			buyOrSale.setText("卖");
		}
		((LinearLayout) layout.findViewById(R.id.ll_order_type)).setVisibility(View.GONE);
		final TextView kindPrice = (TextView) layout.findViewById(R.id.kind_price);
		// The formatted price is shown unless the quantity text is blank or the price formats to
		// "0"; in either case "市价" is shown instead.
		if (!"".equals(map.getNum().trim()) && !"0".equals(NumberUtil.formatAmount(map.getPrice(), 2))) {
			kindPrice.setText(NumberUtil.formatAmount(map.getPrice(), 2));
		} else {
			kindPrice.setText("市价");
		}
		((TextView) layout.findViewById(R.id.kind_num)).setText(map.getNum());
		confirmDialog.setContentView(layout);
		confirmDialog.setTitle("入单信息确认");
		confirmDialog.setPositiveButton("确定", new ConfirmDialogOkListener(this, map));
		confirmDialog.setNegativeButton("取消", new ConfirmDialogCancelListener(this));
		// A fresh dialog and fresh button listeners are built on every tap.
		confirmDialog.create().show();
	}

}
