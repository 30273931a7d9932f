/*
 * Binds XhbpFragmentMore's six menu rows. For each id, the constructor finds the required view in
 * source, casts it to LinearLayout and stores it in the fragment's field. It then sets a click
 * listener and keeps the view in a private field. unbind nulls the six fragment fields, detaches
 * all six listeners through the kept views and clears target, so a second unbind throws. The
 * fragment obtains this through ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class XhbpFragmentMore_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as released.
   */
  private XhbpFragmentMore target;

  /**
   * All six rows are clickable, so each has a kept view here, one for every fragment field bound
   * below.
   */
  private View transferQueryView;
  private View fundsDetailQueryView;
  private View changePwdView;
  private View logoutView;
  private View revokeQueryView;
  private View orderQueryView;

  @UiThread
  public XhbpFragmentMore_ViewBinding(final XhbpFragmentMore target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated menu; the description names
    // the field and onViewClicked for that error.
    view = Utils.findRequiredView(source, R.id.sd_menu_item_transfer_query, "field 'sdMenuItemTransferQuery' and method 'onViewClicked'");
    // castView fails with the same description if the view is not a LinearLayout.
    target.sdMenuItemTransferQuery = Utils.castView(view, R.id.sd_menu_item_transfer_query, "field 'sdMenuItemTransferQuery'", LinearLayout.class);
    transferQueryView = view;
    // Each listener gets the binding and the fragment so the click can reach the fragment's
    // onViewClicked; onViewClicked then branches on the view id.
    view.setOnClickListener(new MoreTransferQueryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sd_menu_item_funds_detail_query, "field 'sdMenuItemFundsDetailQuery' and method 'onViewClicked'");
    target.sdMenuItemFundsDetailQuery = Utils.castView(view, R.id.sd_menu_item_funds_detail_query, "field 'sdMenuItemFundsDetailQuery'", LinearLayout.class);
    fundsDetailQueryView = view;
    view.setOnClickListener(new MoreFundsDetailQueryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sd_menu_item_change_pwd, "field 'sdMenuItemChangePwd' and method 'onViewClicked'");
    target.sdMenuItemChangePwd = Utils.castView(view, R.id.sd_menu_item_change_pwd, "field 'sdMenuItemChangePwd'", LinearLayout.class);
    changePwdView = view;
    view.setOnClickListener(new MoreChangePwdClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sd_menu_item_logout, "field 'sdMenuItemLogout' and method 'onViewClicked'");
    target.sdMenuItemLogout = Utils.castView(view, R.id.sd_menu_item_logout, "field 'sdMenuItemLogout'", LinearLayout.class);
    logoutView = view;
    // The logout row gets its own listener like the others; only onViewClicked treats it
    // differently, by showing the dialog.
    view.setOnClickListener(new MoreLogoutClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sd_menu_item_xhbp_revoke_query, "field 'sdMenuItemXhbpRevokeQuery' and method 'onViewClicked'");
    target.sdMenuItemXhbpRevokeQuery = Utils.castView(view, R.id.sd_menu_item_xhbp_revoke_query, "field 'sdMenuItemXhbpRevokeQuery'", LinearLayout.class);
    revokeQueryView = view;
    view.setOnClickListener(new MoreRevokeQueryClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.sd_menu_item_xhbp_order_query, "field 'sdMenuItemXhbpOrderQuery' and method 'onViewClicked'");
    target.sdMenuItemXhbpOrderQuery = Utils.castView(view, R.id.sd_menu_item_xhbp_order_query, "field 'sdMenuItemXhbpOrderQuery'", LinearLayout.class);
    orderQueryView = view;
    view.setOnClickListener(new MoreOrderQueryClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    XhbpFragmentMore target = this.target;
    // A repeated unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later call is rejected.
    this.target = null;

    // Drops the fragment's references to all six rows.
    target.sdMenuItemTransferQuery = null;
    target.sdMenuItemFundsDetailQuery = null;
    target.sdMenuItemChangePwd = null;
    target.sdMenuItemLogout = null;
    target.sdMenuItemXhbpRevokeQuery = null;
    target.sdMenuItemXhbpOrderQuery = null;

    // Listeners are detached through the kept views, because the fragment fields were nulled just
    // above; each kept view is then dropped.
    transferQueryView.setOnClickListener(null);
    transferQueryView = null;
    fundsDetailQueryView.setOnClickListener(null);
    fundsDetailQueryView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    revokeQueryView.setOnClickListener(null);
    revokeQueryView = null;
    orderQueryView.setOnClickListener(null);
    orderQueryView = null;
  }
}
