/*
 * Binds AtyMyStock's five annotated views by id and throws if any is missing or of the wrong type.
 * The back button gets a MyStockClickAction, built from this binding and the activity, as its
 * click listener. That button view is kept separately so that unbind can detach the listener.
 * unbind nulls all five fields and the listener; it may run once, and a second call throws
 * IllegalStateException because target is already cleared.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;

public class AtyMyStock_ViewBinding implements Unbinder {
  private AtyMyStock target;

  private View viewTradeIbtnBack;

  @UiThread
  public AtyMyStock_ViewBinding(AtyMyStock target, View view) {
    this.target = target;

    View view1;
    target.listviewMyStock = Utils.findRequiredViewAsType(view, R.id.listview_my_stock, "field 'listviewMyStock'", PullToRefreshListView.class);
    // The quoted field and method names are used only in the error message when the lookup fails.
    view1 = Utils.findRequiredView(view, R.id.trade_ibtn_back, "field 'mIbtnBack' and method 'clicked'");
    target.mIbtnBack = Utils.castView(view1, R.id.trade_ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    viewTradeIbtnBack = view1;
    view1.setOnClickListener(new MyStockClickAction(this, target));
    target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.trade_tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(view, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlTitleBar = Utils.findRequiredViewAsType(view, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyMyStock target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later call to unbind reaches the
    // exception above.
    this.target = null;

    target.listviewMyStock = null;
    target.mIbtnBack = null;
    target.mTvTitle = null;
    target.mLlEmpty = null;
    target.mLlTitleBar = null;

    viewTradeIbtnBack.setOnClickListener(null);
    viewTradeIbtnBack = null;
  }
}
