/*
 * Response callback that passes only the message text, never the state code, to myDialog on the
 * activity so it shows in a dialog there.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class ErrorDialogListenerAlt implements ResponseHandler.MessageCallback {

    final XsyjAtyZhaipaiTrun activity;

    ErrorDialogListenerAlt(XsyjAtyZhaipaiTrun activity) {
        this.activity = activity;
    }

    @Override
    public final void handle(int state, String message) {
        this.activity.myDialog(this.activity, message);
    }
}
