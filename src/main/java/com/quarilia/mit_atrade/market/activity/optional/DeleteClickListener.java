/*
 * Removes every row whose label is in selectedCodes from the edit list. It then clears the
 * selection, greys the delete button and saves the remaining order through
 * AtyEditOptional.saveOrder.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 删除选中的自选品种，并保存剩下的顺序
 */
final class DeleteClickListener implements View.OnClickListener {
	final AtyEditOptional optional;

	DeleteClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void onClick(View v) {
		// With no adapter or an empty selection nothing happens, so the button state and saved
		// order stay as they were.
		if (optional.listAdapter == null || optional.selectedCodes.isEmpty()) {
			return;
		}
		// Walks backwards so removing a row does not shift the rows still to be checked.
		for (int i = optional.listAdapter.getCount() - 1; i >= 0; i--) {
			AtyEditOptional.OptionalItem item = optional.listAdapter.getItem(i);
			if (optional.selectedCodes.contains(item.label)) {
				optional.listAdapter.remove(item);
			}
		}
		// Cleared only after the loop, since the loop checks it for every row.
		optional.selectedCodes.clear();
		optional.deleteButton.setBackgroundResource(R.drawable.bg_btn_gray_xml);
		AtyEditOptional.saveOrder(optional);
	}
}
