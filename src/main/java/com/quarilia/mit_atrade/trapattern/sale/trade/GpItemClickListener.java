/*
 * Handles a tap on a row of the listing list in AtyChooseSaleGp. It takes that row's map from the
 * activity's dataList, returns it to the caller as the "map" extra with result code 2, and closes
 * the activity.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择挂牌
 */

final class GpItemClickListener implements AdapterView.OnItemClickListener {

	final AtyChooseSaleGp activity;

	GpItemClickListener(AtyChooseSaleGp aty) {
		this.activity = aty;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list's header view, so the first data row at position 1 maps to
		// dataList index 0.
		position -= 1;// 去掉HeadView
		Map<String, Object> map = new HashMap<String, Object>();
		map = (Map) activity.dataList.get(position);
		Intent intent = new Intent();
		intent.putExtra("map", (Serializable) map);
		activity.setResult(2, intent);
		activity.finish();
	}
}
