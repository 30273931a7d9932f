/*
 * Reacts only when the button becomes checked. It sets the owning AtyFragmentFunds to the
 * withdrawal menu item, shows the withdrawal title and calls commitFragment to switch the content.
 */
package com.quarilia.mit_atrade.funds;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

final class FundsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final AtyFragmentFunds owner;
	
	FundsCheckedChangeListener(AtyFragmentFunds this$0){
		owner = this$0;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unchecking is ignored, so a button losing its check in a group does not trigger a second
		// switch.
		if (isChecked) {
			// 出金
			owner.which = R.id.sd_menu_item_gain;
			owner.titleView.setText(R.string.txt_out_money);
			owner.commitFragment();
		}
	
	}

}
