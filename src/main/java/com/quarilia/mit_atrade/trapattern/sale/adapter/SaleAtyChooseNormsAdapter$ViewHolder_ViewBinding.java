/*
 * Connects the six views of a norm-choice row to SaleAtyChooseNormsAdapter.ViewHolder: the labels,
 * the quantity EditText and its minus and plus buttons. The constructor is reached through
 * ButterKnife.bind in the holder's constructor. unbind nulls the fields again.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAtyChooseNormsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SaleAtyChooseNormsAdapter.ViewHolder target;

  @UiThread
  public SaleAtyChooseNormsAdapter$ViewHolder_ViewBinding(SaleAtyChooseNormsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Any ID missing from the inflated row, or a view of another type, stops construction with
    // IllegalStateException.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvNorms = Utils.findRequiredViewAsType(source, R.id.tv_norms, "field 'tvNorms'", TextView.class);
    target.tvModul = Utils.findRequiredViewAsType(source, R.id.tv_modul, "field 'tvModul'", TextView.class);
    target.btnReduce = Utils.findRequiredViewAsType(source, R.id.btn_reduce, "field 'btnReduce'", Button.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyChooseNormsAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvId = null;
    target.tvNorms = null;
    target.tvModul = null;
    target.btnReduce = null;
    target.etNum = null;
    target.btnAdd = null;
  }
}
