package com.quarilia.mit_atrade;

import android.os.RemoteException;
import android.util.Log;

import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class WareSubscribeTask implements Runnable {
    final BackServiceConnection connection;

    WareSubscribeTask(BackServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // A disconnect can null socketService before this thread runs, so the field is read once
        // and checked here; a RemoteException is only logged, with no retry.
        IBackService service = connection.homeFragment.socketService;
        try {
            if (service != null) {
                service.sendMessage("getAllWaresMarket");
            } else { Log.i("HomeFragment", "iBackService is null ."); }
        } catch (RemoteException e) {
            Log.i("HomeFragment", "1行情订阅品种异常========>");
            e.printStackTrace();
        }
    }
}
