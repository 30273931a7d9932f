/*
 * Binds the buy fragment to the background socket service: on connect it stores the IBackService
 * proxy in the fragment's socketHelper and starts a market subscription thread, and on disconnect
 * it logs and clears that field.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class BuyServiceConnection implements ServiceConnection {
    final XhbpFragmentBuy buyFragment;

    BuyServiceConnection(XhbpFragmentBuy buy) {
        this.buyFragment = buy;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.logError(XhbpFragmentBuy.TAG, "后台服务断开");
        this.buyFragment.socketHelper = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        AppLog.logError(XhbpFragmentBuy.TAG, "后台服务连接建立");
        this.buyFragment.socketHelper = IBackService.Stub.asInterface(binder);
        // Runs on a new thread rather than the main thread, where these callbacks arrive, because
        // sendMessage is a remote call.
        new Thread(new MarketSubscribeTask(this)).start();
    }
}
