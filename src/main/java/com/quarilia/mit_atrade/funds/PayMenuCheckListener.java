/*
 * When its menu item becomes checked, it sets funds.which to sd_menu_item_pay, sets the title to
 * the money-in string and asks the activity to commit the matching fragment.
 */
package com.quarilia.mit_atrade.funds;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class PayMenuCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AtyFragmentFunds funds;

	PayMenuCheckListener(AtyFragmentFunds atyfragmentfunds) {
		funds = atyfragmentfunds;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// Only the change to checked does anything; unchecking is ignored.
		if (flag) {
			funds.which = R.id.sd_menu_item_pay;
			funds.titleView.setText(R.string.txt_in_money);
			funds.commitFragment();
		}
	}
}
