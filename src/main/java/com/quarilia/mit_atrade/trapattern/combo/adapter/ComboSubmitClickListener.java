package com.quarilia.mit_atrade.trapattern.combo.adapter;

import android.view.View;

import java.util.Map;

/**
 * Sends the row's map to the adapter's handler as message 0, which asks whether to apply for the
 * combo.
 */
final class ComboSubmitClickListener
  implements View.OnClickListener
{
  final ComboDoAdapter adapter;
  final Map<String, String> item;

  ComboSubmitClickListener(ComboDoAdapter paramComboDoAdapter, Map<String, String> paramMap)
  {
    this.adapter = paramComboDoAdapter;
    this.item = paramMap;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.adapter.handler.obtainMessage(0, this.item).sendToTarget();
  }
}
