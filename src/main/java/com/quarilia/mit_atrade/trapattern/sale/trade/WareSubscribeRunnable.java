package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * Subscribes to market data for the fragment's selected breed: it looks up that breed's WAREID in
 * ATradeApp.cacheMapM and sends the value found over the bound socket service. If the map has no
 * entry for that id, null is sent. A RemoteException is logged and printed, and the run ends.
 */
final class WareSubscribeRunnable implements Runnable {
    final SaleFragmentSale owner;

    WareSubscribeRunnable(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.socketHelper.sendMessage(ATradeApp.cacheMapM.get(owner.selectedBreed.get("WAREID")));
        } catch (RemoteException e) {
            AppLog.logInfo(SaleFragmentSale.logTag14, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
