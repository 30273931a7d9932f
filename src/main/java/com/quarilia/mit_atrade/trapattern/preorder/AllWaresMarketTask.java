/*
 * Sends the single request "getAllWaresMarket" through the sale fragment's socket client, on the
 * thread QuoteServiceConnection starts for it; a RemoteException is logged under the fragment's
 * tag and printed, and nothing is retried.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

class AllWaresMarketTask implements Runnable {
    final QuoteServiceConnection connection;

    AllWaresMarketTask(QuoteServiceConnection quoteServiceConnection) {
        connection = quoteServiceConnection;
    }

    public void run() {
        try {
            connection.sale.socketClient.sendMessage("getAllWaresMarket");
        } catch (RemoteException e) {
            AppLog.logInfo(XhbpFragmentSale.logTag, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
