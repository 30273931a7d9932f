/*
 * Connects AtyApplyForDelivery to its layout. The constructor finds each bound view by id in
 * source, casts it to the field's type and stores it in the activity. It also makes the back and
 * apply buttons call onBackPressed and apply. unbind undoes this by clearing the fields and
 * removing both click listeners, and it may run only once per binding.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyApplyForDelivery_ViewBinding implements Unbinder {
    private AtyApplyForDelivery target;

    /**
     * Kept so that unbind can remove the click listeners from the same button views.
     */
    private View viewBack;
    private View viewApply;

    @UiThread
    public AtyApplyForDelivery_ViewBinding(final AtyApplyForDelivery target, View source) {
        this.target = target;

        // This throws if source has no view with this id; the quoted text names the field and
        // method in that error message.
        View view = Utils.findRequiredView(source, R.id.ibtnBack, "field 'mIbtnBack' and method 'onBackPressed'");
        target.mIbtnBack = Utils.castView(view, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
        viewBack = view;
        // The debouncing listener ignores further taps until the main thread re-enables it, so a
        // quick double tap calls onBackPressed once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });
        target.mTvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvSet'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
        target.mTvWareName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvWareName'", TextView.class);
        target.mTvNewBalance = Utils.findRequiredViewAsType(source, R.id.tv_new_balance, "field 'mTvNewBalance'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
        target.mTvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mTvOrderNo'", TextView.class);
        target.mTvAdvanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_advance_money, "field 'mTvAdvanceMoney'", TextView.class);
        target.mTvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_or_sale_price, "field 'mTvBuyPrice'", TextView.class);
        target.mTvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'mTvNewPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_apply_for, "field 'mBtnApply' and method 'apply'");
        target.mBtnApply = Utils.castView(view, R.id.btn_apply_for, "field 'mBtnApply'", Button.class);
        viewApply = view;
        // The same debouncing applies here, and SubmitApplyTask also disables this button while a
        // submission runs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.apply();
            }
        });
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AtyApplyForDelivery target = this.target;
        // On a second call target is already null, so unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mTvSet = null;
        target.mTvTitle = null;
        target.mTvWareName = null;
        target.mTvNewBalance = null;
        target.mTvCount = null;
        target.mTvOrderTime = null;
        target.mTvOrderNo = null;
        target.mTvAdvanceMoney = null;
        target.mTvBuyPrice = null;
        target.mTvNewPrice = null;
        target.mBtnApply = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;

        // Removing the listeners drops the references that the listener objects hold to the target
        // activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewApply.setOnClickListener(null);
        viewApply = null;
    }
}
