/*
 * Row click handler for the revoke list: it flips the row's cb_selected checkbox and sends message
 * 10007 to RevokeFragment's handler, with the checkbox tag as obj.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 单项选中
 */
final class CheckItemClickListener implements AdapterView.OnItemClickListener {
    final RevokeFragment fragment;

    CheckItemClickListener(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = this.fragment.handler.obtainMessage(10007);
        CheckBox checkBox = view.findViewById(R.id.cb_selected);
        // arg1 carries the new state: 20003 after unticking and 20002 after ticking. The tag must
        // be non-null because handleMessage calls toString on it.
        if(checkBox.isChecked()) {
            checkBox.setChecked(false);
            msg.arg1 = 20003;
            msg.obj = checkBox.getTag();
        } else {
            checkBox.setChecked(true);
            msg.arg1 = 20002;
            msg.obj = checkBox.getTag();
        }

        msg.sendToTarget();
    }
}
