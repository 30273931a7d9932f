package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: PollHandler
 * @Description: 定时刷新明细数据
 */
final class PollHandler extends Handler
{

    final OtcOwnTradeFragment owner;

    PollHandler(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // With no account or hold detail loaded, the refresh is skipped but polling continues.
        if (owner.account != null && owner.account.getAccount() != null)
        {
            owner.loadOwnDetail();
            // The funds figures (MTOTC1015) refresh with the detail; a failed one stops this polling.
            owner.startGetFundsDetail();
        }
        if (owner.detailRefreshHandler != null)
        {
            // sendMessageDelayed sets the target to this handler, so this method runs again every
            // refreshInterval ms. Polling stops once detailRefreshHandler is null.
            sendMessageDelayed(owner.detailRefreshHandler.obtainMessage(0), owner.refreshInterval);
        }
    }
}
