/*
 * Main-thread handler for BaseFragment's inactivity check: on message 90001 it looks up the
 * TradeRecord for the current pattern and, when that record has an account or a trust price, has
 * the fragment's tradeHelper call "MT1000" with an empty map.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.util.HashMap;

final class FragmentHandler extends Handler {
    final BaseFragment fragment;

    FragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 90001: {
                // A detached fragment has no activity, so nothing is sent.
                if (fragment.getActivity() != null) {
                    TradeRecord record = ATradeApp.patternRegistry.getEntryByName(ATradeApp.currentPattern.toString());
                    if (record.getAccount() != null || record.getTrustPrice() != null) {
                        HashMap<String, String> map = new HashMap<>();
                        fragment.tradeHelper.callApi(map, "MT1000");
                    }
                }
                break;
            }
        }
    }
}
