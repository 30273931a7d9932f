/*
 * Handles clicks on the funds screen toolbar: it hides the soft keyboard when a view has focus,
 * then runs back navigation or toggles the more menu, depending on the clicked view's id.
 */
package com.quarilia.mit_atrade.funds;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.kjds.n01.R;

final class FundsToolbarClickListener implements View.OnClickListener {

	final AtyFragmentFunds funds;

	FundsToolbarClickListener(AtyFragmentFunds atyfragmentfunds) {
		funds = atyfragmentfunds;
	}

	@Override
	public final void onClick(View view) {
		// Checking for focus first avoids calling getWindowToken on null when nothing is focused.
		if (funds.getCurrentFocus() != null) {
			((InputMethodManager) funds.getSystemService("input_method")).hideSoftInputFromWindow(funds.getCurrentFocus().getWindowToken(), 0);
		}

		switch(view.getId()) {
			case R.id.tv_back_closed://返回按钮
				funds.onBackPressed();
				break;
			case R.id.trade_more_ibtn_more://更多按钮
				funds.tradeMoreDelegate.toggleMenu();
				break;
			default:
				break;
		}
	}
}
