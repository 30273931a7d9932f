/*
 * Binds SaleFragmentSale's widget fields from the given source view and attaches click listeners
 * to seven of them. The binding keeps its own reference to each clickable view so unbind can
 * detach the listeners after the target's fields are nulled. unbind must be called at most once;
 * after it, the target and all the stored views are released.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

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

public class SaleFragmentSale_ViewBinding implements Unbinder {
  private SaleFragmentSale target;

  /**
   * These references exist only so unbind can remove the listeners; they do not depend on the
   * target's fields, which are cleared first.
   */
  private View rbtnConcludeView;
  private View rbtnTransferView;
  private View btnPriceReduceView;
  private View btnPriceAddView;
  private View btnBuyRecommendView;
  private View btnPlaceOrderView;
  private View btnPriceTypeView;

  @UiThread
  public SaleFragmentSale_ViewBinding(final SaleFragmentSale target, View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up, cast into the target's field, stored, and
    // then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, naming the field
    // from the description string.
    target.spChooseBreed = Utils.findRequiredViewAsType(source, R.id.sp_choose_breed, "field 'spChooseBreed'", Spinner.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvPurchasePrice = Utils.findRequiredViewAsType(source, R.id.tv_purchase_price, "field 'tvPurchasePrice'", TextView.class);
    target.tvPurchaseNum = Utils.findRequiredViewAsType(source, R.id.tv_purchase_num, "field 'tvPurchaseNum'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.tvAmountOfIncrease = Utils.findRequiredViewAsType(source, R.id.tv_amount_of_increase, "field 'tvAmountOfIncrease'", TextView.class);
    target.tvLimitUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_up_price, "field 'tvLimitUpPrice'", TextView.class);
    target.limitDown = Utils.findRequiredViewAsType(source, R.id.limit_down, "field 'limitDown'", TextView.class);
    // Views that also take a click listener are fetched untyped first so the same instance can be
    // cast for the field and kept for later listener removal; the description mentions
    // onViewClicked so an error names both.
    view = Utils.findRequiredView(source, R.id.rbtn_conclude, "field 'rbtnConclude' and method 'onViewClicked'");
    target.rbtnConclude = Utils.castView(view, R.id.rbtn_conclude, "field 'rbtnConclude'", RadioButton.class);
    rbtnConcludeView = view;
    // Each listener is built with this binding and the target, so the binding and the fragment are
    // reachable from the view until unbind clears the listener.
    view.setOnClickListener(new SaleConcludeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rbtn_transfer, "field 'rbtnTransfer' and method 'onViewClicked'");
    target.rbtnTransfer = Utils.castView(view, R.id.rbtn_transfer, "field 'rbtnTransfer'", RadioButton.class);
    rbtnTransferView = view;
    view.setOnClickListener(new SaleTransferClickListener(this, target));
    // This radio button gets no listener, so it has no stored view and nothing to detach in
    // unbind.
    target.rbtnTurnOptimal = Utils.findRequiredViewAsType(source, R.id.rbtn_turn_optimal, "field 'rbtnTurnOptimal'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_price_reduce, "field 'btnPriceReduce' and method 'onViewClicked'");
    target.btnPriceReduce = Utils.castView(view, R.id.btn_price_reduce, "field 'btnPriceReduce'", Button.class);
    btnPriceReduceView = view;
    view.setOnClickListener(new SalePriceReduceClickListener(this, target));
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_price_add, "field 'btnPriceAdd' and method 'onViewClicked'");
    target.btnPriceAdd = Utils.castView(view, R.id.btn_price_add, "field 'btnPriceAdd'", Button.class);
    btnPriceAddView = view;
    view.setOnClickListener(new SalePriceAddClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_buy_recommend, "field 'btnBuyRecommend' and method 'onViewClicked'");
    target.btnBuyRecommend = Utils.castView(view, R.id.btn_buy_recommend, "field 'btnBuyRecommend'", Button.class);
    btnBuyRecommendView = view;
    view.setOnClickListener(new SaleRecommendClickListener(this, target));
    target.tvChoosedAgent = Utils.findRequiredViewAsType(source, R.id.tv_choosed_agent, "field 'tvChoosedAgent'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_place_order, "field 'btnPlaceOrder' and method 'onViewClicked'");
    target.btnPlaceOrder = Utils.castView(view, R.id.btn_place_order, "field 'btnPlaceOrder'", Button.class);
    btnPlaceOrderView = view;
    view.setOnClickListener(new SalePlaceOrderClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_price_type, "field 'btnPriceType' and method 'onViewClicked'");
    target.btnPriceType = Utils.castView(view, R.id.btn_price_type, "field 'btnPriceType'", Button.class);
    btnPriceTypeView = view;
    view.setOnClickListener(new SalePriceTypeClickListener(this, target));
    target.llChooseDealer = Utils.findRequiredViewAsType(source, R.id.ll_choose_dealer, "field 'llChooseDealer'", LinearLayout.class);
    // No view-lookup order matters here except that each castView follows its findRequiredView;
    // all lookups are against the same source view.
    target.tvQuantityRange = Utils.findRequiredViewAsType(source, R.id.tv_quantity_range, "field 'tvQuantityRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleFragmentSale target = this.target;
    // The target is nulled on the first call, so a repeated unbind throws instead of touching
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its view references; the fragment must not use
    // these widgets after unbind.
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

    // Listeners are detached through the binding's own stored views, since the target's fields
    // were already cleared above; each stored view is then released.
    rbtnConcludeView.setOnClickListener(null);
    rbtnConcludeView = null;
    rbtnTransferView.setOnClickListener(null);
    rbtnTransferView = null;
    btnPriceReduceView.setOnClickListener(null);
    btnPriceReduceView = null;
    btnPriceAddView.setOnClickListener(null);
    btnPriceAddView = null;
    btnBuyRecommendView.setOnClickListener(null);
    btnBuyRecommendView = null;
    btnPlaceOrderView.setOnClickListener(null);
    btnPlaceOrderView = null;
    btnPriceTypeView.setOnClickListener(null);
    btnPriceTypeView = null;
  }
}
