/*
 * Connects a SaleAdapterMyStock row's goods name, average price, stock and applicable-quantity
 * text views and its apply button to the ViewHolder, and releases them on unbind. ButterKnife.bind
 * finds this class from the holder's class name.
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

public class SaleAdapterMyStock$ViewHolder_ViewBinding implements Unbinder {
    private SaleAdapterMyStock.ViewHolder target;

    /**
     * Every view is required: a missing id or a view of the wrong type throws
     * IllegalStateException naming the field. The holder reads btnApply's background right after
     * binding, so the button must be set here.
     */
    @UiThread
    public SaleAdapterMyStock$ViewHolder_ViewBinding(SaleAdapterMyStock.ViewHolder target, View source) {
        this.target = target;

        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_average_price, "field 'tvGoodsAveragePrice'", TextView.class);
        target.tvGoodsStock = Utils.findRequiredViewAsType(source, R.id.tv_goods_stock, "field 'tvGoodsStock'", TextView.class);
        target.tvCanApplyNum = Utils.findRequiredViewAsType(source, R.id.tv_can_apply_num, "field 'tvCanApplyNum'", TextView.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleAdapterMyStock.ViewHolder target = this.target;
        // Taking target into a local and nulling the field first makes a second unbind throw
        // rather than clear again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGoodsName = null;
        target.tvGoodsAveragePrice = null;
        target.tvGoodsStock = null;
        target.tvCanApplyNum = null;
        target.btnApply = null;
    }
}
