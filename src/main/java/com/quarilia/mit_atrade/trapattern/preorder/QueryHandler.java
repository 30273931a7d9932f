/*
 * Handler that passes every message it receives, unfiltered, to
 * XhbpFragmentSale.handleQueryMessage on the handler's thread.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

/**
 * 将消息交给 XhbpFragmentSale 处理
 */
final class QueryHandler extends Handler {
    final XhbpFragmentSale fragment;

    QueryHandler(XhbpFragmentSale fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.fragment.handleQueryMessage(msg);
    }
}
