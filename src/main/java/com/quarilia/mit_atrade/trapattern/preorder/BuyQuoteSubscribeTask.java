/*
 * Subscribes quotes for the buy fragment's selected ware: its "WID" value is looked up in
 * ATradeApp.cacheMapM, and whatever that yields is sent through socketHelper; a RemoteException is
 * only logged and printed.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

class BuyQuoteSubscribeTask implements Runnable {
    final XhbpFragmentBuy buy;

    BuyQuoteSubscribeTask(XhbpFragmentBuy xhbpFragmentBuy) {
        buy = xhbpFragmentBuy;
    }

    public void run() {
        try {
            buy.socketHelper.sendMessage(ATradeApp.cacheMapM.get(buy.selectedWare.get("WID")));
        } catch (RemoteException e) {
            AppLog.logInfo(XhbpFragmentBuy.TAG, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
