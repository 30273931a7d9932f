/*
 * Bridges the bound background service to the fragment. On connect it wraps the binder as an
 * IBackService, stores it in the fragment's pushService and sends an empty message through it. On
 * disconnect it clears that field again.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;

/**
 * 服务连接
 */
final class BackServiceConnection implements ServiceConnection {

    final OtcOwnTradeFragment fragment;

    BackServiceConnection(OtcOwnTradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        AppLog.logError(OtcOwnTradeFragment.logTag10, "后台服务断开");
        fragment.pushService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.logError(OtcOwnTradeFragment.logTag10, "后台服务连接建立");
        fragment.pushService = IBackService.Stub.asInterface(service);
        try {
            // A RemoteException from this first message is only logged, and the service reference
            // stays stored.
            fragment.pushService.sendMessage("");
        } catch (RemoteException e) {
            AppLog.logInfo(OtcOwnTradeFragment.logTag10, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
