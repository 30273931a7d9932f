/*
 * Binds the three TextView fields of XhbpRecommendAdapter.ViewHolder to views in a row and clears
 * them again. The constructor assigns each field from source, and unbind nulls the fields and
 * drops the stored holder.
 */
package com.quarilia.mit_atrade.trapattern.xhbp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class XhbpRecommendAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private XhbpRecommendAdapter.ViewHolder target;

    @UiThread
    public XhbpRecommendAdapter$ViewHolder_ViewBinding(XhbpRecommendAdapter.ViewHolder target, View source)
    {
        this.target = target;

        // Utils.findRequiredViewAsType raises an error that uses the quoted field description when
        // the id is missing or is not a TextView.
        target.recommendPrice = Utils.findRequiredViewAsType(source, R.id.recommend_price, "field 'recommendPrice'", TextView.class);
        target.recommendNum = Utils.findRequiredViewAsType(source, R.id.recommend_num, "field 'recommendNum'", TextView.class);
        target.recommendDealer = Utils.findRequiredViewAsType(source, R.id.recommend_dealer, "field 'recommendDealer'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        XhbpRecommendAdapter.ViewHolder target = this.target;
        // unbind may run only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendPrice = null;
        target.recommendNum = null;
        target.recommendDealer = null;
    }
}
