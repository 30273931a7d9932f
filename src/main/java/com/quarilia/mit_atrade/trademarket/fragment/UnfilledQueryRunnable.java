/*
 * Body of the thread that UnfilledServiceConnection starts once the service binds. After the wait
 * it sends "getAllWaresMarket" through the fragment's pushServiceHelper.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.os.RemoteException;
import android.util.Log;

final class UnfilledQueryRunnable implements Runnable {

    final UnfilledServiceConnection connection;

    UnfilledQueryRunnable(UnfilledServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Waits 500 ms before querying. An interrupt is only logged, and the query still
        // goes out.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // pushServiceHelper is read after the wait, so a disconnect during the wait turns the send
        // into a log line. A RemoteException is also only logged and is not retried.
        try {
            // 查询所有行情
            if (connection.fragment.pushServiceHelper != null)
                connection.fragment.pushServiceHelper.sendMessage("getAllWaresMarket");
            else
                Log.i(FragmentUnfilledOrderList.TAG, "iBackService is null .");
        } catch (RemoteException e) {
            Log.i(FragmentUnfilledOrderList.TAG, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
