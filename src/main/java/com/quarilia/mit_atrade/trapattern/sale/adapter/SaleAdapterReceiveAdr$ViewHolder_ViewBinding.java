/*
 * Binds the six views of a receive-address row to the fields of SaleAdapterReceiveAdr.ViewHolder.
 * The constructor runs when the holder's own constructor calls ButterKnife.bind. unbind then nulls
 * those fields, and it may be called only once.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.DrawableCenterTextView;
import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAdapterReceiveAdr$ViewHolder_ViewBinding implements Unbinder {
  private SaleAdapterReceiveAdr.ViewHolder target;

  @UiThread
  public SaleAdapterReceiveAdr$ViewHolder_ViewBinding(SaleAdapterReceiveAdr.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view by ID and casts it to the field's type. A missing view or a wrong
    // type makes Utils.findRequiredViewAsType throw IllegalStateException, using the quoted
    // description to name the field.
    target.tvRecvName = Utils.findRequiredViewAsType(source, R.id.tv_recv_name, "field 'tvRecvName'", TextView.class);
    target.tvRecvTel = Utils.findRequiredViewAsType(source, R.id.tv_recv_tel, "field 'tvRecvTel'", TextView.class);
    target.tvRecvAddress = Utils.findRequiredViewAsType(source, R.id.tv_recv_address, "field 'tvRecvAddress'", TextView.class);
    target.tvSetDefaultRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_set_default_recv_adr, "field 'tvSetDefaultRecvAdr'", DrawableCenterTextView.class);
    target.tvEditRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_edit_recv_adr, "field 'tvEditRecvAdr'", DrawableCenterTextView.class);
    target.tvDeleteRecvAdr = Utils.findRequiredViewAsType(source, R.id.tv_delete_recv_adr, "field 'tvDeleteRecvAdr'", DrawableCenterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAdapterReceiveAdr.ViewHolder target = this.target;
    // The reference is cleared before the fields are nulled, so a second unbind fails here instead
    // of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecvName = null;
    target.tvRecvTel = null;
    target.tvRecvAddress = null;
    target.tvSetDefaultRecvAdr = null;
    target.tvEditRecvAdr = null;
    target.tvDeleteRecvAdr = null;
  }
}
