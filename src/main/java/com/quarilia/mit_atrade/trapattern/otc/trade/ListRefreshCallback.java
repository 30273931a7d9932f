/*
 * Pull-to-refresh listener that holds an AtyChooseOtcGp; both the pull-down and the pull-up
 * handler return at once, so these gestures start no loading.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;

final class ListRefreshCallback implements PullToRefreshBase.OnRefreshListener2 {

    final AtyChooseOtcGp activity;

    ListRefreshCallback(AtyChooseOtcGp activity) {

        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {

    }

    @Override
    public final void onPullUpToRefresh() {

    }
}
