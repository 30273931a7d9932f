/*
 * Binds and unbinds the list view of FragmentMyOrderList. The constructor finds lv_content in
 * source as a PullToRefreshListView and assigns it to mLvContent. unbind nulls that field and the
 * held target, and calling unbind again throws IllegalStateException.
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
 * 我的订单列表界面ViewBinding绑定类
 */
public class FragmentMyOrderList_ViewBinding implements Unbinder {
    private FragmentMyOrderList target;

    @UiThread
    public FragmentMyOrderList_ViewBinding(FragmentMyOrderList target, View source) {
        this.target = target;

        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FragmentMyOrderList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvContent = null;
    }
}
