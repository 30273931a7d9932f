package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.view.View;

import java.util.Map;

/**
 * Sends the row's map to the adapter's handler as message 0: the owner cancels a condition order
 * whose STATE is "N" and shows the others.
 */
final class CondOperateClickListener
  implements View.OnClickListener
{
  final CondListAdapter adapter;
  final Map<String, String> item;

  CondOperateClickListener(CondListAdapter paramCondListAdapter, Map<String, String> paramMap)
  {
    this.adapter = paramCondListAdapter;
    this.item = paramMap;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.adapter.handler.obtainMessage(0, this.item).sendToTarget();
  }
}
