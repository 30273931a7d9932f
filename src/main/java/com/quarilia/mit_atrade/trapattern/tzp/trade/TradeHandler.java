/*
 * Runs on the thread whose Looper was current when the fragment created it. It applies paged
 * deal-detail replies (10012) to the fragment's list, keeping at most 120 rows, three pages of 40,
 * by dropping a page from the far end before adding the new one. Any message other than 20001 and
 * 10012 is ignored.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

import java.util.ArrayList;
import java.util.Map;

final class TradeHandler extends Handler {
	final TzpTradeFragment fragment;

	TradeHandler(TzpTradeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// PullRefreshListener posts this when a pull cannot load; it only clears the progress
		// state and ends the pull animation.
		case 20001:
			SortTask.hideViews(fragment.views);
			fragment.progressBar.setVisibility(View.GONE);
			fragment.listView.onRefreshComplete();
			break;
		case 10012:
			SortTask.hideViews(fragment.views);
			// 交易明细分页查询返回数据
			fragment.loading = false;
			fragment.progressBar.setVisibility(View.GONE);
			// msg.obj is null when invoke1007 threw; the list is then left unchanged and only the
			// refresh is completed.
			if (msg.obj != null) {
				Map<String, Object> datas = null;
				try {
					datas = (Map<String, Object>) msg.obj;
					if (CommonUtils.isStateOk(datas)) {
						ArrayList<Map<String, String>> list = null;
						// A missing DATAS entry fails at list.size() and lands in the catch below,
						// leaving the list unchanged.
						list = (ArrayList<Map<String, String>>) datas.get("DATAS");
						if (list.size() > 0) {
							// When MSG holds the total row count, maxPage is recomputed from it
							// through NumberUtil.pageCount.
							if (MapUtil.hasNonBlankValue((Map) msg.obj, "MSG")) {
								// 如果有消息获取总的数据条数 然后计算总页数
								String msgStr = datas.get("MSG").toString();
								fragment.maxPage = NumberUtil.pageCount(NumberUtil.parseInteger(msgStr).intValue());
							}
							// 如果当前页等于最大页，那么说明当前页为最后一页，那么此时的最后一页的大小就是list的大小
							if (fragment.currentPage == fragment.maxPage)
								fragment.lastPageRows = list.size();
							if (fragment.currentPage == 1)
								fragment.dataList.clear();
							// 向后加，如果超出最大规模，那么先删除第一页，然后再加到尾部
							if (fragment.direction > 0) {
								// Example: with 120 rows from pages 2 to 4, loading page 5 removes
								// the first 40 rows and appends 40, leaving pages 3 to 5. On the
								// last page it removes lastPageRows rows instead of 40.
								if (fragment.dataList.size() > 119) {
									if (fragment.currentPage == fragment.maxPage) {
										for (int i = 0; i < fragment.lastPageRows; i++) {
											fragment.dataList.remove(0);
										}
									} else {
										for (int i = 0; i < 40; i++) {
											fragment.dataList.remove(0);
										}
									}
								}
								fragment.dataList.addAll(list);
							} else {
								// 向上加，那么先判断是否超出最大规模，如果是超出了最大规模那么就删除最后一页，然后再加到头部
								if (fragment.dataList.size() > 119) {
									for (int i = 0; i < 40; i++) {
										fragment.dataList.remove(fragment.dataList.size()-1);
									}
								}
								fragment.dataList.addAll(0, list);
							}
							// The lock is on the same adapter object that bindSortButton hands to
							// SortTask as its callback.
							synchronized (fragment.adapter) {
								fragment.listView.getRefreshableView().requestLayout();
								fragment.adapter.notifyDataSetChanged();
							}
						} else
							fragment.currentPage--;
					} else {
						fragment.errorMsgHandler.handleResponse(null,
								fragment.context, datas, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs for every 10012 reply, including a null obj or a caught exception, so the pull
			// animation always ends.
			fragment.listView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
