/*
 * Keeps the revoke fragment's selection in step with the list and updates the submit button. Only
 * what=0 is handled, with arg1 0 to add msg.obj's key, 1 to remove it, and a negative value to
 * recount only.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: RevokeMessageHandler
 * @Description: 处理多个线程的消息
 */
final class RevokeMessageHandler extends Handler
{

    final OtcRevokeFragment owner;

    RevokeMessageHandler(OtcRevokeFragment otcRevokeFragment)
    {
        this.owner = otcRevokeFragment;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0: // 刷新确认撤单按钮的显示效果
                // A negative arg1, as sent after a successful revoke, skips the set changes and
                // only updates the button.
                if (msg.arg1 >= 0) // arg1>=0时，存储有数据
                {
                    switch (msg.arg1)
                    {
                        // msg.obj is turned into a string, so the key matches the format that
                        // RevokeTask splits; adding a key twice leaves one entry because the set
                        // ignores duplicates.
                        case 0: // 选中某个委托
                            owner.selectedKeys.add(msg.obj.toString());
                            break;
                        case 1: // 取消选中某个委托
                            owner.selectedKeys.remove(msg.obj.toString());
                            break;
                    }
                }
                // 当处理数据之后，通过数据集合的大小判断是否可点击
                if (owner.selectedKeys.size() > 0)
                {
                    owner.submitButton.setText("已选择" + owner.selectedKeys.size() + "条，确认撤单");
                    owner.submitButton.setEnabled(true);
                }
                else
                { // 当数据集中存在数据时，无论是增加还是减少数据都要判断一次按钮的显示信息
                    owner.submitButton.setText("确认撤单");
                    owner.submitButton.setEnabled(false);
                }
                break;
        }
    }

}
