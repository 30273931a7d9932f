/*
 * Binds FragmentUnfilledOrderList's list, history link and revoke button from an inflated view.
 * Clicks on the link go to the fragment's onViewHistory and clicks on the button go to its
 * doRevoke, each through a listener class. The constructor fills the fragment's fields and keeps
 * the two clickable views so that unbind can detach their listeners later. unbind works once per
 * binding.
 */
package com.quarilia.mit_atrade.trademarket.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class FragmentUnfilledOrderList_ViewBinding implements Unbinder {
    private FragmentUnfilledOrderList target;

    /**
     * Kept only so that unbind can clear this view's click listener after the fragment's own field
     * has been nulled.
     */
    private View viewHistoryView;
    private View revokeView;

    @UiThread
    public FragmentUnfilledOrderList_ViewBinding(FragmentUnfilledOrderList target, View source) {
        this.target = target;

        // The description string names the field that needs the view; Butter Knife uses it only in
        // the error raised when the id is missing from source.
        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
        View viewOrderView = Utils.findRequiredView(source, R.id.tv_view_history, "field 'mTvViewHistory' and method 'onViewHistory'");
        target.mTvViewHistory = Utils.castView(viewOrderView, R.id.tv_view_history, "field 'mTvViewHistory'", TextView.class);
        viewHistoryView = viewOrderView;
        viewOrderView.setOnClickListener(new UnfilledViewHistoryClickListener(this, target));
        View revokeView = Utils.findRequiredView(source, R.id.btn_revoke, "field 'mBtnReoke' and method 'doRevoke'");
        target.mBtnReoke = Utils.castView(revokeView, R.id.btn_revoke, "field 'mBtnReoke'", Button.class);
        this.revokeView = revokeView;
        revokeView.setOnClickListener(new UnfilledRevokeClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentUnfilledOrderList target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvContent = null;
        target.mTvViewHistory = null;
        target.mBtnReoke = null;

        // The listeners are detached here because the views can outlive this binding, and each
        // listener keeps the fragment reachable.
        viewHistoryView.setOnClickListener(null);
        viewHistoryView = null;
        this.revokeView.setOnClickListener(null);
        this.revokeView = null;
    }
}
