/*
 * Sends the getAllWaresMarket command through the host's backService after a short wait, off the
 * main thread. If the service is null, the task logs this and sends nothing. A RemoteException
 * from the send is logged with its stack trace and not rethrown.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.os.RemoteException;
import android.util.Log;

/**
 * 行情订阅
 */
final class HistoryOrderListSubscribeTask implements Runnable {

    HistoryOrderListSubscribeTask(HistoryOrderListServiceConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        // Waits 500 ms before subscribing. An interrupt is only logged, and the subscription
        // still goes out.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            if (this.connection.host.backService != null) {
                String command = "getAllWaresMarket";
                this.connection.host.backService.sendMessage(command);
                // Returning here means the null-service log line below runs only when nothing was
                // sent.
                return;
            }

            Log.i(HistoryOrderList.TAG, "iBackService is null .");
        } catch (RemoteException e) {
            Log.i(HistoryOrderList.TAG, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }

    }

    final HistoryOrderListServiceConnection connection;
}
