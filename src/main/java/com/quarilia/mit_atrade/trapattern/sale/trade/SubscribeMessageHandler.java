/*
 * Handles the revoke reply for SubscribeQueryFragment on the thread that created it. Only message
 * code 10009 is acted on: the loading dialog is closed, an ok state shows a success dialog and
 * reloads the subscription list, and any other state goes to the fragment's error handler. Other
 * codes are ignored.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.util.CommonUtils;

import java.util.Map;

final class SubscribeMessageHandler extends Handler {

    final SubscribeQueryFragment fragment;

    SubscribeMessageHandler(SubscribeQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10009:
                fragment.loadingDialog.dismiss();
                // A null obj gives no feedback beyond closing the dialog. A failed cast or handler
                // call is printed and swallowed.
                if (msg.obj != null) {
                    try {
                        Map<String, Object> data = (Map<String, Object>) msg.obj;
                        if (CommonUtils.isStateOk(data)) {
                            fragment.showDialog(fragment.context, "撤单成功");
                            fragment.querySubscribeList();
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, data, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
