/*
 * Toggles a tapped row's checkbox and highlight, then queues a message on the fragment's handler
 * so that handler can update the selected serial set and the revoke button.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.kjds.n01.R;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final TodayApplyForFragment owner;

    ItemClickListener(TodayApplyForFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
            View view, int position, long id) {
        Message msg = this.owner.handler.obtainMessage(10010);
        // The checkbox tag becomes msg.obj; the handler stores its toString and, after a
        // successful revoke, removes rows whose SERIALNO equals it, so the tag must hold that
        // serial.
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selected);
        // 如果checkbox 中选中的是true
        if (cb.isChecked()) {
            cb.setChecked(false);
            msg.arg1 = 20003; // 取消选中
            view.setBackgroundResource(R.drawable.bg_list_item);
            msg.obj = cb.getTag();
        } else {
            cb.setChecked(true);
            msg.arg1 = 20002; // 选中
            view.setBackgroundResource(R.drawable.bg_list_item_active);
            msg.obj = cb.getTag();
        }
        msg.sendToTarget();
    }
}
