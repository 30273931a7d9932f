/*
 * Keeps the order fragment's pushServiceHelper field in step with the service binding. On connect
 * it stores the IBackService proxy from IBackService.Stub.asInterface and starts a separate
 * subscription thread. On disconnect it sets the field back to null.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class MyOrderListServiceConnection implements ServiceConnection {

    MyOrderListServiceConnection(FragmentMyOrderList host) {
        this.host = host;
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.e(FragmentMyOrderList.TAG, "后台服务断开");
        // MyOrderListSubscribeTask reads this same field, so a disconnect that lands before its
        // send makes it log instead of sending.
        this.host.pushServiceHelper = null;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.e(FragmentMyOrderList.TAG, "后台服务连接建立");
        this.host.pushServiceHelper = IBackService.Stub.asInterface(binder);

        // 稍等片刻再订阅: the subscription thread waits first, so the main thread is not held.
        (new Thread(new MyOrderListSubscribeTask(this))).start();
    }

    final FragmentMyOrderList host;
}
