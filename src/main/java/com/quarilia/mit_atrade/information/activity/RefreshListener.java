/*
 * Turns pull gestures on the article list into list queries. It resets or advances the activity's
 * static paging fields, then calls queryInformationList with them.
 */
package com.quarilia.mit_atrade.information.activity;

import android.widget.ListView;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final AtyInformation	information;

	RefreshListener(AtyInformation information) {
		this.information = information;
	}

	@Override
	public final void onPullDownToRefresh() {
		// Pull-down asks for a first page; start position "0" makes the list task clear the old
		// rows.
		AtyInformation.startPos = "0";
		AtyInformation.queryType = "";
		AtyInformation.lastTime = "";
		information.queryInformationList(AtyInformation.currentCatalogue, AtyInformation.startPos, AtyInformation.queryType, AtyInformation.lastTime);
	}

	@Override
	public final void onPullUpToRefresh() {
		//到底部，加载更多
		if (information.listData != null && information.listData.size() > 0) {
			// Pull-up continues from the last loaded row: query type NEXT with that row's
			// CREATE_TIME, and an empty start position so new rows are appended. With no rows
			// loaded, nothing is requested.
			AtyInformation.startPos = "";
			AtyInformation.queryType = "NEXT";
			AtyInformation.lastTime = information.listData.get(information.listData.size() - 1).get("CREATE_TIME").toString().trim();
			information.queryInformationList(AtyInformation.currentCatalogue, AtyInformation.startPos, AtyInformation.queryType, AtyInformation.lastTime);
		}
	}
}
