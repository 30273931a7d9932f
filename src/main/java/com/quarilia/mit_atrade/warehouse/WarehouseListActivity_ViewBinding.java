/*
 * View binding for WarehouseListActivity. The constructor looks up the five annotated views in
 * source by id and assigns them to the activity's fields; a missing view or one of the wrong type
 * makes the lookup fail. unbind sets those fields back to null and may run only once.
 */
package com.quarilia.mit_atrade.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class WarehouseListActivity_ViewBinding implements Unbinder {
  private WarehouseListActivity target;

  @UiThread
  public WarehouseListActivity_ViewBinding(WarehouseListActivity target, View source) {
    this.target = target;

    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtnBack, "field 'mIbtnBack'", ImageButton.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTvHeaderTitle'", TextView.class);
    target.mRbtnLatest = Utils.findRequiredViewAsType(source, R.id.rbtn_latest, "field 'mRbtnLatest'", RadioButton.class);
    target.mRbtnAll = Utils.findRequiredViewAsType(source, R.id.rbtn_all, "field 'mRbtnAll'", RadioButton.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseListActivity target = this.target;
    // Clearing target first means a second unbind throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIbtnBack = null;
    target.mTvHeaderTitle = null;
    target.mRbtnLatest = null;
    target.mRbtnAll = null;
    target.mPullToRefreshListView = null;
  }
}
