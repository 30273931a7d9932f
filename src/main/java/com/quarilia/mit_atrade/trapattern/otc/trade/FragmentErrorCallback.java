/*
 * ResponseHandler callback that handleSubmitResult uses when a reply has no state; it ignores the
 * code and shows the message in a fragment dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.commons.util.ResponseHandler;

final class FragmentErrorCallback implements ResponseHandler.MessageCallback {

    final OtcZhaiPaiFragment fragment;

    FragmentErrorCallback(OtcZhaiPaiFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void handle(int code, String msg) {

        fragment.showDialog(fragment.getActivity(), msg);

    }

}
