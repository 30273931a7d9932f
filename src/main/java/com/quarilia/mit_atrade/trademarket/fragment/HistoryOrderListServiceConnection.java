/*
 * Keeps the history fragment's backService field in step with the service binding. On connect it
 * stores the IBackService proxy from IBackService.Stub.asInterface and starts a separate
 * subscription thread. On disconnect it sets the field back to null.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class HistoryOrderListServiceConnection implements ServiceConnection {

    HistoryOrderListServiceConnection(HistoryOrderList host) {
        this.host = host;
    }
    //断开服务
    public final void onServiceDisconnected(ComponentName name) {
        Log.e(HistoryOrderList.TAG, "后台服务断开");
        // HistoryOrderListSubscribeTask reads this same field, so a disconnect that lands before
        // its send makes it log instead of sending.
        this.host.backService = null;
    }
    //连接服务 -> 客户端行情连接
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Log.e(HistoryOrderList.TAG, "后台服务连接建立");
        this.host.backService = IBackService.Stub.asInterface(binder);

        // 稍等片刻再订阅: the subscription thread waits first, so the main thread is not held.
        (new Thread(new HistoryOrderListSubscribeTask(this))).start();
    }

    final HistoryOrderList host;
}
