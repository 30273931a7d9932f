/*
 * Connects the nine views of a SaleAdapterPickUpApply row to the ViewHolder and releases them on
 * unbind. These are eight text views (code, name, holdings, pick-up quantity, average price, goods
 * money, profit and loss, market value) plus the pick-up button. ButterKnife.bind locates this
 * class from the holder's class name.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAdapterPickUpApply$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
     */
    private SaleAdapterPickUpApply.ViewHolder target;

    /**
     * Every view is required: a missing id or wrong type throws IllegalStateException, and the
     * quoted field name goes into that message.
     */
    @UiThread
    public SaleAdapterPickUpApply$ViewHolder_ViewBinding(SaleAdapterPickUpApply.ViewHolder target, View source) {
        this.target = target;

        target.tvGoodsCode = Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'tvGoodsCode'", TextView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvHoldTotal = Utils.findRequiredViewAsType(source, R.id.tv_hold_total, "field 'tvHoldTotal'", TextView.class);
        target.tvPickUpNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_num, "field 'tvPickUpNum'", TextView.class);
        target.tvHoldMeanPrice = Utils.findRequiredViewAsType(source, R.id.tv_hold_mean_price, "field 'tvHoldMeanPrice'", TextView.class);
        target.tvHoldMoney = Utils.findRequiredViewAsType(source, R.id.tv_hold_money, "field 'tvHoldMoney'", TextView.class);
        target.tvProfitAndLoss = Utils.findRequiredViewAsType(source, R.id.tv_profit_and_loss, "field 'tvProfitAndLoss'", TextView.class);
        target.tvMarketValue = Utils.findRequiredViewAsType(source, R.id.tv_market_value, "field 'tvMarketValue'", TextView.class);
        target.btnPickUp = Utils.findRequiredViewAsType(source, R.id.btn_pick_up, "field 'btnPickUp'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleAdapterPickUpApply.ViewHolder target = this.target;
        // Copying target to a local and nulling the field before clearing means a second call
        // fails here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGoodsCode = null;
        target.tvGoodsName = null;
        target.tvHoldTotal = null;
        target.tvPickUpNum = null;
        target.tvHoldMeanPrice = null;
        target.tvHoldMoney = null;
        target.tvProfitAndLoss = null;
        target.tvMarketValue = null;
        target.btnPickUp = null;
    }
}
