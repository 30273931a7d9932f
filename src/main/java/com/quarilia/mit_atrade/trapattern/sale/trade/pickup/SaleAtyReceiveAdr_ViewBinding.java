/*
 * Connects SaleAtyReceiveAdr to its inflated layout: the constructor finds each required view by
 * id, casts it and stores it in the activity's package-private fields, and routes clicks on the
 * back and add buttons to the activity's onClick. unbind reverses this once, clearing the fields
 * and the two click listeners so the views no longer point at the activity.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAtyReceiveAdr_ViewBinding implements Unbinder {
  private SaleAtyReceiveAdr target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewIbtnBack;

  private View viewBtnAddNewReceiveAdr;

  @UiThread
  public SaleAtyReceiveAdr_ViewBinding(final SaleAtyReceiveAdr target, View source) {
    this.target = target;

    View view;
    // A layout without this id makes the lookup throw, with the description naming the field and
    // the method.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvReceiveAdr = Utils.findRequiredViewAsType(source, R.id.lv_receive_adr, "field 'lvReceiveAdr'", ListView.class);
    target.pbarLoadding = Utils.findRequiredViewAsType(source, R.id.pbar_loadding, "field 'pbarLoadding'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_receive_adr, "field 'btnAddNewReceiveAdr' and method 'onClick'");
    target.btnAddNewReceiveAdr = Utils.castView(view, R.id.btn_add_new_receive_adr, "field 'btnAddNewReceiveAdr'", Button.class);
    viewBtnAddNewReceiveAdr = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoReceiveAdrTip = Utils.findRequiredViewAsType(source, R.id.tv_no_receive_adr_tip, "field 'tvNoReceiveAdrTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyReceiveAdr target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.lvReceiveAdr = null;
    target.pbarLoadding = null;
    target.btnAddNewReceiveAdr = null;
    target.tvNoReceiveAdrTip = null;

    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnAddNewReceiveAdr.setOnClickListener(null);
    viewBtnAddNewReceiveAdr = null;
  }
}
