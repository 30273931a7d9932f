/*
 * Binds the four views of SaleAtyPickUpApply into its fields by id, with no click listeners, and
 * nulls them again in unbind.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

/**
 * class of SaleAtyPickUpApply view injection
 */
public class SaleAtyPickUpApply_ViewBinding implements Unbinder {
    private SaleAtyPickUpApply target;


    /**
     * Each lookup throws if the id is absent from source or the view has a different type, so the
     * layout must contain all four.
     */
    @UiThread
    public SaleAtyPickUpApply_ViewBinding(SaleAtyPickUpApply target, View source) {
        this.target = target;
        target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'",ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",TextView.class);
        target.lvPickUpApply = Utils.findRequiredViewAsType(source, R.id.lv_pick_up_apply, "field 'lvPickUpApply'",PullToRefreshListView.class);
        target.pbarLoadding = Utils.findRequiredViewAsType(source, R.id.pbar_loadding, "field 'pbarLoadding'",ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleAtyPickUpApply target = this.target;
        // A second call to unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released while the activity object is still
        // referenced.
        target.ibtnBack = null;
        target.tvTitle = null;
        target.lvPickUpApply = null;
        target.pbarLoadding = null;

    }
}
