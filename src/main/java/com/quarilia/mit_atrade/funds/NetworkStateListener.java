/*
 * Receives connectivity changes from ConnectivityReceiver and shows a long toast for each one: the
 * network error string when the connection is lost, and a fixed recovery message when it returns.
 */
package com.quarilia.mit_atrade.funds;

import android.widget.Toast;

import com.quarilia.mit_atrade.commons.util.network.ConnectivityReceiver.ConnectionListener;
import com.quarilia.mit_atrade.kjds.n01.R;

final class NetworkStateListener implements ConnectionListener {

	final AtyFragmentFunds funds;

	NetworkStateListener(AtyFragmentFunds atyfragmentfunds) {
		funds = atyfragmentfunds;
	}

	@Override
	public final void onDisconnected() {
		Toast.makeText(funds.getApplicationContext(), R.string.network_except, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onConnected() {
        Toast.makeText(funds.getApplicationContext(), "网络恢复正常", Toast.LENGTH_LONG).show();
    }
}
