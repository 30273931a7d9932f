/*
 * Binds AtyHotLine's back button, title, spacer, title bar and phone button to its fields by id.
 * It puts click listeners on three views, each built from this binding and the target: the back
 * button, the phone button, and the tv_phone text view, which has no field. unbind nulls the five
 * fields, detaches all three listeners and throws IllegalStateException if called again.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyHotLine_ViewBinding implements Unbinder {
  private AtyHotLine target;

  /**
   * Holds the back button; the next two fields hold btn_phone and tv_phone, kept only so unbind
   * can detach their listeners.
   */
  private View view2131690789;

  private View view2131689817;

  private View view2131689818;

  @UiThread
  public AtyHotLine_ViewBinding(final AtyHotLine target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
    target.mIbtnBack = Utils.castView(view, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    view2131690789 = view;
    view.setOnClickListener(new HotLineClickedAction(this, target));
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
    // The phone button is fetched untyped first so the same reference fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'phone' and method 'call'");
    target.phone = Utils.castView(view, R.id.btn_phone, "field 'phone'", Button.class);
    view2131689817 = view;
    view.setOnClickListener(new HotLineCallAction(this, target));
    // tv_phone has no field on the activity, so it is looked up only to attach a listener and kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'call'");
    view2131689818 = view;
    view.setOnClickListener(new HotLineCallAltAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyHotLine target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;
    target.phone = null;

    view2131690789.setOnClickListener(null);
    view2131690789 = null;
    view2131689817.setOnClickListener(null);
    view2131689817 = null;
    view2131689818.setOnClickListener(null);
    view2131689818 = null;
  }
}
