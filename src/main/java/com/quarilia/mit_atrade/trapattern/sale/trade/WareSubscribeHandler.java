/*
 * Applies replies from the background tasks to SaleWareSubscribeFragment: the ware list, its
 * adapter and the dialogs. It is built with the no-argument Handler constructor in onCreate, so it
 * is tied to the main thread's Looper and handleMessage may touch views. A successful 10013 calls
 * queryWareList, so the list is reloaded after each subscription.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.util.CommonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 10001 is the ware list (SaleDataTask), 10013 the subscription reply (PlaceOrderTask); every
 * other message code is ignored.
 */
final class WareSubscribeHandler extends Handler {

    final SaleWareSubscribeFragment fragment;

    WareSubscribeHandler(SaleWareSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                // listView is assigned in onCreateView; the check guards a reply handled while it
                // is unset.
                if (fragment.listView != null) {
                    fragment.listView.onRefreshComplete();
                }
                // A null obj on 10001 only stops the refresh; unlike 10013, no error is shown.
                if (msg.obj != null) {
                    try {
                        Map<String, Object> data = (Map<String, Object>) msg.obj;
                        // Only an ok state touches wareList; a failed reply leaves the previous
                        // rows on screen and passes the whole map to errorMsgHandler.
                        if (CommonUtils.isStateOk(data)) {
                            // Each reply replaces the list.
                            fragment.wareList.clear();
                            ArrayList<Map<String, String>> rows = (ArrayList<Map<String, String>>) data.get("DATAS");
                            if (rows != null) {
                                fragment.wareList.addAll(rows);
                            }
                            // The SimpleAdapter reads wareList directly, so this call is what
                            // makes the new rows appear.
                            fragment.adapter.notifyDataSetChanged();
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, data, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10013:
                // The dialog is dismissed before obj is checked, so a failed request also closes it.
                fragment.loadingDialog.dismiss();
                if (msg.obj != null) {
                    try {
                        Map<String, Object> data = (Map<String, Object>) msg.obj;
                        if (CommonUtils.isStateOk(data)) {
                            fragment.showDialog(fragment.context, "认购成功");
                            fragment.queryWareList();
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, data, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    fragment.showToast("网络错误！");
                }
                break;
        }
    }
}
