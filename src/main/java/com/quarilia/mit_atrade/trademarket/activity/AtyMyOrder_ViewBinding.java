/*
 * Connects the views of the AtyMyOrder layout to that activity's fields and wires its back button,
 * then undoes both on unbind. The constructor looks each view up by id under the given root and
 * throws at once if one is missing or has the wrong type. unbind may be called only once, and
 * afterwards the activity's view fields are null.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.WidgetPagerSlidingTabStrip;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 我的委托Activity视图资源绑定
 */
public class AtyMyOrder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so a null here marks the bindings as already
     * released.
     */
    private AtyMyOrder target;

    /**
     * Kept apart from the activity field because unbind nulls mIbtnBack before it removes the
     * click listener from this view.
     */
    private View viewIbtnBack;

    @UiThread
    public AtyMyOrder_ViewBinding(AtyMyOrder target, View source) {
        this.target = target;

        View view;
        // The lookup throws if no view has this id, and the text names the field and the method
        // for that error.
        view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'onBackPressed'");
        target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
        viewIbtnBack = view;
        view.setOnClickListener(new MyOrderBackClickAction(this, target));
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabs'", WidgetPagerSlidingTabStrip.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyMyOrder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mTvTitle = null;
        target.mTabs = null;
        target.mVpContent = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;

        viewIbtnBack.setOnClickListener(null);
        viewIbtnBack = null;
    }
}
