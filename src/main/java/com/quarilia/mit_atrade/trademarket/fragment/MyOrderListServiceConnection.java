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
        // Cleared so that a later subscribe task sees null and sends nothing.
        this.host.pushServiceHelper = null;
    }

    public void onServiceConnected(ComponentName name, IBinder binder) {
        Log.e(FragmentMyOrderList.TAG, "后台服务连接建立");
        this.host.pushServiceHelper = IBackService.Stub.asInterface(binder);

        // 稍等片刻再订阅
        try {
            // Waits 500 ms before subscribing. An interrupt is only logged, and the subscription
            // thread still starts.
            Thread.currentThread();
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        (new Thread(new MyOrderListSubscribeTask(this))).start();
    }

    final FragmentMyOrderList host;
}
