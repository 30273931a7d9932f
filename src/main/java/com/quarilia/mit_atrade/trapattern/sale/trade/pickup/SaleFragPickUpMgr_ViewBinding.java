/*
 * ButterKnife binding for the pick-up management fragment: the constructor finds the grid view in
 * the inflated root and stores it on the fragment, and unbind clears it again. The target is held
 * only between these two calls, and unbind may run once.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.commons.widget.WidgetGridView;
import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Class for binding view of pick up.
 */
public class SaleFragPickUpMgr_ViewBinding implements Unbinder {
  private com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleFragPickUpMgr target;
  
  @UiThread
  public SaleFragPickUpMgr_ViewBinding(com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleFragPickUpMgr target, View source) {
    this.target = target;
    
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // WidgetGridView; the string names the field in that error.
    target.gridViewPickUpMagrMenu = Utils.findRequiredViewAsType(source, R.id.grid_view_pick_up_magr_menu, "field 'gridViewPickUpMagrMenu'", WidgetGridView.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    com.quarilia.mit_atrade.trapattern.sale.trade.pickup.SaleFragPickUpMgr target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // fields again.
    if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.gridViewPickUpMagrMenu = null;
  }
}
