/*
 * Passes each received message to RevokeFragment.handleMessage. The fragment gives this handler to
 * TradeHelper and to its adapter, and its listeners post to it.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Handler;
import android.os.Message;

/**
 * 处理更新查询数据与撤单
 */
final class RevokeHandler extends Handler {
    final RevokeFragment fragment;

    RevokeHandler(RevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.fragment.handleMessage(msg);
    }
}
