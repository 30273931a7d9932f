package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * A long press selects the row for deletion (dragging starts from the row's grip instead).
 */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AtyEditOptional optional;

	ItemLongClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbDSLV);
		checkBox.setChecked(true);
		return true;
	}
}
