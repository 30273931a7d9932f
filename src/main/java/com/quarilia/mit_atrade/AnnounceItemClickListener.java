/*
 * Opens the announcement detail screen for a tapped row. The row's entry in the fragment's
 * newsItems is wrapped in a SerializableMap and passed in the extras under newsDetailIntentBundle.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.notice.adapter.AtyAnnounceDetails;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class AnnounceItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment homeFragment;

    AnnounceItemClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle mBundle = new Bundle();
        SerializableMap serializableMap = new SerializableMap();
        // position indexes newsItems directly, so the list rows must line up one-to-one with
        // newsItems, and the raw cast expects each entry to be a Map.
        serializableMap.setMap((Map) this.homeFragment.newsItems.get(position));
        mBundle.putSerializable("newsDetailIntentBundle", serializableMap);
        Intent intent = new Intent();
        intent.setClass(this.homeFragment.getActivity(), AtyAnnounceDetails.class);
        intent.putExtras(mBundle);
        homeFragment.startActivity(intent);
    }
}
