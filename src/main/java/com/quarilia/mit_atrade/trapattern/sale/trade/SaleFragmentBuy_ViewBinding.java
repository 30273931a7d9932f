/*
 * Connects SaleFragmentBuy's fields to views in its layout and wires seven clickable controls to
 * listener objects, then detaches them in unbind. The constructor fills every listed field from
 * source by id, checking each view's type. For each clickable control it keeps the view in its own
 * field, so unbind can remove that control's listener. unbind nulls every bound field and stored
 * view, and throws IllegalStateException if it is called again.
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

public class SaleFragmentBuy_ViewBinding implements Unbinder {
  private SaleFragmentBuy target;

  /**
   * One field for each clickable control bound in the constructor. unbind uses them to clear
   * listeners after the target's fields are gone.
   */
  private View viewPriceType;
  private View viewConclude;
  private View viewTransfer;
  private View viewPriceReduce;
  private View viewPriceAdd;
  private View viewBuyRecommend;
  private View viewPlaceOrder;

  @UiThread
  public SaleFragmentBuy_ViewBinding(final SaleFragmentBuy target, View source) {
    this.target = target;

    View view;
    // Display-only controls, such as the spinner and the price and quantity text views, are just
    // looked up and cast, with no listener.
    target.spChooseBreed = Utils.findRequiredViewAsType(source, R.id.sp_choose_breed, "field 'spChooseBreed'", Spinner.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvPurchasePrice = Utils.findRequiredViewAsType(source, R.id.tv_purchase_price, "field 'tvPurchasePrice'", TextView.class);
    target.tvPurchaseNum = Utils.findRequiredViewAsType(source, R.id.tv_purchase_num, "field 'tvPurchaseNum'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    target.tvAmountOfIncrease = Utils.findRequiredViewAsType(source, R.id.tv_amount_of_increase, "field 'tvAmountOfIncrease'", TextView.class);
    target.tvLimitUpPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_up_price, "field 'tvLimitUpPrice'", TextView.class);
    target.limitDown = Utils.findRequiredViewAsType(source, R.id.limit_down, "field 'limitDown'", TextView.class);
    // Each clickable control follows the same steps: find the view, cast it to the field's type,
    // store it for unbind, then attach its own listener object.
    view = Utils.findRequiredView(source, R.id.rbtn_conclude, "field 'rbtnConclude' and method 'onViewClicked'");
    target.rbtnConclude = Utils.castView(view, R.id.rbtn_conclude, "field 'rbtnConclude'", RadioButton.class);
    viewConclude = view;
    view.setOnClickListener(new BuyClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rbtn_transfer, "field 'rbtnTransfer' and method 'onViewClicked'");
    target.rbtnTransfer = Utils.castView(view, R.id.rbtn_transfer, "field 'rbtnTransfer'", RadioButton.class);
    viewTransfer = view;
    view.setOnClickListener(new BuyTransferClickListener(this, target));
    // rbtnTurnOptimal is bound as a plain field without a listener, unlike the two radio buttons
    // before it.
    target.rbtnTurnOptimal = Utils.findRequiredViewAsType(source, R.id.rbtn_turn_optimal, "field 'rbtnTurnOptimal'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_price_reduce, "field 'btnPriceReduce' and method 'onViewClicked'");
    target.btnPriceReduce = Utils.castView(view, R.id.btn_price_reduce, "field 'btnPriceReduce'", Button.class);
    viewPriceReduce = view;
    view.setOnClickListener(new BuyPriceReduceClickListener(this, target));
    // etPrice is an input field only; its value is not read or changed here.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_price_add, "field 'btnPriceAdd' and method 'onViewClicked'");
    target.btnPriceAdd = Utils.castView(view, R.id.btn_price_add, "field 'btnPriceAdd'", Button.class);
    viewPriceAdd = view;
    view.setOnClickListener(new BuyPriceAddClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_buy_recommend, "field 'btnBuyRecommend' and method 'onViewClicked'");
    target.btnBuyRecommend = Utils.castView(view, R.id.btn_buy_recommend, "field 'btnBuyRecommend'", Button.class);
    viewBuyRecommend = view;
    view.setOnClickListener(new BuyRecommendClickListener(this, target));
    target.tvChoosedAgent = Utils.findRequiredViewAsType(source, R.id.tv_choosed_agent, "field 'tvChoosedAgent'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_place_order, "field 'btnPlaceOrder' and method 'onViewClicked'");
    target.btnPlaceOrder = Utils.castView(view, R.id.btn_place_order, "field 'btnPlaceOrder'", Button.class);
    viewPlaceOrder = view;
    view.setOnClickListener(new BuyPlaceOrderClickListener(this, target));
    // The price type button is bound last among the clickable controls. Each binding is
    // independent, so the order does not change the result.
    view = Utils.findRequiredView(source, R.id.btn_price_type, "field 'btnPriceType' and method 'onViewClicked'");
    target.btnPriceType = Utils.castView(view, R.id.btn_price_type, "field 'btnPriceType'", Button.class);
    viewPriceType = view;
    view.setOnClickListener(new BuyPriceTypeClickListener(this, target));
    // The last two lookups are layout and text fields with no click handling.
    target.llChooseDealer = Utils.findRequiredViewAsType(source, R.id.ll_choose_dealer, "field 'llChooseDealer'", LinearLayout.class);
    target.tvQuantityRange = Utils.findRequiredViewAsType(source, R.id.tv_quantity_range, "field 'tvQuantityRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleFragmentBuy target = this.target;
    // Guards against a second unbind: target is cleared on the first call, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the fragment from holding onto views after unbind.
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

    // Listeners are detached through the stored views, because the matching target fields were set
    // to null just above.
    viewConclude.setOnClickListener(null);
    viewConclude = null;
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewPriceReduce.setOnClickListener(null);
    viewPriceReduce = null;
    viewPriceAdd.setOnClickListener(null);
    viewPriceAdd = null;
    viewBuyRecommend.setOnClickListener(null);
    viewBuyRecommend = null;
    viewPlaceOrder.setOnClickListener(null);
    viewPlaceOrder = null;
    viewPriceType.setOnClickListener(null);
    viewPriceType = null;
  }
}
