/*
 * Opens the information detail screen for the banner item at this page, passing that item's ID
 * extra. The page index wraps over the data list.
 */
package com.quarilia.mit_atrade.information.activity;

import android.content.Intent;
import android.view.View;

/**
 * 资讯Banner点击：打开该条资讯的详情（页码对数据条数取余）
 */
final class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	final int position;

	BannerClickListener(BannerPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(view.getContext(), AtyInforDetails.class);
		// Example: position 7 with 3 items reads item 7 % 3 = 1, so paging past the end repeats
		// the list.
		intent.putExtra("ID", adapter.data.get(position % adapter.data.size()).get("ID"));
		view.getContext().startActivity(intent);
	}
}
