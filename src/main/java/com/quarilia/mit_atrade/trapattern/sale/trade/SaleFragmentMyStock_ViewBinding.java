/*
 * Binds SaleFragmentMyStock's list field to lv_my_trock in the given view at construction, and
 * clears it in unbind.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class SaleFragmentMyStock_ViewBinding implements Unbinder {
  private SaleFragmentMyStock target;

  @UiThread
  public SaleFragmentMyStock_ViewBinding(SaleFragmentMyStock target, View source) {
    this.target = target;

    target.lvMyTrock = Utils.findRequiredViewAsType(source, R.id.lv_my_trock, "field 'lvMyTrock'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleFragmentMyStock target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMyTrock = null;
  }
}
