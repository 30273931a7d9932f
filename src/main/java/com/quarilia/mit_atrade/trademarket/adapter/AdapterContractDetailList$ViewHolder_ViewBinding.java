/*
 * Binds a ViewHolder's fields to the views of an inflated contract detail row and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type,
 * throwing if a view is absent, so the row layout must contain all thirteen ids. unbind nulls
 * those same fields and drops target. The target reference acts as a once-only guard, so a second
 * unbind throws.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterContractDetailList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor and null after unbind.
   */
  private AdapterContractDetailList.ViewHolder target;

  @UiThread
  public AdapterContractDetailList$ViewHolder_ViewBinding(AdapterContractDetailList.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message Butter Knife raises when the id is
    // missing or has another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.tv_view_more, "field 'tvViewMore'", TextView.class);
    target.tvOrderNoName = Utils.findRequiredViewAsType(source, R.id.tv_order_no_name, "field 'tvOrderNoName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderPriceName = Utils.findRequiredViewAsType(source, R.id.tv_order_price_name, "field 'tvOrderPriceName'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvReturnPriceName = Utils.findRequiredViewAsType(source, R.id.tv_return_price_name, "field 'tvReturnPriceName'", TextView.class);
    target.tvReturnPrice = Utils.findRequiredViewAsType(source, R.id.tv_return_price, "field 'tvReturnPrice'", TextView.class);
    target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'tvServiceFee'", TextView.class);
    target.tvNewBalance = Utils.findRequiredViewAsType(source, R.id.tv_new_balance, "field 'tvNewBalance'", TextView.class);
    // Unlike the rest this is a LinearLayout, the section that toggleExpanded shows and hides.
    target.expandable = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'expandable'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdapterContractDetailList.ViewHolder target = this.target;
    // A second unbind fails here instead of nulling the fields of a holder already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor must also be listed here, or its view stays referenced
    // after unbinding.
    target.tvName = null;
    target.tvViewMore = null;
    target.tvOrderNoName = null;
    target.tvOrderNo = null;
    target.tvOrderCount = null;
    target.tvOrderTime = null;
    target.tvOrderPriceName = null;
    target.tvOrderPrice = null;
    target.tvReturnPriceName = null;
    target.tvReturnPrice = null;
    target.tvServiceFee = null;
    target.tvNewBalance = null;
    target.expandable = null;
  }
}
