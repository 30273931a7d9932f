/*
 * Decrements the quantity in a norms row's etNum field by one. Any TextWatcher on that field then
 * sees the new text.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.quarilia.mit_atrade.trapattern.sale.adapter.SaleAtyChooseNormsAdapter.ViewHolder;

import java.text.DecimalFormat;

/**
 * 
 * @description 点击减按钮监听器
 */
final class MinusClickListener implements OnClickListener {
	final SaleAtyChooseNormsAdapter adapter;
	final ViewHolder holder;

	MinusClickListener(SaleAtyChooseNormsAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(final View v) {
		// An empty field is left empty here, whereas PlusClickListener writes "1" into it.
		if (holder.etNum.getText().length() > 0) {
			String num = holder.etNum.getText().toString();
			// A non-positive or unreadable (such as "." or "-") value resets to "0". Otherwise one is subtracted, stopping at zero, so "3" becomes "2".
			if (parseOrZero(num) > 0) {
				// Math.max keeps fractions from going below zero: "0.5" gives max(0, -0.5), shown
				// as "0". The "#.##" pattern drops trailing zeros, so "3.50" becomes "2.5".
				holder.etNum.setText("" + new DecimalFormat("#.##").format(Math.max(0d, parseOrZero(num) - 1)));
			} else {
				holder.etNum.setText("0");
			}
		}
	}

	/**
	 * Shared with PlusClickListener: any text that Double.parseDouble rejects counts as 0, which
	 * both callers treat as not positive.
	 */
	static double parseOrZero(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

}
