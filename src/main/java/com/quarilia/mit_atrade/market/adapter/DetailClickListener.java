/*
 * Sends message 10000 with the clicked row's field map to the market list handler when the detail
 * button is tapped.
 */
package com.quarilia.mit_atrade.market.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class DetailClickListener implements View.OnClickListener {

    final MarketListAdapter adapter;

    DetailClickListener(MarketListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Message msg = adapter.handler.obtainMessage(10000);
        // 将品种详情传递给Handler
        Map<String, String> map = (Map<String, String>) v.getTag();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(map);
        // getData returns the message's bundle and creates it if absent, so the map stored here
        // travels with the message to the handler.
        Bundle bundle = msg.getData();
        bundle.putSerializable("MAP", serializableMap);
        msg.sendToTarget();
    }
}
