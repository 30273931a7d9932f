/*
 * Opens the place-order screen for a tapped market row. A row without a "type" value sets OTC mode
 * 1 and rebuilds the static TradeMarketFragment.data from the rows whose KEY is in keyMarketMap.
 * It then finds the tapped row's WAREID among that data's ware ids and records index, mode, page
 * and the filter and sort lists on the pattern registry. The matched EntyMarket travels as the
 * "ListArray" extra. Rows that carry a "type" are ignored.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trademarket.activity.AtyPlaceOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MarketItemClickListener
        implements AdapterView.OnItemClickListener
{
    final TradeMarketFragment fragment;

    MarketItemClickListener(TradeMarketFragment paramTradeMarketFragment)
    {
        fragment = paramTradeMarketFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only rows whose "type" is null react to a tap.
        if (((Map) fragment.marketList.get(position)).get("type") == null)
        {
            ATradeApp.otcMode = 1;
            List localArray = new ArrayList();
            if (localArray.size() > 0) {
                localArray.clear();
            }
            ATradeApp.stockInfoMap.entrySet().iterator();
            List entyMarketList = new ArrayList();
            int size = fragment.marketList.size();
            for (int index = 0; index < size; index++)
                if ((((Map) fragment.marketList.get(position)).get("type") == null) && (ATradeApp.keyMarketMap.containsKey(((Map) fragment.marketList.get(index)).get("KEY")))) {
                    entyMarketList.add(fragment.marketList.get(index));
                }
            TradeMarketFragment.data = TradeMarketFragment.buildPriceAdapter(entyMarketList);
            Intent localIntent = new Intent(fragment.context, AtyPlaceOrder.class);
            ATradeApp.patternRegistry.setMode(0);
            EntyMarket localEntyMarket = null;
            // The loop does not break, so with repeated ware ids the last match sets the index.
            // With no match, the extra is null and the registry index keeps its earlier value.
            for (int index = 0; index < TradeMarketFragment.data.getWareIds().size(); index++)
                if (((String) ((Map) fragment.marketList.get(position)).get("WAREID")).equals(TradeMarketFragment.data.getWareIds().get(index)))
                {
                    ATradeApp.patternRegistry.setIndex(index);
                    localEntyMarket = TradeMarketFragment.data.getMarketList().get(index);
                }
            ATradeApp.patternRegistry.setPage(0);
            // The filter and sort lists hold the ware ids and names of the filtered data, in the
            // same order the index refers to.
            ATradeApp.patternRegistry.setFilterList(TradeMarketFragment.data.getWareIds());
            ATradeApp.patternRegistry.setSortList(TradeMarketFragment.data.getWareNames());
            localIntent.putExtra("ListArray", localEntyMarket);
            fragment.startActivity(localIntent);
        }
    }
}
