/*
 * Handles a pick in the row-action popup of the order detail list. It always dismisses the popup
 * first. Position 0 opens XsyjAtyZhaipaiTrun with the tapped detail row.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.io.Serializable;
import java.util.Map;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final TradePreOrdersFragment host;
    final PopupWindow popup;
    final Map selectedMap;

    PopupItemClickListener(TradePreOrdersFragment source, PopupWindow popupWindow, Map map) {
        host = source;
        popup = popupWindow;
        selectedMap = map;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        popup.dismiss();
        Intent intent = new Intent();
        // PullListItemClickListener puts exactly one entry in the popup, so position 0 is the only
        // one that starts an activity.
        if (position == 0) {
            // 摘牌转让
            intent.setClass(host.getActivity(), XsyjAtyZhaipaiTrun.class);
            // putExtra needs a Serializable here, so a row map that is not one throws
            // ClassCastException.
            intent.putExtra("map", (Serializable) selectedMap);
            host.startActivity(intent);
        }
    }
}
