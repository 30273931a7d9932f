/*
 * Binds SaleAtyAddReceiveAdr's views by id into its fields, and routes clicks on the back button,
 * region view and save button to target.onClick through DebouncingOnClickListener. The constructor
 * must run before the activity uses those fields. unbind undoes it exactly once: it nulls the
 * fields and detaches the three click listeners.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade.pickup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

public class SaleAtyAddReceiveAdr_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null here marks the bindings as already cleared.
     */
    private SaleAtyAddReceiveAdr target;

    /**
     * Views with click listeners are kept here so unbind can remove the listeners after the
     * target's fields are nulled.
     */
    private View viewIbtnBack;
    private View viewTvRecvAddressMain;
    private View viewBtnAddReceiveAdr;

    @UiThread
    public SaleAtyAddReceiveAdr_ViewBinding(SaleAtyAddReceiveAdr target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the field when the id is absent
        // from source, so each listed view must exist in the layout.
        view = Utils.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack' and method 'onClick'");
        target.ibtnBack = Utils.castView(view, R.id.ibtn_back, "field 'ibtnBack'", ImageButton.class);
        viewIbtnBack = view;
        // DebouncingOnClickListener ignores further clicks on any bound view until the current
        // click has been handled on the main thread, so a quick double tap on save starts only one
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handling use findRequiredViewAsType, which looks up and casts in one
        // step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.editRecvName = Utils.findRequiredViewAsType(source, R.id.edit_recv_name, "field 'editRecvName'", EditText.class);
        target.editRecvTel = Utils.findRequiredViewAsType(source, R.id.edit_recv_tel, "field 'editRecvTel'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_recv_address_main, "field 'tvRecvAddressMain' and method 'onClick'");
        target.tvRecvAddressMain = Utils.castView(view, R.id.tv_recv_address_main, "field 'tvRecvAddressMain'", TextView.class);
        viewTvRecvAddressMain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editRecvAddressDetail = Utils.findRequiredViewAsType(source, R.id.edit_recv_address_detail, "field 'editRecvAddressDetail'", EditText.class);
        target.tbtnSetDefaultReceiveAdr = Utils.findRequiredViewAsType(source, R.id.tbtn_set_default_receive_adr, "field 'tbtnSetDefaultReceiveAdr'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.btn_add_receive_adr, "field 'btnAddReceiveAdr' and method 'onClick'");
        target.btnAddReceiveAdr = Utils.castView(view, R.id.btn_add_receive_adr, "field 'btnAddReceiveAdr'", Button.class);
        viewBtnAddReceiveAdr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleAtyAddReceiveAdr t = this.target;
        // A second unbind throws instead of passing silently.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        t.ibtnBack = null;
        t.tvTitle = null;
        t.editRecvName = null;
        t.editRecvTel = null;
        t.tvRecvAddressMain = null;
        t.editRecvAddressDetail = null;
        t.tbtnSetDefaultReceiveAdr = null;
        t.btnAddReceiveAdr = null;

        // Listeners are cleared so these views no longer reach the activity through
        // target.onClick.
        viewIbtnBack.setOnClickListener(null);
        viewIbtnBack = null;
        viewTvRecvAddressMain.setOnClickListener(null);
        viewTvRecvAddressMain = null;
        viewBtnAddReceiveAdr.setOnClickListener(null);
        viewBtnAddReceiveAdr = null;
    }
}
