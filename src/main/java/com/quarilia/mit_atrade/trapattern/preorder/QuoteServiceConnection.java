/*
 * Binds the sale fragment to the background socket service. On connect it stores the binder
 * interface in sale.socketClient and starts a thread that requests all wares' market data; on
 * disconnect it clears that field.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 绑定socket服务，并向服务端订阅行情数据
 */
class QuoteServiceConnection implements ServiceConnection {
    final XhbpFragmentSale sale;

    QuoteServiceConnection(XhbpFragmentSale xhbpFragmentSale) {
        sale = xhbpFragmentSale;
    }

    public void onServiceDisconnected(ComponentName componentname) {
        AppLog.logError(XhbpFragmentSale.logTag, "后台服务断开");
        sale.socketClient = null;
    }

    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        AppLog.logError(XhbpFragmentSale.logTag, "后台服务连接建立");
        // This must be assigned before the thread starts, because AllWaresMarketTask reads
        // sale.socketClient when it runs.
        sale.socketClient = IBackService.Stub.asInterface(ibinder);
        (new Thread(new AllWaresMarketTask(this))).start();
    }
}
