/*
 * On a click, reads the map that FinancialApplyAdapter stored as the clicked view's tag, wraps it
 * in a SerializableMap, and sends it under the key "MAP" in a message with what 10008 to the
 * adapter's handler. The message is taken from that handler, so sendToTarget delivers it there.
 */
package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.Map;

final class ShowDetailClickListener
  implements View.OnClickListener
{
  final FinancialApplyAdapter adapter;

  ShowDetailClickListener(FinancialApplyAdapter paramFinancialApplyAdapter)
  {
    this.adapter = paramFinancialApplyAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    Map localMap = (Map)paramView.getTag();
    Message localMessage = this.adapter.handler.obtainMessage(10008);
    SerializableMap localSerializableMap = new SerializableMap();
    localSerializableMap.setMap(localMap);
    localMessage.getData().putSerializable("MAP", localSerializableMap);
    localMessage.sendToTarget();
  }
}
