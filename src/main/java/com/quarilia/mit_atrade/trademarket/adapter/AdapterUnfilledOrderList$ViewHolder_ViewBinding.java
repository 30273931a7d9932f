/*
 * Binds the unfilled-order row's seven views into an AdapterUnfilledOrderList.ViewHolder and
 * releases them again. The constructor looks up each view by ID in the row and stores it in the
 * holder, and unbind clears those holder fields and can run only once per binding.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterUnfilledOrderList$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it is null once unbind has run, which is how a second unbind is
     * detected.
     */
    private AdapterUnfilledOrderList.ViewHolder target;

    @UiThread
    public AdapterUnfilledOrderList$ViewHolder_ViewBinding(AdapterUnfilledOrderList.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the layout lacks the ID or the
        // view has another type.
        target.cbSelectState = Utils.findRequiredViewAsType(source, R.id.cb_select_state, "field 'cbSelectState'", CheckBox.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
        target.tvFilledCount = Utils.findRequiredViewAsType(source, R.id.tv_filled_count, "field 'tvFilledCount'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        AdapterUnfilledOrderList.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the holder fields, so the state check above rejects any later call.
        this.target = null;

        target.cbSelectState = null;
        target.tvName = null;
        target.tvOrderCount = null;
        target.tvFilledCount = null;
        target.tvOrderTime = null;
        target.tvOrderPrice = null;
        target.tvNewPrice = null;
    }
}
