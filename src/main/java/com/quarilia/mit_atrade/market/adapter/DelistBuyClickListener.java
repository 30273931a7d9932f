/*
 * Posts message 10002 to the market list adapter's handler when a row's delist button is clicked,
 * carrying that row's field map.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class DelistBuyClickListener implements View.OnClickListener {

    final MarketListAdapter adapter;

    DelistBuyClickListener(MarketListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(10002);
        // 将品种详情传递给Handler
        Map<String, String> map = (Map<String, String>) v.getTag();
        // A Bundle needs a Serializable value, so the row map from the button tag is wrapped in
        // SerializableMap under "MAP". The tag must be the map that MarketListAdapter set.
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        Bundle bundle = msg.getData();
        bundle.putSerializable("MAP", serializableMap);
        msg.sendToTarget();
    }
}
