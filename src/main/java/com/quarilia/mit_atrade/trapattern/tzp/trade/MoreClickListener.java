/*
 * Handles taps on the more button of the trade screen. It hides the soft keyboard, then toggles
 * the sliding menu.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.kjds.n01.R;

final class MoreClickListener implements View.OnClickListener {
	final TzpAtyFragmentTransaction owner;

	MoreClickListener(TzpAtyFragmentTransaction ta) {
		owner = ta;
	}

	@Override
	public final void onClick(View theView) {
		switch (theView.getId()) {
		case R.id.more_ibt:
			// The keyboard is only hidden when some view holds focus, since the window token comes
			// from that view. The menu toggles either way.
			if (owner.getCurrentFocus() != null) {
				InputMethodManager inputmanger = (InputMethodManager) owner
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(owner.getCurrentFocus()
						.getWindowToken(), 0);
			}
			owner.pattern.toggleMenu();
			break;
		default:
			break;
		}
	}
}
