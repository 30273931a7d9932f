/*
 * Drives the periodic summary refresh: it loads the summary when an account is set, restarts the
 * refresh if collectRefreshHandler has been reset to null, then schedules itself again.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * @ClassName: WatchdogHandler
 * @Description: 看门狗任务，如果刷新用的Handler被重置为null，重新启动刷新
 */
final class WatchdogHandler extends Handler
{

    final OtcOwnTradeFragment owner;

    WatchdogHandler(OtcOwnTradeFragment otcOwnTradeFragment)
    {
        this.owner = otcOwnTradeFragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if (owner.account != null && owner.account.getAccount() != null)
        {
            owner.startGetOwnCollect();
        }
        // Restarting here is expected to assign collectRefreshHandler again before it is read on
        // the next line.
        if (owner.collectRefreshHandler == null)
        {
            AppLog.logError(OtcOwnTradeFragment.logTag10, "发生了变量被重置为null,异常！！！！！！");
            owner.startCollectRefresh();
        }
        // The message is taken from collectRefreshHandler but sent through this handler, which
        // delivers it back here, so this handler runs again every refreshInterval milliseconds.
        sendMessageDelayed(owner.collectRefreshHandler.obtainMessage(1), owner.refreshInterval);
    }
}
