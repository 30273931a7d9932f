/*
 * Sends the quote subscription for the sale fragment's selected ware: its "WID" value is mapped
 * through ATradeApp.cacheMapM and sent via socketClient, which QuoteServiceConnection must have
 * set first; a RemoteException is logged and printed.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

class QuoteSubscribeTask implements Runnable {
    final XhbpFragmentSale sale;

    QuoteSubscribeTask(XhbpFragmentSale quoteSubscribeTask) {
        sale = quoteSubscribeTask;
    }

    public void run() {
        try {
            sale.socketClient.sendMessage(ATradeApp.cacheMapM.get(sale.selectedWare.get("WID")));
        } catch (RemoteException e) {
            AppLog.logInfo(XhbpFragmentSale.logTag, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
