package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAtyChooseNormsAdapter.ViewHolder;

import java.text.DecimalFormat;

/**
 * 
 * @description 点击加按钮监听器
 */
final class PlusClickListener implements OnClickListener {
	final SaleAtyChooseNormsAdapter adapter;
	final ViewHolder holder;

	PlusClickListener(SaleAtyChooseNormsAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		// An empty, unreadable (such as "." or "-") or non-positive value becomes "1". Otherwise
		// one is added, so "2.5" becomes "3.5". The watcher on etNum then checks the new total.
		if (holder.etNum.getText().length() > 0) {
			String num = holder.etNum.getText().toString();
			if (MinusClickListener.parseOrZero(num) > 0) {
				holder.etNum.setText("" + new DecimalFormat("#.##").format((MinusClickListener.parseOrZero(num) + 1)));
			} else {
				holder.etNum.setText("1");
			}
		} else {
			holder.etNum.setText("1");
		}
	}

}
