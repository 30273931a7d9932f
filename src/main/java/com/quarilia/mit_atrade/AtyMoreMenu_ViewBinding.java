/*
 * Wires AtyMoreMenu's close area. It finds rl_close, stores it in rlClose and attaches a
 * MoreMenuViewClickAction, built from this binding and the activity, as its click listener. unbind
 * nulls the field and removes the listener; it may run once, and a repeat call throws
 * IllegalStateException.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyMoreMenu_ViewBinding implements Unbinder {
  private AtyMoreMenu target;

  private View viewRlClose;

  @UiThread
  public AtyMoreMenu_ViewBinding(AtyMoreMenu target, View view) {
    this.target = target;

    View view1;
    view1 = Utils.findRequiredView(view, R.id.rl_close, "field 'rlClose' and method 'onViewClicked'");
    target.rlClose = Utils.castView(view1, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    // The view is kept here so that unbind can detach the listener after the activity field has
    // been cleared.
    viewRlClose = view1;
    view1.setOnClickListener(new MoreMenuViewClickAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMoreMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlClose = null;

    viewRlClose.setOnClickListener(null);
    viewRlClose = null;
  }
}
