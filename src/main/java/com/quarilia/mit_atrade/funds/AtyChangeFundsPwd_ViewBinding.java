/*
 * Binds AtyChangeFundsPwd's spacer and header views from a source view, failing if either is
 * absent, and clears both fields on unbind.
 */
package com.quarilia.mit_atrade.funds;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class AtyChangeFundsPwd_ViewBinding implements Unbinder {
  private AtyChangeFundsPwd target;

  @UiThread
  public AtyChangeFundsPwd_ViewBinding(AtyChangeFundsPwd target, View source) {
    this.target = target;

    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.header, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyChangeFundsPwd target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.mLlTitleBar = null;
  }
}
