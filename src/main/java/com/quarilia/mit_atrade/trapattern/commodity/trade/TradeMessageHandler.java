/*
 * Handles messages for TradePreOrdersFragment, whose onCreate passes this handler to TradeHelper.
 * 10004 carries the position summary reply and refills summaryData. 10009 carries the order reply
 * and refills detailData in reverse order. 20001 only stops the detail progress and refresh and
 * shows a toast. Each reply map is checked with CommonUtils.isStateOk. A failed state goes to the
 * fragment's errorMsgHandler, and an empty DATAS list only shows a toast and keeps the current
 * rows.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

final class TradeMessageHandler extends Handler {

    final TradePreOrdersFragment host;

    TradeMessageHandler(TradePreOrdersFragment source) {
        host = source;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // 查询当前的持仓汇总信息
            case 10004:
                // The progress bar is hidden first, so it disappears for null, failed and empty
                // replies too.
                host.summaryProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> map = (Map<String, Object>) message.obj;
                        boolean isStateOk = CommonUtils.isStateOk(map);
                        if (isStateOk) {
                            ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) map.get("DATAS");
                            // An empty DATAS list leaves the shown rows untouched. A missing DATAS
                            // key makes datas null, and the NullPointerException is caught below.
                            if (datas.size() > 0) {
                                // summaryAdapter was built on this same list object, so the list
                                // is refilled in place and notifyDataSetChanged redraws it without
                                // a new adapter.
                                host.summaryData.clear();
                                host.summaryData.addAll(datas);
                                synchronized (host.summaryAdapter) {
                                    host.summaryListView.getRefreshableView().requestLayout();
                                    host.summaryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                host.showToast("暂无数据");
                            }
                        } else {
                            host.errorMsgHandler.handleResponse(null, host.context, map, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 查询委托单
            case 10009:
                // loading is cleared on every 10009 reply, including null and failed ones.
                host.loading = false;
                // The detail sort images are hidden whenever the order reply arrives, whatever its
                // content.
                SortTask.hideViews(host.contPriceViews);
                host.detailProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> map = (Map<String, Object>) message.obj;
                        boolean isStateOk = CommonUtils.isStateOk(map);
                        if (isStateOk) {
                            ArrayList<Map<String, String>> datas = (ArrayList<Map<String, String>>) map.get("DATAS");
                            if (datas.size() > 0) {
                                host.detailData.clear();
                                // 逆序
                                Collections.reverse(datas);
                                host.detailData.addAll(datas);
                                // The lock is the adapter object itself, so it only excludes other
                                // code that also synchronizes on detailAdapter.
                                synchronized (host.detailAdapter) {
                                    host.detailListView.getRefreshableView().requestLayout();
                                    host.detailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                host.showToast("暂无数据");
                            }
                        } else {
                            host.errorMsgHandler.handleResponse(null, host.context, map, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // onRefreshComplete sits outside the null check and try, so the pull-to-refresh
                // indicator is reset even when parsing failed.
                host.detailListView.onRefreshComplete();
                break;
            // 数据加载完毕
            case 20001:
                // Message 20001 changes no data. It only clears the detail list's loading
                // indicators and reports that loading finished.
                SortTask.hideViews(host.contPriceViews);
                host.detailProgress.setVisibility(View.GONE);
                host.showToast("加载完毕");
                host.detailListView.onRefreshComplete();
                break;
        }
    }
}
