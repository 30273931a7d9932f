/*
 * ButterKnife binding for SaleAtyHisyPickUp: the constructor finds the four views in the inflated
 * layout and assigns them to the activity's fields, and unbind sets them back to null. The quoted
 * names appear in the exception raised when a view is not found or has the wrong type.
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

public class SaleAtyHisyPickUp_ViewBinding implements Unbinder {
  private SaleAtyHisyPickUp target;

  @UiThread
  public SaleAtyHisyPickUp_ViewBinding(SaleAtyHisyPickUp target, View source) {
    this.target = target;

    // Every lookup is required; binding fails with an exception on the first absent or mistyped
    // view.
    target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field \'ibtnBack\'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'tvTitle\'", TextView.class);
    target.mPullListView = Utils.findRequiredViewAsType(source, R.id.pull_to_list, "field \'mPullListView\'", PullToRefreshListView.class);
    target.mTvStartEndDate = Utils.findRequiredViewAsType(source, R.id.tv_start_end_date, "field \'mTvStartEndDate\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleAtyHisyPickUp target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibtnBack = null;
    target.tvTitle = null;
    target.mPullListView = null;
    target.mTvStartEndDate = null;
  }
}
