/*
 * Connects the price, number and dealer text views of a RecommendAdapter row to its ViewHolder
 * fields, and clears them again on unbind. ButterKnife.bind in the holder finds this class from
 * the holder's class name, so the two must stay in step.
 */
package com.quarilia.mit_atrade.trapattern.sale.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class RecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecommendAdapter.ViewHolder target;

    /**
     * Each lookup throws IllegalStateException naming the field if the source view lacks that id
     * or the view is not a TextView.
     */
    @UiThread
    public RecommendAdapter$ViewHolder_ViewBinding(RecommendAdapter.ViewHolder target, View source) {
        this.target = target;

        target.recommendPrice = Utils.findRequiredViewAsType(source, R.id.recommend_price, "field 'recommendPrice'", TextView.class);
        target.recommendNum = Utils.findRequiredViewAsType(source, R.id.recommend_num, "field 'recommendNum'", TextView.class);
        target.recommendDealer = Utils.findRequiredViewAsType(source, R.id.recommend_dealer, "field 'recommendDealer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendAdapter.ViewHolder target = this.target;
        // Unbinding twice fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendPrice = null;
        target.recommendNum = null;
        target.recommendDealer = null;
    }
}
