/*
 * Turns a tap on a pickup person row into an activity result, but only when the activity's intent
 * carries a PICKUP extra.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class PickUpItemClickListener implements AdapterView.OnItemClickListener {

	private final SaleAtyPickUpPerson activity;

	PickUpItemClickListener(SaleAtyPickUpPerson activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		Intent intent = activity.getIntent();
		String type = intent.getStringExtra("PICKUP");

		// Without the PICKUP extra the tap is ignored and the activity stays open.
		if (type != null) {
			Map<String, String> map = new HashMap<String, String>();
			map = activity.pickUpPersons.get(position);

			intent = new Intent();
			// The tapped row's map is sent back under the key "map" with result code 3. The cast
			// throws if the stored map is not Serializable.
			intent.putExtra("map", (Serializable) map);
			activity.setResult(3, intent);

			activity.finish();
		}
	}
}
