/*
 * Butter Knife view binding for AtySet. The constructor looks up the required views in source,
 * stores them in the target's fields and attaches a click listener to the back button. unbind
 * clears those fields and the listener, and may run only once.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtySet_ViewBinding implements Unbinder {
  private AtySet target;

  private View viewBack;

  @UiThread
  public AtySet_ViewBinding(AtySet target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);

    target.mLlTitleBar = Utils
        .findRequiredViewAsType(source, R.id.trade_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);

    target.rlResetPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwd, "field 'rlResetPwd'", 
            RelativeLayout.class);

    target.rlResetFundsPwd = Utils
        .findRequiredViewAsType(source, R.id.rl_reset_funds_pwd, "field 'rlResetFundsPwd'", RelativeLayout.class);

    View view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "method 'clicked'");
    // Kept so that unbind can remove the listener later.
    viewBack = view;
    view.setOnClickListener(new AtySetClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtySet target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.rlResetPwd = null;
    target.rlResetFundsPwd = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
