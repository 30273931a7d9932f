/*
 * Binds the views of XhbpFragmentSale's layout to the fragment's fields, attaches click listeners
 * to seven of them, and undoes all of this in unbind. The constructor finds each view by id under
 * source, casts it to the field's type and stores it on target. The seven clickable views are also
 * kept here, so that unbind can detach their listeners after it clears the fragment's fields. A
 * binding can be used only once: after unbind clears target, a second unbind throws.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarilia.mit_atrade.kjds.n01.R;

/**
 * Describe:卖出模块布局交互的实现
 */
public class XhbpFragmentSale_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind; null means the bindings were
     * already released.
     */
    private XhbpFragmentSale target;

    /**
     * Kept only so that unbind can remove the listener each of these views got in the constructor.
     * Without them, the listeners, which are built from this binding and target, would stay on the
     * views.
     */
    private View viewRbtnConclude;
    private View viewRbtnTransfer;
    private View viewBtnPriceReduce;
    private View viewBtnPriceAdd;
    private View viewBtnBuyRecommend;
    private View viewBtnPlaceOrder;
    private View viewBtnPriceType;

    /**
     * Must run on the UI thread. Every lookup is required: Butterknife throws an
     * IllegalStateException that names the description string if an id is absent from source, and
     * castView throws if the view's class does not match. A layout change that drops or retypes
     * one of these ids therefore fails here rather than later.
     */
    @UiThread
    public XhbpFragmentSale_ViewBinding(final XhbpFragmentSale target, View source) {
        this.target = target;

        // Reused for each clickable view: findRequiredView returns a plain View, castView types it
        // for the field, and the untyped reference is saved for unbind.
        View view;
        target.spChooseBreed = Utils.findRequiredViewAsType(source, R.id.sp_choose_breed, "field 'spChooseBreed'", Spinner.class);
        target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
        target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
        target.tvPurchasePrice = Utils.findRequiredViewAsType(source, R.id.tv_purchase_price, "field 'tvPurchasePrice'", TextView.class);
        target.tvPurchaseNum = Utils.findRequiredViewAsType(source, R.id.tv_purchase_num, "field 'tvPurchaseNum'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
        target.tvAmountOfIncrease = Utils.findRequiredViewAsType(source, R.id.tv_amount_of_increase, "field 'tvAmountOfIncrease'", TextView.class);
        target.tvLimitUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_up_price, "field 'tvLimitUpPrice'", TextView.class);
        target.limitDown = Utils.findRequiredViewAsType(source, R.id.limit_down, "field 'limitDown'", TextView.class);
        // Views with a click handler take this two-step path so that one lookup serves both the
        // field and the listener. Their description names both, for use in the missing-view error.
        view = Utils.findRequiredView(source, R.id.rbtn_conclude, "field 'rbtnConclude' and method 'onViewClicked'");
        target.rbtnConclude = Utils.castView(view, R.id.rbtn_conclude, "field 'rbtnConclude'", RadioButton.class);
        viewRbtnConclude = view;
        // Each listener receives this binding and the fragment. rbtnTurnOptimal and rbtnDock,
        // bound below, get no listener here.
        view.setOnClickListener(new SaleConcludeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rbtn_transfer, "field 'rbtnTransfer' and method 'onViewClicked'");
        target.rbtnTransfer = Utils.castView(view, R.id.rbtn_transfer, "field 'rbtnTransfer'", RadioButton.class);
        viewRbtnTransfer = view;
        view.setOnClickListener(new SaleTransferClickListener(this, target));
        target.rbtnTurnOptimal = Utils.findRequiredViewAsType(source, R.id.rbtn_turn_optimal, "field 'rbtnTurnOptimal'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.btn_price_reduce, "field 'btnPriceReduce' and method 'onViewClicked'");
        target.btnPriceReduce = Utils.castView(view, R.id.btn_price_reduce, "field 'btnPriceReduce'", Button.class);
        viewBtnPriceReduce = view;
        view.setOnClickListener(new SalePriceReduceClickListener(this, target));
        target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_price_add, "field 'btnPriceAdd' and method 'onViewClicked'");
        target.btnPriceAdd = Utils.castView(view, R.id.btn_price_add, "field 'btnPriceAdd'", Button.class);
        viewBtnPriceAdd = view;
        view.setOnClickListener(new SalePriceAddClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_buy_recommend, "field 'btnBuyRecommend' and method 'onViewClicked'");
        target.btnBuyRecommend = Utils.castView(view, R.id.btn_buy_recommend, "field 'btnBuyRecommend'", Button.class);
        viewBtnBuyRecommend = view;
        view.setOnClickListener(new SaleRecommendClickListener(this, target));
        target.tvChoosedAgent = Utils.findRequiredViewAsType(source, R.id.tv_choosed_agent, "field 'tvChoosedAgent'", TextView.class);
        target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_place_order, "field 'btnPlaceOrder' and method 'onViewClicked'");
        target.btnPlaceOrder = Utils.castView(view, R.id.btn_place_order, "field 'btnPlaceOrder'", Button.class);
        viewBtnPlaceOrder = view;
        view.setOnClickListener(new SalePlaceOrderClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.btn_price_type, "field 'btnPriceType' and method 'onViewClicked'");
        target.btnPriceType = Utils.castView(view, R.id.btn_price_type, "field 'btnPriceType'", Button.class);
        viewBtnPriceType = view;
        view.setOnClickListener(new SalePriceTypeClickListener(this, target));
        target.llChooseDealer = Utils.findRequiredViewAsType(source, R.id.ll_choose_dealer, "field 'llChooseDealer'", LinearLayout.class);
        target.tvQuantityRange = Utils.findRequiredViewAsType(source, R.id.tv_quantity_range, "field 'tvQuantityRange'", TextView.class);
        target.rbtnDock = Utils.findRequiredViewAsType(source, R.id.rbtn_dock, "field 'rbtnDock'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XhbpFragmentSale target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 23 fields set in the constructor are cleared, so the fragment no longer holds views
        // after unbind.
        target.spChooseBreed = null;
        target.tvSalePrice = null;
        target.tvSaleNum = null;
        target.tvPurchasePrice = null;
        target.tvPurchaseNum = null;
        target.tvNewPrice = null;
        target.tvAmountOfIncrease = null;
        target.tvLimitUpPrice = null;
        target.limitDown = null;
        target.rbtnConclude = null;
        target.rbtnTransfer = null;
        target.rbtnTurnOptimal = null;
        target.btnPriceReduce = null;
        target.etPrice = null;
        target.btnPriceAdd = null;
        target.btnBuyRecommend = null;
        target.tvChoosedAgent = null;
        target.etNum = null;
        target.btnPlaceOrder = null;
        target.btnPriceType = null;
        target.llChooseDealer = null;
        target.tvQuantityRange = null;
        target.rbtnDock = null;

        // Removing each listener before dropping the reference stops further clicks from reaching
        // the fragment through this binding.
        viewRbtnConclude.setOnClickListener(null);
        viewRbtnConclude = null;
        viewRbtnTransfer.setOnClickListener(null);
        viewRbtnTransfer = null;
        viewBtnPriceReduce.setOnClickListener(null);
        viewBtnPriceReduce = null;
        viewBtnPriceAdd.setOnClickListener(null);
        viewBtnPriceAdd = null;
        viewBtnBuyRecommend.setOnClickListener(null);
        viewBtnBuyRecommend = null;
        viewBtnPlaceOrder.setOnClickListener(null);
        viewBtnPlaceOrder = null;
        viewBtnPriceType.setOnClickListener(null);
        viewBtnPriceType = null;
    }
}
