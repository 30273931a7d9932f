package com.quarilia.mit_atrade.market.activity.optional;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Keeps selectedCodes in step with a row's checkbox (its tag is the ware code) and shows the
 * delete button active while anything is selected.
 */
final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final AtyEditOptional.OptionalAdapter adapter;

	ItemCheckedChangeListener(AtyEditOptional.OptionalAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		AtyEditOptional optional = (AtyEditOptional) adapter.getContext();
		String code = (String) cb.getTag();
		if (isChecked) {
			optional.selectedCodes.add(code);
		} else {
			optional.selectedCodes.remove(code);
		}
		optional.deleteButton.setBackgroundResource(optional.selectedCodes.isEmpty()
				? R.drawable.bg_btn_gray_xml : R.drawable.bg_btn_trans_revoke);
	}
}
