/*
 * Binds the views of SaleAtyPickUpApplyDetails into its fields. The constructor looks up each
 * required view by id under source and casts it into the matching target field. For eight of these
 * views it also keeps the view and attaches a dedicated click listener created with this binding
 * and the target. unbind reverses all of this by nulling the target fields and detaching those
 * listeners, and it may run only once per binding. The constructor must run on the UI thread, and
 * source must hold every id it binds.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * class of SaleAtyPickUpApplyDetails view injection
 */
public class SaleAtyPickUpApplyDetails_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call detects this and throws.
     */
    private SaleAtyPickUpApplyDetails target;

    /**
     * The eight views that received click listeners, kept so that unbind can detach each listener
     * without looking the view up again.
     */
    private View ibtnBackView;
    private View btnNormsView;
    private View btnChooseNormsView;
    private View rbtnPickUpView;
    private View rbtnRecvAdrView;
    private View rlConsigneeInfoView;
    private View rlNoConsigneeInfoView;
    private View btnPickUpApplyView;


    @UiThread
    public SaleAtyPickUpApplyDetails_ViewBinding(SaleAtyPickUpApplyDetails target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException quoting this description if the id is
        // missing from source, so a layout change that drops any of these ids fails here.
        view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onViewClicked'");
        // castView checks the found view against the expected class and reports a mismatch with
        // the field description, rather than leaving a bare ClassCastException.
        target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        ibtnBackView = view;
        // Each clickable view gets its own listener object built from this binding and the target;
        // the same three steps repeat for the other seven clickable views below.
        view.setOnClickListener(new PickUpApplyDetailsCancelClick(this, target));
        // Display-only views are found and type-checked in one call and are not kept in this
        // binding, because unbind has no listener to remove from them.
        target.tvPersonAddr = Utils.findRequiredViewAsType(source, R.id.tv_person_addr, "field 'tvPersonAddr'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvGoodsCode = Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'tvGoodsCode'", TextView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_norms, "field 'btnNorms' and method 'onViewClicked'");
        target.btnNorms = Utils.castView(view, R.id.btn_norms, "field 'btnNorms'", Button.class);
        btnNormsView = view;
        view.setOnClickListener(new PickUpApplyDetailsNormsClick(this, target));
        view = Utils.findRequiredView(source, R.id.btn_choose_norms, "field 'btnChooseNorms' and method 'onViewClicked'");
        target.btnChooseNorms = Utils.castView(view, R.id.btn_choose_norms, "field 'btnChooseNorms'", Button.class);
        btnChooseNormsView = view;
        view.setOnClickListener(new PickUpApplyDetailsChooseNormsClick(this, target));
        target.spPickUpStorage = Utils.findRequiredViewAsType(source, R.id.sp_pick_up_storage, "field 'spPickUpStorage'", Spinner.class);
        target.tvUsableFnuds = Utils.findRequiredViewAsType(source, R.id.tv_usable_fnuds, "field 'tvUsableFnuds'", TextView.class);
        target.tvCanPickUpNum = Utils.findRequiredViewAsType(source, R.id.tv_can_pick_up_num, "field 'tvCanPickUpNum'", TextView.class);
        target.tvPickUpNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_num, "field 'tvPickUpNum'", TextView.class);
        // The two radio buttons get separate listeners, so a click on either one is handled by its
        // own object.
        view = Utils.findRequiredView(source, R.id.rbtn_pick_up, "field 'rbtnPickUp' and method 'onViewClicked'");
        target.rbtnPickUp = Utils.castView(view, R.id.rbtn_pick_up, "field 'rbtnPickUp'", RadioButton.class);
        rbtnPickUpView = view;
        view.setOnClickListener(new PickUpApplyDetailsPersonClick(this, target));
        view = Utils.findRequiredView(source, R.id.rbtn_recv_adr, "field 'rbtnRecvAdr' and method 'onViewClicked'");
        target.rbtnRecvAdr = Utils.castView(view, R.id.rbtn_recv_adr, "field 'rbtnRecvAdr'", RadioButton.class);
        rbtnRecvAdrView = view;
        view.setOnClickListener(new PickUpApplyDetailsAddressClick(this, target));
        target.tvConsigneeName = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'tvConsigneeName'", TextView.class);
        target.tvConsigneeTel = Utils.findRequiredViewAsType(source, R.id.tv_consignee_tel, "field 'tvConsigneeTel'", TextView.class);
        target.tvIfDefault = Utils.findRequiredViewAsType(source, R.id.tv_if_default, "field 'tvIfDefault'", TextView.class);
        target.tvConsigneePlateNum = Utils.findRequiredViewAsType(source, R.id.tv_consignee_plate_num, "field 'tvConsigneePlateNum'", TextView.class);
        target.tvConsigneeIdNum = Utils.findRequiredViewAsType(source, R.id.tv_consignee_id_num, "field 'tvConsigneeIdNum'", TextView.class);
        // The consignee layouts are containers, but each one is made clickable as a whole through
        // its own listener.
        view = Utils.findRequiredView(source, R.id.rl_consignee_info, "field 'rlConsigneeInfo' and method 'onViewClicked'");
        target.rlConsigneeInfo = Utils.castView(view, R.id.rl_consignee_info, "field 'rlConsigneeInfo'", RelativeLayout.class);
        rlConsigneeInfoView = view;
        view.setOnClickListener(new PickUpApplyDetailsConsigneeClick(this, target));
        view = Utils.findRequiredView(source, R.id.rl_no_consignee_info, "field 'rlNoConsigneeInfo' and method 'onViewClicked'");
        target.rlNoConsigneeInfo = Utils.castView(view, R.id.rl_no_consignee_info, "field 'rlNoConsigneeInfo'", RelativeLayout.class);
        rlNoConsigneeInfoView = view;
        view.setOnClickListener(new PickUpApplyDetailsAddConsigneeClick(this, target));
        // The password and confirmation fields and their wrapping layout are bound without
        // listeners.
        target.etPickUpPwd = Utils.findRequiredViewAsType(source, R.id.et_pick_up_pwd, "field 'etPickUpPwd'", EditText.class);
        target.etPickUpPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pick_up_pwd_confirm, "field 'etPickUpPwdConfirm'", EditText.class);
        target.layoutConfirmPickUpPswd = Utils.findRequiredViewAsType(source, R.id.layout_confirm_pick_up_pswd, "field 'layoutConfirmPickUpPswd'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_pick_up_apply, "field 'btnPickUpApply' and method 'onViewClicked'");
        target.btnPickUpApply = Utils.castView(view, R.id.btn_pick_up_apply, "field 'btnPickUpApply'", Button.class);
        btnPickUpApplyView = view;
        view.setOnClickListener(new PickUpApplyDetailsSubmitClick(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleAtyPickUpApplyDetails target = this.target;
        // target is cleared right after this check, so any later call to unbind finds null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the views be released even while the activity object
        // stays referenced.
        target.ibtnBack = null;
        target.tvPersonAddr = null;
        target.tvTitle = null;
        target.tvGoodsCode = null;
        target.tvGoodsName = null;
        target.btnNorms = null;
        target.btnChooseNorms = null;
        target.spPickUpStorage = null;
        target.tvUsableFnuds = null;
        target.tvCanPickUpNum = null;
        target.tvPickUpNum = null;
        target.rbtnPickUp = null;
        target.rbtnRecvAdr = null;
        target.tvConsigneeName = null;
        target.tvConsigneeTel = null;
        target.tvIfDefault = null;
        target.tvConsigneePlateNum = null;
        target.tvConsigneeIdNum = null;
        target.rlConsigneeInfo = null;
        target.rlNoConsigneeInfo = null;
        target.etPickUpPwd = null;
        target.etPickUpPwdConfirm = null;
        target.layoutConfirmPickUpPswd = null;
        target.btnPickUpApply = null;

        // Each listener was built from this binding and the target; detaching it before dropping
        // the stored view means the view no longer reaches them through its click listener.
        ibtnBackView.setOnClickListener(null);
        ibtnBackView = null;
        btnNormsView.setOnClickListener(null);
        btnNormsView = null;
        btnChooseNormsView.setOnClickListener(null);
        btnChooseNormsView = null;
        rbtnPickUpView.setOnClickListener(null);
        rbtnPickUpView = null;
        rbtnRecvAdrView.setOnClickListener(null);
        rbtnRecvAdrView = null;
        rlConsigneeInfoView.setOnClickListener(null);
        rlConsigneeInfoView = null;
        rlNoConsigneeInfoView.setOnClickListener(null);
        rlNoConsigneeInfoView = null;
        btnPickUpApplyView.setOnClickListener(null);
        btnPickUpApplyView = null;

    }
}
