/*
 * Forwards checkbox toggles on a revoke-list row to the owning adapter's Handler. Each toggle
 * obtains a message with what 10007, sets arg1 to 20002 when checked or 20003 when unchecked, and
 * carries the checkbox tag (the "ORDNO,WID" string that RevokeListAdapter stores) as obj.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 撤单页面checkBox监听器
 */
final class RevokeCheckListener implements CompoundButton.OnCheckedChangeListener {
    // 数据适配器
    final RevokeListAdapter<?> adapter;

    RevokeCheckListener(RevokeListAdapter<?> adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * The checkbox's grandparent must be a LinearLayout, or the cast throws ClassCastException.
     * Both branches set the same background, so only arg1 tells the handler which way the box
     * moved.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 撤单选择消息
        Message msg = adapter.handler.obtainMessage(10007);
        // 判断被点击checkBox的状态
        if (isChecked) {
            // 加入撤单列表
            msg.arg1 = 20002;
            ((LinearLayout) buttonView.getParent().getParent())
                    .setBackgroundResource(R.drawable.bg_list_item);
            msg.obj = buttonView.getTag();
        } else {
            // 移出撤单列表
            msg.arg1 = 20003;
            ((LinearLayout) buttonView.getParent().getParent())
                    .setBackgroundResource(R.drawable.bg_list_item);
            msg.obj = buttonView.getTag();
        }
        msg.sendToTarget();
    }
}
