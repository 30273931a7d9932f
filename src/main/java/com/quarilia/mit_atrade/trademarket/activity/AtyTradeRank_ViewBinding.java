/*
 * Connects the AtyTradeRank layout to the activity's six view fields and attaches a
 * TradeRankBackClickAction to the back button; unbind clears the fields and that listener. The
 * constructor throws on the first id that is missing or has an unexpected type, and the fields set
 * before that point stay in place.
 */
package com.quarilia.mit_atrade.trademarket.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

/**
 *
 * 交易排行榜
 *
 */
public class AtyTradeRank_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, and unbind uses it as its
     * already-cleared check.
     */
    private AtyTradeRank target;

    /**
     * Keeps the back view reachable after mIbtnBack is nulled, so its listener can still be
     * removed.
     */
    private View viewIbtnBack;

    @UiThread
    public AtyTradeRank_ViewBinding(AtyTradeRank target, View view) {
        this.target = target;

        View view2;
        // One lookup serves both the field and the click listener.
        view2 = Utils.findRequiredView(view, R.id.ibtnBack, "field 'mIbtnBack' and method 'onBackPressed'");
        target.mIbtnBack = Utils.castView(view2, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
        viewIbtnBack = view2;
        view2.setOnClickListener(new TradeRankBackClickAction(this, target));
        target.mTvSet = Utils.findRequiredViewAsType(view, R.id.tv_set, "field 'mTvSet'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.txtTitle, "field 'mTvTitle'", TextView.class);
        target.mLvContent = Utils.findRequiredViewAsType(view, R.id.lv_content, "field 'mLvContent'", PullToRefreshListView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(view, R.id.ll_title_bar, "field 'mLlTitleBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AtyTradeRank target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mTvSet = null;
        target.mTvTitle = null;
        target.mLvContent = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;

        // Detaches the TradeRankBackClickAction, which was created with this binding and the
        // activity.
        viewIbtnBack.setOnClickListener(null);
        viewIbtnBack = null;
    }
}
