/*
 * Binds twenty-two views of a MineFragment layout into its fields by resource id, and unbind
 * clears them again. No listeners are attached here, so this binding keeps no views and unbind
 * only sets the fragment fields to null. A second unbind call throws. Every lookup is required, so
 * the layout must contain all of these ids with matching view classes, or binding stops at the
 * first failure.
 */
package com.quarilia.mit_atrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The only state this binding holds; it is null after unbind.
     */
    private MineFragment target;

    /**
     * Run on the UI thread with source as the inflated root of the fragment's layout.
     */
    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        target.mLlMyWallet = Utils.findRequiredViewAsType(source, R.id.ll_my_wallet, "field 'mLlMyWallet'", LinearLayout.class);
        target.mTvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'mTvMyBalance'", TextView.class);
        // mLlInPonit is filled from the ll_quick_charge id, so if either name changes, the two
        // must still match.
        target.mLlInPonit = Utils.findRequiredViewAsType(source, R.id.ll_quick_charge, "field 'mLlInPonit'", LinearLayout.class);
        target.mLlInMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'mLlInMoney'", LinearLayout.class);
        target.mLlOutMoney = Utils.findRequiredViewAsType(source, R.id.ll_out_money, "field 'mLlOutMoney'", LinearLayout.class);
        // mLlTransferRecord is filled from ll_discount_coupon. The field and id names differ, and
        // the id alone decides which view it gets.
        target.mLlTransferRecord = Utils.findRequiredViewAsType(source, R.id.ll_discount_coupon, "field 'mLlTransferRecord'", LinearLayout.class);
        target.mRlMyStock = Utils.findRequiredViewAsType(source, R.id.rl_my_stock, "field 'mRlMyStock'", RelativeLayout.class);
        // mRlMyOrder reads rl_order and mRlSetting below reads rl_set, shortened ids that do not
        // match the field names.
        target.mRlMyOrder = Utils.findRequiredViewAsType(source, R.id.rl_order, "field 'mRlMyOrder'", RelativeLayout.class);
        target.mRlAddressManage = Utils.findRequiredViewAsType(source, R.id.rl_address_manage, "field 'mRlAddressManage'", RelativeLayout.class);
        target.mRlRewardPointMall = Utils.findRequiredViewAsType(source, R.id.rl_reward_point_mall, "field 'mRlRewardPointMall'", RelativeLayout.class);
        target.rlMyMsg = Utils.findRequiredViewAsType(source, R.id.rl_my_msg, "field 'rlMyMsg'", RelativeLayout.class);
        // rlServiceHotline is a RelativeLayout row with id rl_service_hotline. It is separate from
        // the tv_service_hotline text view bound in the other fragments.
        target.rlServiceHotline = Utils.findRequiredViewAsType(source, R.id.rl_service_hotline, "field 'rlServiceHotline'", RelativeLayout.class);
        target.rlResetPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwd, "field 'rlResetPwd'", RelativeLayout.class);
        target.rlResetFundsPwd = Utils.findRequiredViewAsType(source, R.id.rl_reset_funds_pwd, "field 'rlResetFundsPwd'", RelativeLayout.class);
        target.mRlAbout = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'mRlAbout'", RelativeLayout.class);
        target.mRlSetting = Utils.findRequiredViewAsType(source, R.id.rl_set, "field 'mRlSetting'", RelativeLayout.class);
        target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
        target.mTvOpenAccount = Utils.findRequiredViewAsType(source, R.id.tv_open_account, "field 'mTvOpenAccount'", TextView.class);
        target.mIvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
        // The header spacer and title bar use the same ids as in the other fragment bindings.
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mLlTitleBar = Utils.findRequiredViewAsType(source, R.id.rlayout_title_bar, "field 'mLlTitleBar'", RelativeLayout.class);
        target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Keeping a local copy lets the check, and the clearing of this.target, happen before any
        // field is cleared, so a repeated call fails without side effects.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared in binding order, and the fragment must not read them afterwards.
        target.mLlMyWallet = null;
        target.mTvMyBalance = null;
        target.mLlInPonit = null;
        target.mLlInMoney = null;
        target.mLlOutMoney = null;
        target.mLlTransferRecord = null;
        target.mRlMyStock = null;
        target.mRlMyOrder = null;
        target.mRlAddressManage = null;
        target.mRlRewardPointMall = null;
        target.rlMyMsg = null;
        target.rlServiceHotline = null;
        target.rlResetPwd = null;
        target.rlResetFundsPwd = null;
        target.mRlAbout = null;
        target.mRlSetting = null;
        target.mTvAccount = null;
        target.mTvOpenAccount = null;
        target.mIvShare = null;
        target.mLlEmpty = null;
        target.mLlTitleBar = null;
        target.tvLogout = null;
    }
}
