/*
 * Handles a choice in the fragment's account-type spinner by storing the chosen row's PRORET_ID in
 * companyId and then starting a funds query, or showing the network error toast when offline. It
 * shares queryTask with RefreshHandler and follows the same rule: execute a pending task, leave a
 * running one alone, replace a finished one.
 */
package com.quarilia.mit_atrade.funds;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;

import java.util.Map;

final class AccountSelectedListener implements AdapterView.OnItemSelectedListener{

        final FundsDetailFragment detailFragment;

        AccountSelectedListener(FundsDetailFragment fragment) {
            detailFragment = fragment;
        }

    @Override
    public final void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
        // The spinner rows are the maps from ATradeApp.productList, so the selected item is cast
        // back to a map.
        Map<String, String> map = (Map<String, String>) detailFragment.accountTypeSpinner.getSelectedItem();
        detailFragment.companyId = map.get("PRORET_ID").toString();
        if (CommonUtils.isNetworkAvailable(detailFragment.context)) {
            if (detailFragment.queryTask.getStatus() == AsyncTask.Status.PENDING) {
                detailFragment.queryTask.execute(new Void[0]);
            } else if (detailFragment.queryTask.getStatus() == AsyncTask.Status.RUNNING) {
            } else if (detailFragment.queryTask.getStatus() == AsyncTask.Status.FINISHED) {
                // An AsyncTask can be executed only once, so a finished task is swapped for a new
                // inner-class instance before running again.
                detailFragment.queryTask = detailFragment.new FundsDetailTask();
                detailFragment.queryTask.execute(new Void[0]);
            }
        } else {
            detailFragment.showToast(R.string.network_except);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
