/*
 * Binds the buy fragment's widgets. The constructor resolves each id from source, casts it to the
 * expected widget type and writes it into the matching XhbpFragmentBuy field, 22 fields in all.
 * Seven controls also get click listeners: the two radio buttons, the price minus and plus
 * buttons, the recommend button, the place-order button and the price-type button. Those seven
 * views are kept in private fields. unbind nulls every fragment field, detaches the seven
 * listeners through the kept views and clears target, so each binding can be released only once.
 * The constructor is marked UiThread because it touches views.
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

public class XhbpFragmentBuy_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding is already released and a further unbind
   * throws.
   */
  private XhbpFragmentBuy target;

  /**
   * Only views that carry a listener are kept here; views bound as plain fields need nothing
   * further from unbind beyond nulling the fragment's field.
   */
  private View rbtnConcludeView;
  private View rbtnTransferView;
  private View btnPriceReduceView;
  private View btnPriceAddView;
  private View btnBuyRecommendView;
  private View btnPlaceOrderView;
  private View btnPriceTypeView;

  @UiThread
  public XhbpFragmentBuy_ViewBinding(final XhbpFragmentBuy target, View source) {
    this.target = target;

    // One local is reused for every lookup; each value is copied into a field before the next
    // lookup replaces it.
    View view;
    // findRequiredView throws when the id is not in the inflated tree, so a layout missing any of
    // these ids fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.sp_choose_breed, "field 'spChooseBreed'");
    // castView checks the found view against the given class and uses the same description in its
    // error when the type does not match.
    target.spChooseBreed = Utils.castView(view, R.id.sp_choose_breed, "field 'spChooseBreed'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.tv_sale_price, "field 'tvSalePrice'");
    target.tvSalePrice = Utils.castView(view, R.id.tv_sale_price, "field 'tvSalePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sale_num, "field 'tvSaleNum'");
    target.tvSaleNum = Utils.castView(view, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_purchase_price, "field 'tvPurchasePrice'");
    target.tvPurchasePrice = Utils.castView(view, R.id.tv_purchase_price, "field 'tvPurchasePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_purchase_num, "field 'tvPurchaseNum'");
    target.tvPurchaseNum = Utils.castView(view, R.id.tv_purchase_num, "field 'tvPurchaseNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_price, "field 'tvNewPrice'");
    target.tvNewPrice = Utils.castView(view, R.id.tv_new_price, "field 'tvNewPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_amount_of_increase, "field 'tvAmountOfIncrease'");
    target.tvAmountOfIncrease = Utils.castView(view, R.id.tv_amount_of_increase, "field 'tvAmountOfIncrease'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_limit_up_price, "field 'tvLimitUpPrice'");
    target.tvLimitUpPrice = Utils.castView(view, R.id.tv_limit_up_price, "field 'tvLimitUpPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.limit_down, "field 'limitDown'");
    target.limitDown = Utils.castView(view, R.id.limit_down, "field 'limitDown'", TextView.class);
    // Description strings for clickable views name both the field and onViewClicked, so a lookup
    // failure reports both.
    view = Utils.findRequiredView(source, R.id.rbtn_conclude, "field 'rbtnConclude' and method 'onViewClicked'");
    target.rbtnConclude = Utils.castView(view, R.id.rbtn_conclude, "field 'rbtnConclude'", RadioButton.class);
    rbtnConcludeView = view;
    // The listener receives both the binding and the fragment, so each click can be routed to the
    // fragment's onViewClicked.
    view.setOnClickListener(new BuyConcludeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.rbtn_transfer, "field 'rbtnTransfer' and method 'onViewClicked'");
    target.rbtnTransfer = Utils.castView(view, R.id.rbtn_transfer, "field 'rbtnTransfer'", RadioButton.class);
    rbtnTransferView = view;
    view.setOnClickListener(new BuyTransferClickListener(this, target));
    // Bound as a field only, with no click listener, so unbind has no kept view to detach for it.
    view = Utils.findRequiredView(source, R.id.rbtn_turn_optimal, "field 'rbtnTurnOptimal'");
    target.rbtnTurnOptimal = Utils.castView(view, R.id.rbtn_turn_optimal, "field 'rbtnTurnOptimal'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_price_reduce, "field 'btnPriceReduce' and method 'onViewClicked'");
    target.btnPriceReduce = Utils.castView(view, R.id.btn_price_reduce, "field 'btnPriceReduce'", Button.class);
    btnPriceReduceView = view;
    view.setOnClickListener(new BuyPriceReduceClickListener(this, target));
    // The price input sits between the minus and plus buttons bound just around it; those buttons
    // have listeners but the field itself does not.
    view = Utils.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = Utils.castView(view, R.id.et_price, "field 'etPrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_price_add, "field 'btnPriceAdd' and method 'onViewClicked'");
    target.btnPriceAdd = Utils.castView(view, R.id.btn_price_add, "field 'btnPriceAdd'", Button.class);
    btnPriceAddView = view;
    view.setOnClickListener(new BuyPriceAddClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.btn_buy_recommend, "field 'btnBuyRecommend' and method 'onViewClicked'");
    target.btnBuyRecommend = Utils.castView(view, R.id.btn_buy_recommend, "field 'btnBuyRecommend'", Button.class);
    btnBuyRecommendView = view;
    view.setOnClickListener(new BuyRecommendClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_choosed_agent, "field 'tvChoosedAgent'");
    target.tvChoosedAgent = Utils.castView(view, R.id.tv_choosed_agent, "field 'tvChoosedAgent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_num, "field 'etNum'");
    target.etNum = Utils.castView(view, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_place_order, "field 'btnPlaceOrder' and method 'onViewClicked'");
    target.btnPlaceOrder = Utils.castView(view, R.id.btn_place_order, "field 'btnPlaceOrder'", Button.class);
    btnPlaceOrderView = view;
    view.setOnClickListener(new BuyPlaceOrderClickListener(this, target));
    // The price-type button is the last of the seven views that get a listener; the two lookups
    // after it are fields only.
    view = Utils.findRequiredView(source, R.id.btn_price_type, "field 'btnPriceType' and method 'onViewClicked'");
    target.btnPriceType = Utils.castView(view, R.id.btn_price_type, "field 'btnPriceType'", Button.class);
    btnPriceTypeView = view;
    view.setOnClickListener(new BuyPriceTypeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ll_choose_dealer, "field 'llChooseDealer'");
    target.llChooseDealer = Utils.castView(view, R.id.ll_choose_dealer, "field 'llChooseDealer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_quantity_range, "field 'tvQuantityRange'");
    target.tvQuantityRange = Utils.castView(view, R.id.tv_quantity_range, "field 'tvQuantityRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XhbpFragmentBuy target = this.target;
    // Guards against a second call: target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so a repeated call is rejected even if a
    // later step throws.
    this.target = null;

    // Drops the fragment's reference to each of the 22 bound views, including the ones that had
    // listeners.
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

    // Each listener is removed through the kept view, because the fragment's fields were nulled
    // above; the kept reference is then dropped too.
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
