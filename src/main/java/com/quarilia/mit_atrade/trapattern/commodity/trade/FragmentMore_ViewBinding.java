/*
 * Connects the six menu rows of a FragmentMore view tree to the fragment's LinearLayout fields and
 * gives each row its own click listener. The constructor finds, casts and stores each view in
 * turn. The binding keeps its own reference to every row so that unbind can detach the listeners
 * after clearing the fragment's fields. target stays set from construction until the first unbind,
 * and it is the only guard against a second unbind.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class FragmentMore_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind; a null value means the bindings have
     * already been cleared.
     */
    private FragmentMore target;

    /**
     * These references are kept separately from the fragment's fields so that unbind can still
     * reach the views to remove their listeners.
     */
    private View transferQueryView;
    private View fundsDetailQueryView;
    private View changePwdView;
    private View logoutView;
    private View saleRevokeQueryView;
    private View saleOrderQueryView;

    @UiThread
    public FragmentMore_ViewBinding(final FragmentMore target, View source) {
        this.target = target;

        // findRequiredView fails if the id is missing from source; the description string names
        // the field and method so the error message identifies which binding failed.
        View view = Utils.findRequiredView(source, R.id.sd_menu_item_transfer_query, "field 'sdMenuItemTransferQuery' and method 'onViewClicked'");
        // castView checks that the found view really is a LinearLayout before it is assigned to
        // the fragment's field.
        target.sdMenuItemTransferQuery = Utils.castView(view, R.id.sd_menu_item_transfer_query, "field 'sdMenuItemTransferQuery'",
                LinearLayout.class);
        transferQueryView = view;
        // Each listener is given both this binding and the fragment. The same find, cast, store
        // and listen sequence repeats for the five remaining rows, reusing the local view
        // variable.
        view.setOnClickListener(new FragmentMoreTransferQueryClickListener(this,  target));
        view = Utils.findRequiredView(source, R.id.sd_menu_item_funds_detail_query, "field 'sdMenuItemFundsDetailQuery' and method 'onViewClicked'");
        target.sdMenuItemFundsDetailQuery = Utils.castView(view, R.id.sd_menu_item_funds_detail_query, "field 'sdMenuItemFundsDetailQuery'",
                LinearLayout.class);
        fundsDetailQueryView = view;
        view.setOnClickListener(new FragmentMoreFundsDetailQueryClickListener(this,  target));
        view = Utils.findRequiredView(source, R.id.sd_menu_item_change_pwd, "field 'sdMenuItemChangePwd' and method 'onViewClicked'");
        target.sdMenuItemChangePwd = Utils.castView(view, R.id.sd_menu_item_change_pwd, "field 'sdMenuItemChangePwd'",
                LinearLayout.class);
        changePwdView = view;
        view.setOnClickListener(new FragmentMoreChangePwdClickListener(this,  target));
        view = Utils.findRequiredView(source, R.id.sd_menu_item_logout, "field 'sdMenuItemLogout' and method 'onViewClicked'");
        target.sdMenuItemLogout = Utils.castView(view, R.id.sd_menu_item_logout, "field 'sdMenuItemLogout'", LinearLayout.class);
        logoutView = view;
        view.setOnClickListener(new FragmentMoreLogoutClickListener(this,  target));
        view = Utils.findRequiredView(source, R.id.sd_menu_item_sale_revoke_query, "field 'sdMenuItemSaleRevokeQuery' and method 'onViewClicked'");
        target.sdMenuItemSaleRevokeQuery = Utils.castView(view, R.id.sd_menu_item_sale_revoke_query, "field " +
                "'sdMenuItemSaleRevokeQuery'", LinearLayout.class);
        saleRevokeQueryView = view;
        view.setOnClickListener(new FragmentMoreSaleRevokeQueryClickListener(this,  target));
        view = Utils.findRequiredView(source, R.id.sd_menu_item_sale_order_query, "field 'sdMenuItemSaleOrderQuery' and method 'onViewClicked'");
        target.sdMenuItemSaleOrderQuery = Utils.castView(view, R.id.sd_menu_item_sale_order_query, "field 'sdMenuItemSaleOrderQuery'",
                LinearLayout.class);
        saleOrderQueryView = view;
        view.setOnClickListener(new FragmentMoreSaleOrderQueryClickListener(this,  target));
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copied into a local so the fragment's fields can still be cleared after this.target is
        // nulled.
        final FragmentMore target = this.target;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before anything else, so a repeated call fails at the check above instead of
        // running twice.
        this.target = null;

        target.sdMenuItemTransferQuery = null;
        target.sdMenuItemFundsDetailQuery = null;
        target.sdMenuItemChangePwd = null;
        target.sdMenuItemLogout = null;
        target.sdMenuItemSaleRevokeQuery = null;
        target.sdMenuItemSaleOrderQuery = null;

        // Detaching each listener drops the view's reference to a listener that holds both this
        // binding and the fragment; the stored view reference is then released as well.
        transferQueryView.setOnClickListener(null);
        transferQueryView = null;
        fundsDetailQueryView.setOnClickListener(null);
        fundsDetailQueryView = null;
        changePwdView.setOnClickListener(null);
        changePwdView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
        /** 撤单查询 */
        saleRevokeQueryView.setOnClickListener(null);
        saleRevokeQueryView = null;
        saleOrderQueryView.setOnClickListener(null);
        saleOrderQueryView = null;
    }
}
