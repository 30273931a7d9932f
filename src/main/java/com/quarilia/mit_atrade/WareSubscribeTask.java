package com.quarilia.mit_atrade;

import android.os.RemoteException;
import android.util.Log;

final class WareSubscribeTask implements Runnable {
    final BackServiceConnection connection;

    WareSubscribeTask(BackServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            // A disconnect can null socketService before this thread runs, so it is checked here;
            // a RemoteException is only logged, with no retry.
            if (connection.homeFragment.socketService != null) {
                connection.homeFragment.socketService.sendMessage("getAllWaresMarket");
            } else { Log.i("HomeFragment", "iBackService is null ."); }
        } catch (RemoteException e) {
            Log.i("HomeFragment", "1行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
