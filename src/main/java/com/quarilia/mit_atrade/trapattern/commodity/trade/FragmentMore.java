/*
 * Shows a menu of six rows whose views and click handler are bound by ButterKnife in onCreateView
 * and released in onDestroyView. Five of the rows open AtyFragmentTransactionMore, passing the
 * clicked row's id and its String tag, so that one activity serves all five queries. The logout
 * row instead shows LogoutDialog for the host activity.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;
import com.quarilia.mit_atrade.trapattern.AtyFragmentTransactionMore;
import com.quarilia.mit_atrade.trapattern.common.LogoutDialog;

public class FragmentMore extends BaseFragment {

    private static final String TAG = AppLog.simpleNameOf(FragmentMore.class, true);
    @BindView(R.id.sd_menu_item_transfer_query)
    LinearLayout sdMenuItemTransferQuery;
    @BindView(R.id.sd_menu_item_funds_detail_query)
    LinearLayout sdMenuItemFundsDetailQuery;
    @BindView(R.id.sd_menu_item_change_pwd)
    LinearLayout sdMenuItemChangePwd;
    @BindView(R.id.sd_menu_item_logout)
    LinearLayout sdMenuItemLogout;
    @BindView(R.id.sd_menu_item_sale_revoke_query)
    LinearLayout sdMenuItemSaleRevokeQuery;
    @BindView(R.id.sd_menu_item_sale_order_query)
    LinearLayout sdMenuItemSaleOrderQuery;
    Unbinder unbinder;

    /**
     * Stores the given type in the arguments bundle under the key "type".
     */
    public static FragmentMore newInstance(int type) {
        FragmentMore fragment = new FragmentMore();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params come from the container. The view is
        // bound before it is returned, which fills the @BindView fields.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the unbinder is only set once a view has
        // been created.
        unbinder.unbind();
    }

    @OnClick({R.id.sd_menu_item_transfer_query, R.id.sd_menu_item_funds_detail_query, R.id.sd_menu_item_change_pwd, R.id.sd_menu_item_logout, R.id.sd_menu_item_sale_revoke_query, R.id.sd_menu_item_sale_order_query})
    public void onViewClicked(View view) {
        // The clicked row's id selects the action. Every id listed in @OnClick has a case, so any
        // click either starts an activity or shows the dialog.
        switch (view.getId()) {
            case R.id.sd_menu_item_sale_revoke_query:
            case R.id.sd_menu_item_sale_order_query:
            case R.id.sd_menu_item_change_pwd:
            case R.id.sd_menu_item_transfer_query:
            case R.id.sd_menu_item_funds_detail_query:
                Intent intent = new Intent(getActivity(), AtyFragmentTransactionMore.class);
                intent.putExtra("intent_key_which", view.getId());
                // Each of these rows must carry a String tag (or none), because the tag is cast to
                // String to become the screen title.
                intent.putExtra("intent_key_title", (String) view.getTag());
                getActivity().startActivity(intent);
                break;
            case R.id.sd_menu_item_logout:
                // The host activity must be an AtyFragmentBaseMenu, or this cast throws
                // ClassCastException.
                LogoutDialog.showForActivity((AtyFragmentBaseMenu) getActivity());
                break;
        }
    }
}
