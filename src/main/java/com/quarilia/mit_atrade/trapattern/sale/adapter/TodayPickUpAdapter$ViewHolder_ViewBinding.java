/*
 * Stores the eleven text views of a pick-up row in the fields of TodayPickUpAdapter.ViewHolder. It
 * runs when the holder calls ButterKnife.bind on a newly inflated row, so the fields are ready
 * before getView writes to them. unbind sets them all back to null.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class TodayPickUpAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TodayPickUpAdapter.ViewHolder target;

  @UiThread
  public TodayPickUpAdapter$ViewHolder_ViewBinding(TodayPickUpAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each call throws IllegalStateException if the row layout lacks the ID or holds a view that
    // is not a TextView. The quoted text names the field in that message.
    target.tv_pick_up_date = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_date, "field 'tv_pick_up_date'", TextView.class);
    target.tv_pick_up_order = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_order, "field 'tv_pick_up_order'", TextView.class);
    target.tv_wareid = Utils.findRequiredViewAsType(source, R.id.tv_wareid, "field 'tv_wareid'", TextView.class);
    target.tv_ware_name = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tv_ware_name'", TextView.class);
    target.tv_pick_up_type = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_type, "field 'tv_pick_up_type'", TextView.class);
    target.tv_pick_up_num = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_num, "field 'tv_pick_up_num'", TextView.class);
    target.tv_pick_up_val = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_val, "field 'tv_pick_up_val'", TextView.class);
    target.tv_pick_up_fee = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_fee, "field 'tv_pick_up_fee'", TextView.class);
    target.tv_apply_date = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'tv_apply_date'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_pick_up_adr = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_adr, "field 'tv_pick_up_adr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayPickUpAdapter.ViewHolder target = this.target;
    // Once target is null the bindings count as cleared, so a repeated unbind throws rather than
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pick_up_date = null;
    target.tv_pick_up_order = null;
    target.tv_wareid = null;
    target.tv_ware_name = null;
    target.tv_pick_up_type = null;
    target.tv_pick_up_num = null;
    target.tv_pick_up_val = null;
    target.tv_pick_up_fee = null;
    target.tv_apply_date = null;
    target.tv_status = null;
    target.tv_pick_up_adr = null;
  }
}
