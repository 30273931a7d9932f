/*
 * Fills the view fields of AtyPlaceOrder from its layout and clears them again on unbind. Every
 * field is looked up by id under the given root and must exist with the named widget type, or the
 * constructor throws. No listeners are attached here, so unbind only drops the references. Some
 * ids and field names differ, such as imgViewLeft for ivPrevWare and tv_set for tvRight, so the
 * layout ids, not the field names, decide which view each field holds.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * 委托下单Activity视图资源绑定
 */
public class AtyPlaceOrder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind, so a second unbind finds null and
     * throws IllegalStateException.
     */
    private AtyPlaceOrder target;

    @UiThread
    public AtyPlaceOrder_ViewBinding(AtyPlaceOrder target, View view) {
        this.target = target;

        target.mTvMyOrder = Utils.findRequiredViewAsType(view, R.id.tv_my_order, "field 'mTvMyOrder'", TextView.class);
        target.mBtnBuy = Utils.findRequiredViewAsType(view, R.id.btn_buy, "field 'mBtnBuy'", Button.class);
        target.mBtnSale = Utils.findRequiredViewAsType(view, R.id.btn_sale, "field 'mBtnSale'", Button.class);
        target.mTvWareName = Utils.findRequiredViewAsType(view, R.id.tv_ware_name, "field 'mTvWareName'", TextView.class);
        target.mTvTradeState = Utils.findRequiredViewAsType(view, R.id.tv_trade_state, "field 'mTvTradeState'", TextView.class);
        target.mTvTradeTime = Utils.findRequiredViewAsType(view, R.id.tv_trade_time, "field 'mTvTradeTime'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        // The title bar is bound as a LinearLayout, so ll_title_bar in the layout must be of that
        // type or the cast fails.
        target.mLlTitleBar = Utils.findRequiredViewAsType(view, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
        target.ivPrevWare = Utils.findRequiredViewAsType(view, R.id.imgViewLeft, "field 'ivPrevWare'", ImageView.class);
        target.ivNextWare = Utils.findRequiredViewAsType(view, R.id.imgViewRight, "field 'ivNextWare'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(view, R.id.tv_set, "field 'tvRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyPlaceOrder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMyOrder = null;
        target.mBtnBuy = null;
        target.mBtnSale = null;
        target.mTvWareName = null;
        target.mTvTradeState = null;
        target.mTvTradeTime = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.ivPrevWare = null;
        target.ivNextWare = null;
        target.tvRight = null;
    }
}
