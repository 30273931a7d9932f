/*
 * A menu fragment of account actions. onCreateView inflates the menu layout and binds its six rows
 * through ButterKnife, keeping the Unbinder that onDestroyView releases. Five rows open
 * AtyFragmentTransactionMore, passing the clicked row's id and its String tag as the title. The
 * logout row shows LogoutDialog on the host activity, which must therefore be an
 * AtyFragmentBaseMenu.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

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

public class XhbpFragmentMore extends BaseFragment {
    private static final String tag = AppLog.simpleNameOf(XhbpFragmentMore.class, true);
    @BindView(R.id.sd_menu_item_change_pwd)
    LinearLayout sdMenuItemChangePwd;
    @BindView(R.id.sd_menu_item_transfer_query)
    LinearLayout sdMenuItemTransferQuery;
    @BindView(R.id.sd_menu_item_funds_detail_query)
    LinearLayout sdMenuItemFundsDetailQuery;
    @BindView(R.id.sd_menu_item_logout)
    LinearLayout sdMenuItemLogout;
    @BindView(R.id.sd_menu_item_xhbp_order_query)
    LinearLayout sdMenuItemXhbpOrderQuery;
    @BindView(R.id.sd_menu_item_xhbp_revoke_query)
    LinearLayout sdMenuItemXhbpRevokeQuery;

    Unbinder unbinder;

    /**
     * The type is stored in the fragment's arguments under "type", which Android keeps when it
     * re-creates the fragment.
     */
    public static XhbpFragmentMore newInstance(int type) {
        XhbpFragmentMore fragmentMore = new XhbpFragmentMore();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragmentMore.setArguments(bundle);
        return fragmentMore;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the container argument is not used and the root's layout
        // params are not resolved against it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xhbp_fragment_more, null);
        // Kept so that onDestroyView can release exactly this binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run only once for each onCreateView; the Unbinder throws if it is already cleared.
        unbinder.unbind();
    }

    @OnClick({R.id.sd_menu_item_transfer_query, R.id.sd_menu_item_funds_detail_query,
            R.id.sd_menu_item_change_pwd, R.id.sd_menu_item_logout, R.id.sd_menu_item_xhbp_revoke_query,
            R.id.sd_menu_item_xhbp_order_query})
    public void onViewClicked(View view) {
        // The first five cases have no break, so each falls through to one shared launch block.
        switch (view.getId()) {
            case R.id.sd_menu_item_change_pwd:
                // 修改密码
            case R.id.sd_menu_item_transfer_query:
                // 转让查询
            case R.id.sd_menu_item_funds_detail_query:
            case R.id.sd_menu_item_xhbp_revoke_query:
            case R.id.sd_menu_item_xhbp_order_query:

                Intent intent = new Intent(getActivity(), AtyFragmentTransactionMore.class);
                // The receiving activity gets the clicked row's view id to tell which screen to
                // show.
                intent.putExtra("intent_key_which", view.getId());
                // The row's tag is cast to String, so a tag set to any other type throws here; a
                // missing tag passes null as the title.
                intent.putExtra("intent_key_title", (String) view.getTag());
                getActivity().startActivity(intent);
                break;
            case R.id.sd_menu_item_logout:
                // 退出登录
                LogoutDialog.showForActivity((AtyFragmentBaseMenu) getActivity());
                break;
            default:
                break;

        }
    }
}
