/*
 * Wires the four text views of a coupon row's ViewHolder to their layout ids, and clears them
 * again on unbind. ButterKnife.bind in that holder looks up a class named after the holder's class
 * plus _ViewBinding, and this class's name matches that lookup.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterDiscountCoupon$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDiscountCoupon.ViewHolder target;

  @UiThread
  public AdapterDiscountCoupon$ViewHolder_ViewBinding(AdapterDiscountCoupon.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the quoted field name goes into
    // that error.
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvOutDateTime = Utils.findRequiredViewAsType(source, R.id.tv_outdate_time, "field 'tvOutDateTime'", TextView.class);
  }

  @Override
  public final void unbind() {
    AdapterDiscountCoupon.ViewHolder target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNo = null;
    target.tvValue = null;
    target.tvStatus = null;
    target.tvOutDateTime = null;
  }
}
