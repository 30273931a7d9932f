/*
 * Toggles a list row's checkbox when the row is tapped and reports the change to the fragment's
 * handler as message 10007. arg1 is 20002 when the box becomes checked and 20003 when it becomes
 * unchecked, and obj is the checkbox's tag.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.kjds.n01.R;

final class ItemCheckListener
  implements AdapterView.OnItemClickListener
{
  final TradeFragment fragment;

  ItemCheckListener(TradeFragment paramTradeFragment)
  {
    this.fragment = paramTradeFragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Message localMessage = this.fragment.handler.obtainMessage(10007);
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.cb_selected);
    // Both branches set the same background and the same tag. Only the new checked state and arg1
    // differ, so the handler can tell selection from deselection by arg1 alone.
    if (localCheckBox.isChecked())
    {
      localCheckBox.setChecked(false);
      localMessage.arg1 = 20003;
      paramView.setBackgroundResource(R.drawable.bg_list_item);
      localMessage.obj = localCheckBox.getTag();
    }
    else
    {
      localCheckBox.setChecked(true);
      localMessage.arg1 = 20002;
      paramView.setBackgroundResource(R.drawable.bg_list_item);
      localMessage.obj = localCheckBox.getTag();
    }
    localMessage.sendToTarget();
  }
}
