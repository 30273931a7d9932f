package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理理财查询结果
  */
final class QueryHandler extends Handler {

	final FinancialQueryFragment owner;
	
	QueryHandler(FinancialQueryFragment owner) {
		super();
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {
			case TradeRequester.MSG_TRADE_PAGE_QUERY: {
					
					if (msg.obj != null) {
						try {
							Map<String, Object> map = (Map<String, Object>) msg.obj;
							if (CommonUtils.isStateOk(map)) {
								
								List<Map<String, String>> list = (ArrayList<Map<String, String>>) map.get("DATAS");
								// Page 1 replaces the whole list and a later page is appended to
								// it. An empty page leaves the previous rows, but pageNo stays
								// advanced.
								if (list.size() > 0) {
									if (owner.pageNo == 1) {
										owner.orders.clear();
									}
									owner.orders.addAll(list);
									synchronized (owner.adapter) {
										owner.adapter.notifyDataSetChanged();
									}
									
									owner.listView.setEnabled(true);
								}
								
							} else {
								// An error is shown only when the reply carries STATE. Otherwise a
								// failed reply is ignored.
								if (MapUtil.hasObjectValue(map, "STATE")) {
									owner.errorMsgHandler.handleResponse(null, owner.context, map, true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Ends the pull-up, so the next pull can ask for the following page.
					owner.listView.onRefreshComplete();
					break;
				}
			default:
				break;
		}
	}
	

}
