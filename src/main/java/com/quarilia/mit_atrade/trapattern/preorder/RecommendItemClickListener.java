/*
 * Handles a tap on a recommend list row and finishes the activity in every case. With a non-empty
 * fromSource, the row map goes back as the "map" extra with result code 2. Otherwise its CUSTNAME,
 * PRICE and ORDNO go into static fields of XhbpFragmentBuy when bsType is "b", or of
 * XhbpFragmentSale in any other case.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class RecommendItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final XhbpBuyingRecommend recommend;

    RecommendItemClickListener(XhbpBuyingRecommend xhbpBuyingRecommend) {
        recommend = xhbpBuyingRecommend;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (recommend.fromSource != null && !"".equals(recommend.fromSource)) {
            Map<String, String> map = new HashMap<>();
            map = recommend.recommendList.get(i);
            Intent intent = new Intent();
            // The row map must be Serializable, or this cast throws before setResult is reached.
            intent.putExtra("map", (Serializable) map);
            recommend.setResult(2, intent);
        } else if (recommend.bsType != null && "b".equals(recommend.bsType)) {
            XhbpFragmentBuy.chosenAgentName = (String) ((Map) recommend.recommendList.get(i)).get("CUSTNAME");
            XhbpFragmentBuy.chosenAgentPrice = (String) ((Map) recommend.recommendList.get(i)).get("PRICE");
            XhbpFragmentBuy.agentCode = (String) ((Map) recommend.recommendList.get(i)).get("ORDNO");
        } else {
            // The type-change listeners read these fields to decide whether to show the dealer
            // row, then clear them on each type switch.
            XhbpFragmentSale.chosenDealer = (String) ((Map) recommend.recommendList.get(i)).get("CUSTNAME");
            XhbpFragmentSale.chosenPrice = (String) ((Map) recommend.recommendList.get(i)).get("PRICE");
            XhbpFragmentSale.orderNo = (String) ((Map) recommend.recommendList.get(i)).get("ORDNO");
        }
        recommend.finish();
    }
}
