/*
 * Row click listener for the receive-address list: in pick mode it returns the chosen address map
 * to the calling screen and closes the list.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class ReceiveAdrItemClickListener implements AdapterView.OnItemClickListener {
  final SaleAtyReceiveAdr activity;

  ReceiveAdrItemClickListener(SaleAtyReceiveAdr activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent callerIntent = this.activity.getIntent();
    // Only when the launching intent carries a PICKUP extra is a row chosen; otherwise a tap does
    // nothing.
    if (callerIntent.getStringExtra("PICKUP") != null) {
      new HashMap();
      // The position indexes receiveAdrList directly, so that list must stay in step with the rows
      // the adapter shows.
      Map addressMap = (Map)this.activity.receiveAdrList.get(position);
      Intent intent = new Intent();
      intent.putExtra("map", (Serializable)addressMap);
      // Result code 2 with the address under the "map" extra is what the calling screen receives.
      this.activity.setResult(2, intent);
      this.activity.finish();
    }
  }
}
