/*
 * Connection listener that AtyBase.onResume sets on the shared ConnectivityReceiver; it only logs
 * connection loss and recovery under the AtyBase tag.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.util.Log;

import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;

final class NetworkListener implements ConnectivityReceiver.ConnectionListener {
    final AtyBase activity;

    NetworkListener(AtyBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisconnected() {
        Log.i("AtyBase", "======>已断开与互联网的连接");
    }

    @Override
    public final void onConnected() {
        Log.i("AtyBase", "======>网络恢复正常啦");
    }
}
