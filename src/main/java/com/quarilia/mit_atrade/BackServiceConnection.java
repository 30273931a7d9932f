/*
 * Links the home fragment to the background socket service. On connect it stores the IBackService
 * proxy in the fragment's socketService and starts a thread that sends the market subscription; on
 * disconnect it clears that field.
 */
package com.quarilia.mit_atrade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quarilia.mit_atrade.commons.socket.service.IBackService;

final class BackServiceConnection implements ServiceConnection {
    final HomeFragment homeFragment;

    BackServiceConnection(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.e("HomeFragment", "后台服务断开");
        homeFragment.socketService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.e("HomeFragment", "后台服务连接建立");
        homeFragment.socketService = IBackService.Stub.asInterface(service);

        // onServiceConnected runs on the main thread, so the remote send is moved to a new thread.
        new Thread(new WareSubscribeTask(this)).start();
    }
}
