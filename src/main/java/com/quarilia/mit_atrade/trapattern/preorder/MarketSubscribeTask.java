/*
 * Sends the getAllWaresMarket request through the buy fragment's socket proxy on a worker thread;
 * a RemoteException is logged and printed, not rethrown.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class MarketSubscribeTask implements Runnable {
    final BuyServiceConnection connection;

    MarketSubscribeTask(BuyServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            // socketHelper is read when the thread runs, so the call uses whatever value the
            // connection last set.
            this.connection.buyFragment.socketHelper.sendMessage("getAllWaresMarket");
        } catch (RemoteException e) {
            AppLog.logInfo(XhbpFragmentBuy.TAG, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
