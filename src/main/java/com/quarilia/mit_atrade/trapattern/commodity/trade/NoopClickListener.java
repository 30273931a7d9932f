/*
 * Click listener bound to a JqTradeQueryFragment; onClick switches on the view id with no cases,
 * so clicks have no effect.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.view.View;

/**
 * 空点击监听。
 *
 */
final class NoopClickListener implements View.OnClickListener {

    final JqTradeQueryFragment fragment;

    NoopClickListener(JqTradeQueryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
