/*
 * Binds and unbinds the list view of FragmentContractDetailList. The constructor looks up
 * lv_content in source as a PullToRefreshListView and stores it in the fragment's mLvContent.
 * unbind clears that field and the held target, and a second unbind throws IllegalStateException.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

/**
 * 合约明细列表界面ViewBinding绑定类
 */
public class FragmentContractDetailList_ViewBinding implements Unbinder {
    private FragmentContractDetailList target;

    @UiThread
    public FragmentContractDetailList_ViewBinding(FragmentContractDetailList target, View source) {
        this.target = target;

        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentContractDetailList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvContent = null;
    }
}
