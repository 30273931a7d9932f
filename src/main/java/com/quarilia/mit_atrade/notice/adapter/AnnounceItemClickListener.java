/*
 * Opens the announcement details screen for a tapped row. It passes the row's map inside a
 * SerializableMap under the "newsDetailIntentBundle" extra, which AtyAnnounceDetails reads in
 * onResume.
 */
package com.quarilia.mit_atrade.notice.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class AnnounceItemClickListener implements AdapterView.OnItemClickListener {

	final AtyAnnounce announce;

	AnnounceItemClickListener(AtyAnnounce announce) {
		this.announce = announce;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle bundle = new Bundle();
		SerializableMap newsDetailMap = new SerializableMap();

		// The position is taken as one past the items index, so a tap at position 1 opens
		// items.get(0).
		newsDetailMap.setMap((Map) announce.items.get(position - 1));
		bundle.putSerializable("newsDetailIntentBundle", newsDetailMap);

		Intent intent = new Intent();
		intent.setClass(announce, AtyAnnounceDetails.class);
		intent.putExtras(bundle);
		announce.startActivity(intent);

	}
}
