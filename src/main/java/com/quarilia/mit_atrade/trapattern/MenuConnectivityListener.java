/*
 * Shows a long toast when the shared ConnectivityReceiver reports the network lost or restored. On
 * restore it also re-runs the menu activity's onResume.
 */
package com.quarilia.mit_atrade.trapattern;

import android.widget.Toast;

import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver;
import com.quarilia.mit_atrade.kjds.n01.R;

final class MenuConnectivityListener implements ConnectivityReceiver.ConnectionListener {
    final AtyFragmentBaseMenu menu;

    MenuConnectivityListener(AtyFragmentBaseMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDisconnected() {
        Toast.makeText(menu.getApplicationContext(), R.string.network_except, Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public final void onConnected() {
        Toast.makeText(menu.getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG).show();
        // Calls onResume directly, which runs the base class's register call on the shared
        // receiver again.
        menu.onResume();
    }
}
