/*
 * Binds four annotated views of AtyMsgList from a source view and attaches a click listener to the
 * back button. findRequiredView and findRequiredViewAsType throw if an id is absent or has the
 * wrong type, so a layout mismatch fails at construction. unbind reverses the work: it nulls the
 * target fields and the back button listener, and a second call throws IllegalStateException
 * because target is already null.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyMsgList_ViewBinding implements Unbinder {
    private AtyMsgList target;

    private View backView;

    @UiThread
    public AtyMsgList_ViewBinding(final AtyMsgList target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
        target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
        // Kept separately so unbind can still detach the listener after the target's own field has
        // been cleared.
        backView = view;
        view.setOnClickListener(new MsgListClickListener(this,target));
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AtyMsgList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIbtnBack = null;
        target.mTvTitle = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
