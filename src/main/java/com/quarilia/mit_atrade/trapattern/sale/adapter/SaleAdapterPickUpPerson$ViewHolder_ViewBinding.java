/*
 * Connects a SaleAdapterPickUpPerson row's views to the ViewHolder and clears them on unbind.
 * These are four text views (name, phone, car number, ID number) and three DrawableCenterTextView
 * actions (set default, edit, delete). ButterKnife.bind finds this class from the holder's class
 * name, so the types requested here must agree with the holder's field types.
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

public class SaleAdapterPickUpPerson$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private SaleAdapterPickUpPerson.ViewHolder target;

    /**
     * Each view is required: if the row layout lacks the id, or the view is not of the requested
     * class, ButterKnife throws IllegalStateException naming the field.
     */
    @UiThread
    public SaleAdapterPickUpPerson$ViewHolder_ViewBinding(SaleAdapterPickUpPerson.ViewHolder target, View source) {
        this.target = target;

        target.tvPickUpPersonName = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_name, "field 'tvPickUpPersonName'", TextView.class);
        target.tvPickUpPersonMobile = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_mobile, "field 'tvPickUpPersonMobile'", TextView.class);
        target.tvPickUpPersonCarNo = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_car_no, "field 'tvPickUpPersonCarNo'", TextView.class);
        target.tvPickUpPersonId = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_person_id, "field 'tvPickUpPersonId'", TextView.class);
        target.tvSetDefaultPickUpPerson = Utils.findRequiredViewAsType(source, R.id.tv_set_default_pick_up_person, "field 'tvSetDefaultPickUpPerson'", DrawableCenterTextView.class);
        target.tvEditPickUpPerson = Utils.findRequiredViewAsType(source, R.id.tv_edit_pick_up_person, "field 'tvEditPickUpPerson'", DrawableCenterTextView.class);
        target.tvDeletePickUpPerson = Utils.findRequiredViewAsType(source, R.id.tv_delete_pick_up_person, "field 'tvDeletePickUpPerson'", DrawableCenterTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleAdapterPickUpPerson.ViewHolder target = this.target;
        // Unbinding twice is refused here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPickUpPersonName = null;
        target.tvPickUpPersonMobile = null;
        target.tvPickUpPersonCarNo = null;
        target.tvPickUpPersonId = null;
        target.tvSetDefaultPickUpPerson = null;
        target.tvEditPickUpPerson = null;
        target.tvDeletePickUpPerson = null;
    }
}
