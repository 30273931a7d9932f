/*
 * Tracks the unfilled fragment's link to the background service. On connect it stores the
 * IBackService in pushServiceHelper and starts a thread running UnfilledQueryRunnable. On
 * disconnect it clears that field, which the runnable checks before it sends.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class UnfilledServiceConnection implements ServiceConnection {
    /**
     * The connection writes the fragment's field directly instead of holding the service itself.
     */
    final FragmentUnfilledOrderList fragment;

    UnfilledServiceConnection(FragmentUnfilledOrderList fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.e(FragmentUnfilledOrderList.TAG, "后台服务断开");
        fragment.pushServiceHelper = null;

    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.e(FragmentUnfilledOrderList.TAG, "后台服务连接建立");
        fragment.pushServiceHelper = IBackService.Stub.asInterface(service);
        // 查询最新的行情数据, after 500 ms (延迟500毫秒) on the query thread, so the main thread is
        // not held
        new Thread(new UnfilledQueryRunnable(this)).start();
    }
}
