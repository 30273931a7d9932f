/*
 * Lowers the amount field by one on click, never below 0; an empty field becomes 0 and both labels
 * are zeroed. Writing the field fires any TextWatcher on amountInput, which then recomputes the
 * labels.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class QuantityDecrementListener implements View.OnClickListener {
	final AtyPlaceOrder activity;
	final EditText amountInput;
	final TextView feeView;
	final TextView totalView;

	QuantityDecrementListener(AtyPlaceOrder activity,
			EditText amountInput, TextView feeView,
			TextView totalView) {
		this.activity = activity;
		this.amountInput = amountInput;
		this.feeView = feeView;
		this.totalView = totalView;
	}

	@Override
	public void onClick(View v) {
		int num = 0;
		if (TextUtils.isEmpty(amountInput.getText().toString())) {
			feeView.setText("0");
			totalView.setText("0");
			num = 0;
		} else {
			num = Integer.valueOf(
					amountInput.getText().toString())
					.intValue() - 1;
			// e.g. 0 minus 1 gives -1, which is clamped back to 0.
			if (num < 0) {
				num = 0;
			}
		}
		amountInput.setText(String.valueOf(num));
	}
}
