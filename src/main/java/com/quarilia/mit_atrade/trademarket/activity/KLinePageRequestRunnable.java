/*
 * Requests the next page of minute K-line history for the selected item. It advances the shared
 * AtyPlaceOrder.klinePage first, then checks the page against the item's entry in
 * ATradeApp.pageCountMap. It sends over socketClient only when the page is in range and the tag is
 * not E, F or G; otherwise it steps the page back.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class KLinePageRequestRunnable implements Runnable {
    final AtyPlaceOrder.PushReceiver connection;

    KLinePageRequestRunnable(AtyPlaceOrder.PushReceiver connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            if (connection.placeOrder.socketClient != null) {
                AtyPlaceOrder.klinePage += 1;
                // With no pageCountMap entry, nothing is sent and klinePage keeps its increment.
                if (ATradeApp.pageCountMap.containsKey(ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()))) {
                    // The upper bound is the stored count read as a float plus 2. A count of 5
                    // gives max 7, so page 7 is requested, while page 8 is logged and reset to 7.
                    float max = Float
                            .valueOf(ATradeApp.pageCountMap.get(ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()))) + 2.f;
                    if (AtyPlaceOrder.klinePage <= max) {
                        if (!"E".equals(ATradeApp.patternRegistry.getTag())
                                && !"F".equals(ATradeApp.patternRegistry.getTag())
                                && !"G".equals(ATradeApp.patternRegistry.getTag())) {
                            connection.placeOrder.socketClient.sendMessage("getHistoryKLinesMinuteDetailsDetails" +
                                    ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()) + ","
                                    + ATradeApp.patternRegistry.getTag() + "," + AtyPlaceOrder.klinePage);
                        } else {
                            AtyPlaceOrder.klinePage -= 1;
                        }
                    } else {
                        AppLog.logDebug(AtyPlaceOrder.logTag, "当前请求页码" + AtyPlaceOrder.klinePage + "超出品种交易日索引" + max);
                        AtyPlaceOrder.klinePage -= 1;
                    }
                }
            } else {
                AppLog.logError(AtyPlaceOrder.logTag, "iBackService is null .");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
