/*
 * Connects the seventeen views of an order row's ViewHolder to their layout ids, and nulls them on
 * unbind. ButterKnife.bind in that holder's constructor finds this class by the holder's class
 * name plus _ViewBinding and runs the constructor, which resolves each id inside the row view.
 * unbind then clears every field, so the holder no longer refers to the row's views.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterMyOrderList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is how a repeated unbind is detected.
   */
  private AdapterMyOrderList.ViewHolder target;

  @UiThread
  public AdapterMyOrderList$ViewHolder_ViewBinding(AdapterMyOrderList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is not in source or the view is not of the given class. The
    // quoted field name is used in that error text.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.tv_view_more, "field 'tvViewMore'", TextView.class);
    target.tvNewBalance = Utils.findRequiredViewAsType(source, R.id.tv_new_balance, "field 'tvNewBalance'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvAdvanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_advance_money, "field 'tvAdvanceMoney'", TextView.class);
    target.tvBuyPriceName = Utils.findRequiredViewAsType(source, R.id.tv_buy_price_name, "field 'tvBuyPriceName'", TextView.class);
    target.tvBuyPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_price, "field 'tvBuyPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.btnApplyForDelivery = Utils.findRequiredViewAsType(source, R.id.btn_apply_for_delivery, "field 'btnApplyForDelivery'", Button.class);
    // The field name and the id differ here: btnCancelOrder is bound to R.id.btn_cancel.
    target.btnCancelOrder = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancelOrder'", Button.class);
    target.tvSetNum = Utils.findRequiredViewAsType(source, R.id.tv_order_setnum, "field 'tvSetNum'", TextView.class);
    target.tvPriceLimitUp = Utils.findRequiredViewAsType(source, R.id.tv_price_limit_up, "field 'tvPriceLimitUp'", TextView.class);
    target.tvPriceLimitDown = Utils.findRequiredViewAsType(source, R.id.tv_price_limit_down, "field 'tvPriceLimitDown'", TextView.class);
    target.btnSetPriceLimit = Utils.findRequiredViewAsType(source, R.id.btn_set_price_limit, "field 'btnSetPriceLimit'", Button.class);
    // This is the same collapsible section that toggleExpand in the adapter finds by this id.
    target.expandable = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'expandable'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    AdapterMyOrderList.ViewHolder target = this.target;
    // Unbinding twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvViewMore = null;
    target.tvNewBalance = null;
    target.tvCount = null;
    target.tvOrderTime = null;
    target.tvOrderNo = null;
    target.tvAdvanceMoney = null;
    target.tvBuyPriceName = null;
    target.tvBuyPrice = null;
    target.tvNewPrice = null;
    target.btnApplyForDelivery = null;
    target.btnCancelOrder = null;
    target.tvSetNum = null;
    target.tvPriceLimitUp = null;
    target.tvPriceLimitDown = null;
    target.btnSetPriceLimit = null;
    target.expandable = null;
  }
}
