/*
 * Binds imv_personal_center into AtyMyMsg.imvPersonalCenter and attaches a MyMsgClickAction, built
 * from this binding and the activity, as its click listener. The view is also kept in
 * viewImvPersonalCenter so that unbind can detach the listener. unbind clears the field and the
 * listener once and throws IllegalStateException on a second call.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyMyMsg_ViewBinding implements Unbinder {
  private AtyMyMsg target;

  private View viewImvPersonalCenter;

  @UiThread
  public AtyMyMsg_ViewBinding(AtyMyMsg target, View view) {
    this.target = target;

    View view1;
    // findRequiredView throws if the id is absent from the layout, and the quoted field and method
    // names appear in that error message.
    view1 = Utils.findRequiredView(view, R.id.imv_personal_center, "field 'imvPersonalCenter' and method 'onViewClicked'");
    target.imvPersonalCenter = Utils.castView(view1, R.id.imv_personal_center, "field 'imvPersonalCenter'", ImageView.class);
    viewImvPersonalCenter = view1;
    view1.setOnClickListener(new MyMsgClickAction(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMyMsg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvPersonalCenter = null;

    viewImvPersonalCenter.setOnClickListener(null);
    viewImvPersonalCenter = null;
  }
}
