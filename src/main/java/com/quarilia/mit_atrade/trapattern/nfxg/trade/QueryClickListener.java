/*
 * Restarts the owning query fragment's search from page 1 on every click of the view it is
 * attached to.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.view.View;

/**
 * 查询点击：从第一页重新查询
 */
final class QueryClickListener implements View.OnClickListener {
	final QueryResultFragment fragment;

	QueryClickListener(QueryResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.requestData(1);
	}
}
