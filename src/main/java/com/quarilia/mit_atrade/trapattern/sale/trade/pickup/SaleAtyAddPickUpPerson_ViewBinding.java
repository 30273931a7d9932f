/*
 * Assigns the activity's view fields from views found in the given source view and attaches click
 * listeners to the back and save buttons. The constructor throws if a required view is missing or
 * has the wrong type. unbind nulls every field and removes both listeners, and a second unbind
 * call throws because target is already null.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAtyAddPickUpPerson_ViewBinding implements Unbinder {
  private SaleAtyAddPickUpPerson target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View ibtnBackView;

  private View btnAddView;

  @UiThread
  public SaleAtyAddPickUpPerson_ViewBinding(SaleAtyAddPickUpPerson target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method bound to this view and appears in the
    // error when the view is missing.
    view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
    target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    ibtnBackView = view;
    view.setOnClickListener(new AddPickUpPersonBackClick(this, target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editPickUpPersonName = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_name, "field 'editPickUpPersonName'", EditText.class);
    target.editPickUpPersonMobile = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_mobile, "field 'editPickUpPersonMobile'", EditText.class);
    target.editPickUpPersonId = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_id, "field 'editPickUpPersonId'", EditText.class);
    target.editPickUpPersonCarNo = Utils.findRequiredViewAsType(source, R.id.edit_pick_up_person_car_no, "field 'editPickUpPersonCarNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_pick_up_person, "field 'btnAddPickUpPerson' and method 'onClick'");
    target.btnAddPickUpPerson = Utils.castView(view, R.id.btn_add_pick_up_person, "field 'btnAddPickUpPerson'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new AddPickUpPersonAddClick(this, target));
    target.tbtnSetDefaultPickUpPerson = Utils.findRequiredViewAsType(source, R.id.tbtn_set_default_pick_up_person, "field 'tbtnSetDefaultPickUpPerson'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyAddPickUpPerson target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.editPickUpPersonName = null;
    target.editPickUpPersonMobile = null;
    target.editPickUpPersonId = null;
    target.editPickUpPersonCarNo = null;
    target.btnAddPickUpPerson = null;
    target.tbtnSetDefaultPickUpPerson = null;

    ibtnBackView.setOnClickListener(null);
    ibtnBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
