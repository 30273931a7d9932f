/*
 * Runnable that tells the home fragment's recommendAdapter its data changed, reaching the fragment
 * through the held MarketLoader.
 */
package com.quarilia.mit_atrade;

/**
 * 通知首页列表刷新的任务
 */
final class AdapterRefreshTask implements Runnable {
    // 持有一个宿主的引用
    final HomeFragment.MarketLoader fragment;

    AdapterRefreshTask(HomeFragment.MarketLoader fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The adapter may not exist yet, so the call is skipped while it is null.
        if (this.fragment.homeFragment.recommendAdapter != null) {
            this.fragment.homeFragment.recommendAdapter.notifyDataSetChanged();
        }
    }
}
