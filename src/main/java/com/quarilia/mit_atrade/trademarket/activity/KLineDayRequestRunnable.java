/*
 * Sends the first K-line request for the selected item over placeOrder.socketClient, using the
 * shared AtyPlaceOrder.klinePage. The item code is mapped through ATradeApp.cacheMapM. Tags E, F
 * and G clear pageListMap and request day K-lines; any other tag requests minute history.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

final class KLineDayRequestRunnable implements Runnable {
    final AtyPlaceOrder.PushReceiver connection;

    KLineDayRequestRunnable(AtyPlaceOrder.PushReceiver connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            if (connection.placeOrder.socketClient != null) {
                if (!"E".equals(ATradeApp.patternRegistry.getTag())
                        && !"F".equals(ATradeApp.patternRegistry.getTag())
                        && !"G".equals(ATradeApp.patternRegistry.getTag())) {
                    // The message is the command, then the mapped code, tag and page joined by
                    // commas. Mapped code "X1", tag "A" and page 1 give
                    // getHistoryKLinesMinuteDetailsDetailsX1,A,1.
                    connection.placeOrder.socketClient.sendMessage("getHistoryKLinesMinuteDetailsDetails" +
                            ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()) + ","
                            + ATradeApp.patternRegistry.getTag() + "," + AtyPlaceOrder.klinePage);
                } else {
                    ATradeApp.pageListMap.clear();
                    connection.placeOrder.socketClient.sendMessage("getKLinesDayDetailsDetails" +
                            ATradeApp.cacheMapM.get(ATradeApp.patternRegistry.getSelectedCode()) + ","
                            + ATradeApp.patternRegistry.getTag() + "," + AtyPlaceOrder.klinePage);
                }
            } else {
                // With no client, nothing is sent and only an error is logged.
                AppLog.logError(AtyPlaceOrder.logTag, "iBackService is null .");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
