/*
 * Binds HistoryOrderList's list, history link, revoke button and bottom bar from the inflated
 * view. Clicks on the link and the button go to onViewHistory and doRevoke through debouncing
 * listeners. The two clickable views are kept so that unbind can detach their listeners. unbind
 * clears all four fragment fields and works once.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class HistoryOrderList_ViewBinding implements Unbinder {
    private HistoryOrderList target;

    /**
     * Held so that unbind can remove this view's listener after the fragment field has been
     * nulled.
     */
    private View viewHistoryView;
    private View revokeView;

    @UiThread
    public HistoryOrderList_ViewBinding(HistoryOrderList target, View source) {
        this.target = target;

        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
        View viewOrderView = Utils.findRequiredView(source, R.id.tv_view_history, "field 'mTvViewHistory' and method 'onViewHistory'");
        target.mTvViewHistory = Utils.castView(viewOrderView, R.id.tv_view_history, "field 'mTvViewHistory'", TextView.class);
        viewHistoryView = viewOrderView;
        // The debouncing base class drops a click that arrives before its re-enable post has run,
        // so a quick double tap reaches onViewHistory once.
        viewOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewHistory();
            }
        });
        View revokeView = Utils.findRequiredView(source, R.id.btn_revoke, "field 'mBtnReoke' and method 'doRevoke'");
        target.mBtnReoke = Utils.castView(revokeView, R.id.btn_revoke, "field 'mBtnReoke'", Button.class);
        this.revokeView = revokeView;
        revokeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doRevoke();
            }
        });
        // ll_bottom gets no click handler; only the field is filled.
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryOrderList target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvContent = null;
        target.mTvViewHistory = null;
        target.mBtnReoke = null;
        target.llBottom = null;

        viewHistoryView.setOnClickListener(null);
        viewHistoryView = null;
        this.revokeView.setOnClickListener(null);
        this.revokeView = null;
    }
}
