/*
 * Binds AtyMall's two annotated views from the source view by id, and findRequiredViewAsType
 * throws if an id is missing or has the wrong type. unbind nulls both fields and may run once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyMall_ViewBinding implements Unbinder {
  private AtyMall target;

  @UiThread
  public AtyMall_ViewBinding(AtyMall target, View source) {
    this.target = target;

    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.mLlTitleBar = null;
  }
}
