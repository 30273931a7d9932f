/*
 * Tracks the binding to a background socket service for SaleFragmentSale. On connect it stores the
 * IBackService proxy in the fragment's socketHelper and starts a thread that sends the market
 * subscription; on disconnect it sets socketHelper to null. Both events are logged at error level.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * SOCKET连接
 */

final class SaleServiceConnection implements ServiceConnection {

    final SaleFragmentSale owner;

    SaleServiceConnection(SaleFragmentSale owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.logError(SaleFragmentSale.logTag14, "后台服务断开");
        owner.socketHelper = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.logError(SaleFragmentSale.logTag14, "后台服务连接建立");
        owner.socketHelper = IBackService.Stub.asInterface(service);
        // onServiceConnected is called on the main thread, so the remote send runs on a new thread
        // instead.
        new Thread(new ServiceSubscribeRunnable(this)).start();
    }
}
