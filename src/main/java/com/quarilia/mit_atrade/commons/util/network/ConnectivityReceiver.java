/*
 * Tracks whether the device has network connectivity and tells one listener when that state
 * changes between connected and disconnected. The state is read from ConnectivityManager at
 * construction and again on register, then updated from CONNECTIVITY_ACTION broadcasts. Both paths
 * flip the shared connected flag and fire a callback only on a transition, so repeated broadcasts
 * with the same state stay silent. register and unregister work as a pair on the same Context.
 */
package com.quarilia.mit_atrade.commons.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarilia.mit_atrade.commons.base.log.AppLog;

/**
 * ConnectivityReceiver.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static final String TAG = AppLog.simpleNameOf(ConnectivityManager.class, true);

    public interface ConnectionListener {

        /**
         * 连接断开事件
         */
        void onDisconnected();

        /**
         * 连接已创建事件
         */
        void onConnected();

    }

    private final ConnectivityManager connectivityManager;
    /**
     * This starts as false, so a network that is already up at construction counts as a
     * transition.
     */
    private boolean connected = false;
    private ConnectionListener listener;

    public ConnectivityReceiver(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This runs before any listener can be set, so here it only initializes the connected flag
        // without a callback.
        updateConnectionState();
    }

    public final void register(Context c) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        c.registerReceiver(this, intentFilter);
        // Re-reading the state on registration reports any change since construction to the
        // listener set by then.
        updateConnectionState();
    }

    public final void unregister(Context c) {
        AppLog.logInfo(TAG, "context=====>" + c);
        c.unregisterReceiver(this);
    }

    private void updateConnectionState() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (null != networkInfo && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            if (!connected) {
                connected = true;
                if (null != listener) {
                    listener.onConnected();
                }
            }
        } else {
            if (connected) {
                connected = false;
                if (null != listener) {
                    listener.onDisconnected();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Trusts the broadcast's EXTRA_NO_CONNECTIVITY flag instead of querying the manager again.
        // A broadcast without that extra is treated as connectivity present.
        if (connected && intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false;
            if (null != listener) {
                listener.onDisconnected();
            }
        } else if (!connected && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = true;
            if (null != listener) {
                listener.onConnected();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public final void setListener(ConnectionListener listener) {
        this.listener = listener;
    }
}
