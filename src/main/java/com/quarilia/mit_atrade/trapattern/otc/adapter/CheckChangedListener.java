/*
 * Relays a row checkbox's checked change to the adapter's handler as message 0, with arg1 set to 0
 * for checked and 1 for cleared and obj set to the box's tag. It also swaps the row's background
 * between the active and the normal drawable.
 */
package com.quarilia.mit_atrade.trapattern.otc.adapter;

import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.kjds.n01.R;

final class CheckChangedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final RevokeOrderAdapter adapter;

    CheckChangedListener(RevokeOrderAdapter revokeorderadapter) {
        adapter = revokeorderadapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        Message message = adapter.handler.obtainMessage(0);
        if (flag) {
            message.arg1 = 0;
            ((LinearLayout) compoundbutton.getParent().getParent()).setBackgroundResource(R.drawable.bg_list_item_active);
            message.obj = compoundbutton.getTag();
        } else {
            message.arg1 = 1;
            ((LinearLayout) compoundbutton.getParent().getParent()).setBackgroundResource(R.drawable.bg_list_item);
            message.obj = compoundbutton.getTag();
        }
        message.sendToTarget();
    }
}
