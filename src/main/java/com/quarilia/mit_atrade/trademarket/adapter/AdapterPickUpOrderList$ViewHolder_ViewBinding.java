/*
 * Binds each view field of the pick-up order list row holder to the matching view inside a row
 * layout, and clears those fields again on unbind. The constructor looks up every id in the source
 * view and casts it to its expected type. If a view is missing or has the wrong type, the lookup
 * fails with a message that names the field. unbind clears the stored holder first and then nulls
 * every field, so only the first call succeeds.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterPickUpOrderList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. It becomes null after unbind, and that null is how a repeated
   * unbind is detected.
   */
  private AdapterPickUpOrderList.ViewHolder target;

  @UiThread
  public AdapterPickUpOrderList$ViewHolder_ViewBinding(AdapterPickUpOrderList.ViewHolder target,
      View source) {
    this.target = target;

    // The string passed with each id appears only in the error raised when the row layout lacks
    // that id or the view there is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.tv_view_more, "field 'tvViewMore'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'tvUnitPrice'", TextView.class);
    target.tvPickUpMoney = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_money, "field 'tvPickUpMoney'", TextView.class);
    target.tvPersonAddr = Utils.findRequiredViewAsType(source, R.id.tv_person_addr, "field 'tvPersonAddr'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    // The expandable section is the only field looked up as a LinearLayout. The adapter's toggle
    // logic finds it by the same id and casts it the same way.
    target.expandable = Utils.findRequiredViewAsType(source, R.id.expandable, "field 'expandable'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdapterPickUpOrderList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so the guard above rejects any later
    // call.
    this.target = null;

    target.tvName = null;
    target.tvViewMore = null;
    target.tvOrderNo = null;
    target.tvOrderCount = null;
    target.tvOrderState = null;
    target.tvApplyTime = null;
    target.tvUnitPrice = null;
    target.tvPickUpMoney = null;
    target.tvPersonAddr = null;
    target.tvPersonName = null;
    target.tvMobile = null;
    target.expandable = null;
  }
}
