/*
 * Click listener that hides the soft keyboard from the clicked view's window, getting the input
 * method service through the given TradeListFragment's activity.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘
 */
final class HideKeyboardListener implements View.OnClickListener {

	final TradeListFragment fragment;

	HideKeyboardListener(TradeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

		manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
