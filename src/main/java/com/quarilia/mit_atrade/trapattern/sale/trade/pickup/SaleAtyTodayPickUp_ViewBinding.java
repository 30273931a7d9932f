/*
 * Assigns the three bound views of SaleAtyTodayPickUp from the layout by id and clears them again
 * in unbind. No click listeners are set here; the activity attaches its own to the back button in
 * onCreate.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class SaleAtyTodayPickUp_ViewBinding implements Unbinder {
  private SaleAtyTodayPickUp target;

  @UiThread
  public SaleAtyTodayPickUp_ViewBinding(SaleAtyTodayPickUp target, View source) {
    this.target = target;

    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_list, "field 'mPullListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyTodayPickUp target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.mPullListView = null;
  }
}
