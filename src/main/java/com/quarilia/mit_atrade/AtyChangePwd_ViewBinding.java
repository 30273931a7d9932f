/*
 * Binds AtyChangePwd's back button, title text, status bar spacer and title bar to its fields by
 * id. It gives the back button a ChangePwdBackClickListener built from this binding and the
 * target. unbind clears those fields and the listener once; a second call throws
 * IllegalStateException.
 */
package com.quarilia.mit_atrade;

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

public class AtyChangePwd_ViewBinding implements Unbinder {
  private AtyChangePwd target;

  /**
   * Holds the back button view so unbind can detach its click listener.
   */
  private View view2131690789;

  @UiThread
  public AtyChangePwd_ViewBinding(final AtyChangePwd target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error ButterKnife raises when this id is missing from
    // the inflated layout.
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    view2131690789 = view;
    view.setOnClickListener(new ChangePwdBackClickListener(this, target));
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyChangePwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    view2131690789.setOnClickListener(null);
    view2131690789 = null;
  }
}
