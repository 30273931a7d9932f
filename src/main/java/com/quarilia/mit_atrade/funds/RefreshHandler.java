/*
 * Drives the funds screen polling. Each message 0 starts or restarts the fragment's query task
 * when the network is up, or shows the error toast when it is not, and then schedules the next
 * message 0 after refreshInterval. The loop runs until FundsDetailFragment.onPause removes message
 * 0 and clears its handler reference.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

final class RefreshHandler extends Handler {

    final FundsDetailFragment detailFragment;

    RefreshHandler(FundsDetailFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (CommonUtils.isNetworkAvailable(detailFragment.context)) {
            // A pending task is executed, a running one is left to finish, and a finished one is
            // replaced, so a refresh never calls execute on a running task.
            if (detailFragment.queryTask.getStatus() == AsyncTask.Status.PENDING) {
                detailFragment.queryTask.execute(new Void[0]);
            } else if (detailFragment.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
            } else if (detailFragment.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                detailFragment.queryTask = detailFragment.new FundsDetailTask();
                detailFragment.queryTask.execute(new Void[0]);
            }
        } else {
            detailFragment.showToast(R.string.network_except);
        }
        // The next message is scheduled even when offline, so checking resumes on its own once the
        // network returns.
        sendMessageDelayed(detailFragment.refreshHandler.obtainMessage(0),
                detailFragment.refreshInterval);
    }
}
