/*
 * Reacts when a checkbox in the cancel-order list is ticked or cleared. It switches the background
 * of the checkbox's grandparent row between the active and the normal drawable. It then sends
 * message 10007 to the adapter's handler, with arg1 set to 20002 when checked or 20003 when
 * cleared, and obj set to the checkbox tag.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 撤单复选框选择事件
 */
final class RevokeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    
    final RevokeListAdapter adapter;
    
    RevokeCheckedListener(RevokeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // 根据checkbox是否被选择状态将要撤单的数据添加到集合或从集合中删除。
        Message msg = adapter.handler.obtainMessage(10007);
        // The checkbox's grandparent must be a LinearLayout or the cast throws; both branches send
        // the same tag, so the receiver tells them apart only by arg1.
        if (isChecked) {
            // 选中设为高亮
            msg.arg1 = 20002;
            // 设置选中背景色
            ((LinearLayout) buttonView.getParent().getParent())
                    .setBackgroundResource(R.drawable.bg_list_item_active);
            // 设置订单号和商品代码
            msg.obj = buttonView.getTag();
        } else {
            // 不选中设为非高亮
            msg.arg1 = 20003;
            // 设置非选中背景色
            ((LinearLayout) buttonView.getParent().getParent())
                    .setBackgroundResource(R.drawable.bg_list_item);
            // 设置订单号和商品代码
            msg.obj = buttonView.getTag();
        }
        
        // 发送消息
        msg.sendToTarget();
    }
}
