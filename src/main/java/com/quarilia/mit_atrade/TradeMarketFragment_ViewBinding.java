/*
 * Looks up six TradeMarketFragment views by id and assigns them to its fields. unbind sets those
 * fields back to null and may run only once.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class TradeMarketFragment_ViewBinding implements Unbinder {
    private TradeMarketFragment target;

    @UiThread
    public TradeMarketFragment_ViewBinding(TradeMarketFragment target, View source) {
        this.target = target;

        // Each lookup fails, naming the field, when the id is missing or the view has a different
        // type. No listeners are attached here, so unbind only has fields to clear.
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
        target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
        target.mTvGuides = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'mTvGuides'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mLvContent'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TradeMarketFragment target = this.target;
        // target is cleared first, so a second unbind throws IllegalStateException instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.mIbtnBack = null;
        target.mTvGuides = null;
        target.mTvTitle = null;
        target.mLvContent = null;
    }
}
