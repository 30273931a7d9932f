/*
 * Connects AtyDiscountCouponList to its layout. The constructor finds each bound view by id in
 * source, casts it to its field type and assigns it, and makes the back button call onBackPressed
 * through a debouncing listener. unbind clears those fields and the listener, and throws if the
 * binding was already cleared.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyDiscountCouponList_ViewBinding implements Unbinder {
    private AtyDiscountCouponList target;

    /**
     * Only the back button has a click handler, so it is the only view kept for unbind.
     */
    private View viewBack;

    @UiThread
    public AtyDiscountCouponList_ViewBinding(final AtyDiscountCouponList target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'mIbtnBack' and method 'onBackPressed'");
        target.mIbtnBack = Utils.castView(view, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
        viewBack = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
        target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
        // The view with this id must be a PullToRefreshListView; a view of another class fails the
        // cast here.
        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AtyDiscountCouponList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mTvSet = null;
        target.mTvTitle = null;
        target.mLvContent = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;

        // Removing the listener drops its reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
