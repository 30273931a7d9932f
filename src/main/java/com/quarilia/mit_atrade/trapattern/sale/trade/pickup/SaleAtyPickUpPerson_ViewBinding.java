/*
 * Wires SaleAtyPickUpPerson to its layout. The constructor looks up six views in source, stores
 * them in the activity's fields, and routes the back and add buttons to the activity's onClick
 * through DebouncingOnClickListener. unbind reverses this by nulling those fields and removing
 * both click listeners. It may run only once; a second call throws IllegalStateException.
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

public class SaleAtyPickUpPerson_ViewBinding implements Unbinder {
  private SaleAtyPickUpPerson target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewIbtnBack;

  private View viewBtnAddNewPickUpPerson;

  @UiThread
  public SaleAtyPickUpPerson_ViewBinding(final SaleAtyPickUpPerson target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it is used in the error reported
    // when the required view is missing.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    viewIbtnBack = view;
    // The debouncing wrapper stops rapid repeated taps from all reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvPickUpPerson = Utils.findRequiredViewAsType(source, R.id.lv_pick_up_person, "field 'lvPickUpPerson'", ListView.class);
    target.pbarLoadding = Utils.findRequiredViewAsType(source, R.id.pbar_loadding, "field 'pbarLoadding'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_add_new_pick_up_person, "field 'btnAddNewPickUpPerson' and method 'onClick'");
    target.btnAddNewPickUpPerson = Utils.castView(view, R.id.btn_add_new_pick_up_person, "field 'btnAddNewPickUpPerson'", Button.class);
    viewBtnAddNewPickUpPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNoPickUpPersonTip = Utils.findRequiredViewAsType(source, R.id.tv_no_pick_up_person_tip, "field 'tvNoPickUpPersonTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyPickUpPerson target = this.target;
    // target is cleared first, so a repeat call fails here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.lvPickUpPerson = null;
    target.pbarLoadding = null;
    target.btnAddNewPickUpPerson = null;
    target.tvNoPickUpPersonTip = null;

    viewIbtnBack.setOnClickListener(null);
    viewIbtnBack = null;
    viewBtnAddNewPickUpPerson.setOnClickListener(null);
    viewBtnAddNewPickUpPerson = null;
  }
}
