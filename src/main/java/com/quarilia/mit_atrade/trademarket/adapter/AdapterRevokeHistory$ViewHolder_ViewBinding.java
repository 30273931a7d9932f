/*
 * Binds the five text fields of the revoke-history row holder to views in a row layout and clears
 * them on unbind. Each lookup checks that the view exists and is a TextView, failing with a
 * message that names the field. unbind clears the stored holder before the fields, so a second
 * call throws.
 */
package com.quarilia.mit_atrade.trademarket.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public final class AdapterRevokeHistory$ViewHolder_ViewBinding implements Unbinder {
  private AdapterRevokeHistory.ViewHolder target;

  @UiThread
  public AdapterRevokeHistory$ViewHolder_ViewBinding(AdapterRevokeHistory.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tvOrderCount'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    // The field tvCancelTime is bound to the id spelled tv_cancle_time, which must match the
    // layout exactly as written.
    target.tvCancelTime = Utils.findRequiredViewAsType(source, R.id.tv_cancle_time, "field 'tvCancelTime'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterRevokeHistory.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvOrderCount = null;
    target.tvOrderTime = null;
    target.tvCancelTime = null;
    target.tvOrderPrice = null;
  }
}
