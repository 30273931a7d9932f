/*
 * Binds AtyChoseFundsMode's title text, spacer, title bar and two buttons to its fields by id. It
 * gives btn_top_up a ChoseFundsTopUpAction and btn_quick_top_up a ChoseFundsTopUpAltAction, each
 * built from this binding and the target. Both button views are kept so unbind can remove their
 * listeners after clearing the fields. unbind works once and throws IllegalStateException after
 * that.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyChoseFundsMode_ViewBinding implements Unbinder {
  private AtyChoseFundsMode target;

  /**
   * Holds the btn_top_up view, and the next field holds btn_quick_top_up, so unbind can detach
   * their listeners.
   */
  private View view2131689815;

  private View view2131689816;

  @UiThread
  public AtyChoseFundsMode_ViewBinding(final AtyChoseFundsMode target, View source) {
    this.target = target;

    View view;
    target.trade_tv_title = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'trade_tv_title'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // Each button is fetched untyped first so the same reference can be cast into the field and
    // also receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_top_up, "field 'btnTopUp' and method 'TopUp'");
    target.btnTopUp = Utils.castView(view, R.id.btn_top_up, "field 'btnTopUp'", Button.class);
    view2131689815 = view;
    view.setOnClickListener(new ChoseFundsTopUpAction(this, target));
    view = Utils.findRequiredView(source, R.id.btn_quick_top_up, "field 'btnQuickTopUp' and method 'TopUp'");
    target.btnQuickTopUp = Utils.castView(view, R.id.btn_quick_top_up, "field 'btnQuickTopUp'", Button.class);
    view2131689816 = view;
    view.setOnClickListener(new ChoseFundsTopUpAltAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyChoseFundsMode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind fail at the null check above.
    this.target = null;

    target.trade_tv_title = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.btnTopUp = null;
    target.btnQuickTopUp = null;

    view2131689815.setOnClickListener(null);
    view2131689815 = null;
    view2131689816.setOnClickListener(null);
    view2131689816 = null;
  }
}
