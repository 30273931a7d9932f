/*
 * Builds the order page's list from the adapter rows that are not category headers and whose KEY
 * is found in ATradeApp.keyMarketMap, and wraps it in a SetPriceListUpdater. The clicked row is
 * then looked up in that list by WAREID. Its index in the filtered list, not its adapter position,
 * goes to the registry, and the market entity at that index is passed to AtyPlaceOrder as the
 * ListArray extra.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist.SetPriceListUpdater;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opens the order page for the clicked recommended item. Before starting it, stores the ids and
 * names of every tradable item in the list in ATradeApp.patternRegistry.
 */
final class RecommendItemClickListener implements View.OnClickListener {
    final AdapterRecommend adapter;
    final int position;

    RecommendItemClickListener(AdapterRecommend adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ATradeApp.otcMode = 1;
        List<EntyMarket> marketList = new ArrayList<>();
        if (marketList.size() > 0) {
            marketList.clear();
        }
        List<Map<String, String>> wareList = new ArrayList<>();
        int mapCount = adapter.items.size();
        for (int i = 0; i < mapCount; i++) {
            // 有type的是分类行，跳过
            if (((Map) adapter.items.get(i)).get("type") != null) {
                continue;
            }
            // 添加进列表
            if (ATradeApp.keyMarketMap.containsKey(((Map) adapter.items.get(i)).get("KEY"))) {
                wareList.add((Map) adapter.items.get(i));
            }
        }
        SetPriceListUpdater updater = new SetPriceListUpdater(wareList);
        Intent intent = new Intent(adapter.context, AtyPlaceOrder.class);// 进行页面跳转
        ATradeApp.patternRegistry.setMode(0);
        EntyMarket marketEntity = null;
        // If the clicked WAREID is not among the collected ids, the registry index is left
        // unchanged and marketEntity stays null, so a null extra is sent; if several ids match,
        // the last one wins.
        for (int i = 0; i < updater.getWareIds().size(); i++) {
            // 比较点击商品的WAREID
            if (((String) ((Map) adapter.items.get(position)).get("WAREID")).equals(updater.getWareIds().get(i))) {
                ATradeApp.patternRegistry.setIndex(i);
                marketEntity = updater.getMarketList().get(i);
            }
        }
        // 静态变量指定当前下单商品
        ATradeApp.patternRegistry.setPage(0);
        ATradeApp.patternRegistry.setFilterList(updater.getWareIds());
        ATradeApp.patternRegistry.setSortList(updater.getWareNames());
        intent.putExtra("ListArray", marketEntity);
        adapter.context.startActivity(intent);
    }
}
