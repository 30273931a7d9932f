package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * A tap on a row flips its checkbox; the checkbox listener keeps selectedCodes in step.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final AtyEditOptional optional;

	ItemClickListener(AtyEditOptional optional) {
		this.optional = optional;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.cbDSLV);
		checkBox.setChecked(!checkBox.isChecked());
	}
}
