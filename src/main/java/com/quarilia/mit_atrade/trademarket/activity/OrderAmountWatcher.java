/*
 * Recomputes the two amounts shown in feeView and totalView whenever the order amount changes.
 * They come from the product map's flags and rates and, for percentage rates, from the latest
 * price in activity.tvNewPrice. Results show two decimals and the 元 suffix, or plain 0 when the
 * field is empty.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;

import java.util.Map;

final class OrderAmountWatcher implements TextWatcher {
	final AtyPlaceOrder activity;
	final EditText amountInput;
	final TextView feeView;
	final TextView totalView;
	final Map productInfo;

	OrderAmountWatcher(AtyPlaceOrder activity,
			EditText amountInput, TextView feeView,
			TextView totalView, Map productInfo) {
		this.activity = activity;
		this.amountInput = amountInput;
		this.feeView = feeView;
		this.totalView = totalView;
		this.productInfo = productInfo;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String str = editable.toString();
		// 判断如果字符串长度为1并且第一位为0则移除第一个字符
		if (editable.toString().length() == 1 && str.equals("0")) {
			editable.clear();
		}
		if (TextUtils.isEmpty(amountInput.getText().toString())) {
			feeView.setText("0");
			totalView.setText("0");
		} else {
			int num = Integer.valueOf(amountInput.getText()
					.toString());
			if (num < 0) {
				num = 0;
			}
			double douFee = 0;
			// With BAILFLAG A the value is num times BBAIL rounded to two places, e.g. 4 × 12.5 =
			// 50. Otherwise it is BBAIL percent of the latest price per unit, e.g. 10 × 3000 / 100
			// × 4 = 1200. A null product map leaves it at 0.
			if (productInfo != null
					&& "A".equals(productInfo
							.get("BAILFLAG"))) {
				douFee = num
						* NumberUtil.parseDouble(
								NumberUtil.formatTrimmedAmount(
										(String) productInfo
												.get("BBAIL"),
										2)).doubleValue();
			} else if (productInfo != null) {
				douFee = NumberUtil.parseDouble((String) productInfo
								.get("BBAIL"))
								.doubleValue()
						* NumberUtil.parseDouble(
								activity.tvNewPrice.getText()
										.toString())
								.doubleValue() / 100 * num;
			}
			feeView.setText(NumberUtil.formatTrimmedAmount("" + douFee,
					2) + "元");
			double totalFee = 0;
			// COMMFLAG works the same way on BACOMM plus SBCOMM, e.g. with flag A, 4 × (1 + 1.5) =
			// 10; otherwise (1 + 1.5) × 3000 / 100 × 4 = 300.
			if (productInfo != null
					&& "A".equals(productInfo
							.get("COMMFLAG"))) {
				totalFee = num
						* (NumberUtil.parseDouble((String) (productInfo
								.get("BACOMM")))
								+ NumberUtil.parseDouble((String) (productInfo
										.get("SBCOMM"))));
			} else if (productInfo != null) {
				totalFee = (NumberUtil.parseDouble((String) (productInfo
						.get("BACOMM")))
						+ NumberUtil
								.parseDouble((String) (productInfo
										.get("SBCOMM"))))
						* NumberUtil.parseDouble(
								activity.tvNewPrice.getText()
										.toString())
						/ 100 * num;
			}
			totalView.setText(NumberUtil.formatTrimmedAmount(""
					+ totalFee, 2) + "元");
		}
	}
}
