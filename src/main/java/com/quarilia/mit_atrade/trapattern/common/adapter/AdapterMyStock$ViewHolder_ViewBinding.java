/*
 * Binds the five TextView fields of AdapterMyStock.ViewHolder to views found by id under a row
 * view, and clears them again on unbind. Construction is marked for the UI thread. unbind works
 * once; a second call throws because target is already null.
 */
package com.quarilia.mit_atrade.trapattern.common.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AdapterMyStock$ViewHolder_ViewBinding implements Unbinder {
    private AdapterMyStock.ViewHolder target;

    @UiThread
    public AdapterMyStock$ViewHolder_ViewBinding(AdapterMyStock.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not a TextView; the
        // quoted field name goes into that error message.
        target.tvSpeciName = Utils.findRequiredViewAsType(source, R.id.tv_speci_name, "field 'tvSpeciName'", TextView.class);
        target.tvCurrentPoints = Utils.findRequiredViewAsType(source, R.id.tv_current_points,
                "field 'tvCurrentPoints'", TextView.class);
        target.tvCargoAmount = Utils.findRequiredViewAsType(source, R.id.tv_cargo_amount, "field 'tvCargoAmount'",
                TextView.class);
        target.tvOccupyAmount = Utils.findRequiredViewAsType(source, R.id.tv_occupy_amount, "field 'tvOccupyAmount'",
                TextView.class);
        target.tvUsbaleAmount = Utils.findRequiredViewAsType(source, R.id.tv_usbale_amount, "field 'tvUsbaleAmount'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdapterMyStock.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the fields makes any repeat unbind hit the exception
        // above.
        this.target = null;

        target.tvSpeciName = null;
        target.tvCurrentPoints = null;
        target.tvCargoAmount = null;
        target.tvOccupyAmount = null;
        target.tvUsbaleAmount = null;
    }
}
