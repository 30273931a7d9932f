/*
 * Opens the information detail screen for a clicked list row, passing that row's ID taken from the
 * activity's listData.
 */
package com.quarilia.mit_atrade.information.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 资讯列表点击：打开资讯详情（列表带一个下拉刷新头部，位置减一）
 */
final class InforListListener implements AdapterView.OnItemClickListener {
	final AtyInformation information;

	InforListListener(AtyInformation information) {
		this.information = information;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(information, AtyInforDetails.class);
		// Example: position 1, the first row under the header, maps to listData index 0.
		intent.putExtra("ID", information.listData.get(position - 1).get("ID"));
		information.startActivity(intent);
	}
}
