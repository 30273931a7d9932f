/*
 * Started once the service connects; it only starts a second thread running WaresRequestRunnable,
 * which reaches the service through this object's connection field.
 */
package com.quarilia.mit_atrade.market;

final class ConnectedRunnable implements Runnable {
	final BackGoServiceConnection connection;

	ConnectedRunnable(BackGoServiceConnection serviceConnection) {
		connection = serviceConnection;
	}

	@Override
	public final void run() {
		// 行情订阅线程
		new Thread(new WaresRequestRunnable(this)).start();
	}
}
