/*
 * Buy-order screen. The user picks a ware from a spinner, watches its live quote, sets price and
 * quantity, and places a buy order. Quotes come from two places: the app-wide cache read on
 * selection, and local broadcasts that QuoteReceiver merges with that cache before updateQuote
 * renders them. SaleTradeHelper is built around handler10, and onHandleMessage decodes its replies
 * by message code: ware list, order results and transferable quantity. PlaceOrderTask fetches a
 * TOKEN off the main thread, resets the form, and hands the order fields to
 * orderManager.submitSale. The fields orderMode, selectedWare, maxQty, transferMaxQty and the
 * static dealer and order-number fields are shared across these paths, so each path reads what the
 * others last wrote.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleFragmentBuy extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    static final String TAG = AppLog.simpleNameOf(SaleFragmentBuy.class, true);
    
    @BindView(R.id.rbtn_conclude)
    RadioButton           rbtnConclude;
    @BindView(R.id.rbtn_transfer)
    RadioButton           rbtnTransfer;
    @BindView(R.id.rbtn_turn_optimal)
    RadioButton           rbtnTurnOptimal;
    @BindView(R.id.sp_choose_breed)
    Spinner               spChooseBreed;
    @BindView(R.id.btn_buy_recommend)
    Button                btnBuyRecommend;
    @BindView(R.id.btn_place_order)
    Button                btnPlaceOrder;
    @BindView(R.id.tv_limit_up_price)
    TextView              tvLimitUpPrice;
    @BindView(R.id.limit_down)
    TextView              limitDown;
    @BindView(R.id.tv_new_price)
    TextView              tvNewPrice;
    @BindView(R.id.tv_amount_of_increase)
    TextView              tvAmountOfIncrease;
    @BindView(R.id.btn_price_reduce)
    Button                btnPriceReduce;
    @BindView(R.id.et_price)
    EditText              etPrice;
    @BindView(R.id.btn_price_add)
    Button                btnPriceAdd;
    @BindView(R.id.btn_price_type)
    Button                btnPriceType;
    @BindView(R.id.tv_quantity_range)
    TextView              tvQuantityRange;
    @BindView(R.id.ll_choose_dealer)
    LinearLayout          llChooseDealer;
    @BindView(R.id.tv_choosed_agent)
    TextView              tvChoosedAgent;
    @BindView(R.id.et_num)
    EditText              etNum;
    @BindView(R.id.tv_purchase_price)
    TextView              tvPurchasePrice;
    @BindView(R.id.tv_purchase_num)
    TextView              tvPurchaseNum;
    @BindView(R.id.tv_sale_price)
    TextView              tvSalePrice;
    @BindView(R.id.tv_sale_num)
    TextView              tvSaleNum;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound view fields
     * must not be touched after that.
     */
    Unbinder              unbinder;
    IBackService socketHelper;
    /**
     * Kept so the handler can dismiss it when an order reply (10007 or 10010) arrives;
     * PlaceOrderTask shows it again just before submitting.
     */
    CustomProgressDialog loadingDialog;
    private QuoteReceiver          quoteReceiver;
    private IntentFilter           receiverFilter;
    private LocalBroadcastManager  localBroadcastManager;
    private Intent                 backGoIntent;
    /**
     * Built in onCreate around handler10, which is created from this fragment, so results of its
     * queries and submissions come back through the handler path.
     */
    private SaleTradeHelper        orderManager;
    /**
     * Reused while pending or running; replaced after it finishes, because an AsyncTask instance
     * can be executed only once.
     */
    private PlaceOrderTask placeOrderTask;
    /**
     * Mode 2 is entered only in onResume when a dealer id is set. Mode 1 makes the order PRICE
     * "0", and updateQuote leaves the price box untouched in mode 2.
     */
    int         orderMode        = 0;              // 下单方式，现价=0，市价=1，代客=2
    /**
     * Recomputed in PlaceOrderTask.onPreExecute from whichever radio button is checked, so the
     * initial "A" is only a default.
     */
    private String      orderType = "A";            // 撮合A，转让B，其他E
    /**
     * 品种适配器
     */
    SimpleAdapter wareAdapter;
    /**
     * 当前选择的品种
     */
    Map<String, String> selectedWare;
    /**
     * Overwritten by SALQTY1 on every rendered quote and shown as the upper bound of the range in
     * conclude mode.
     */
    String              maxQty          = "";       // 最大数量
    /**
     * Filled from BFNUM of a 10110 reply; only its integer part is shown, so "35.00" displays as
     * 35.
     */
    String              transferMaxQty  = "";       // 最大转让数量
    /**
     * Static, so these outlive the fragment and are picked up on the next onResume. They are
     * cleared when leaving dealer mode and after a successful token fetch.
     */
    public static String chosenDealerId    = "";       // 选择的代理商
    public static String chosenDealerPrice = "";       // 代理商价格
    /**
     * Read from the arguments in onCreateView; newInstance stores 0.
     */
    private int   position   = 0;
    /**
     * Sent as BS on every order from this screen, marking it as a buy.
     */
    private final static String bsFlag = "B";
    /**
     * Backing list of wareAdapter. The handler clears and refills this same instance, so the
     * adapter keeps its reference and only needs notifyDataSetChanged.
     */
    List<Map<String, String>> wareList = new ArrayList<>();
    /**
     * Static and sent as ORDNO; PlaceOrderTask clears it right after copying it into the order
     * fields.
     */
    public static String       orderNo  = "";
    private boolean isLoaded = false;

    private Handler handler10;

    /**
     * The arguments bundle is required: onCreateView calls getInt on getArguments() without a null
     * check, so instances should come from this factory.
     */
    public static SaleFragmentBuy newInstance() {
        SaleFragmentBuy f = new SaleFragmentBuy();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        quoteReceiver = new QuoteReceiver();
        backGoIntent = new Intent(context, BackGoService.class);
        receiverFilter = new IntentFilter();
        // Both actions reach QuoteReceiver, but it only acts on the data action; heartbeat
        // broadcasts are received and ignored.
        receiverFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION"); // 推送心跳行情
        receiverFilter.addAction("SOCKET_PUSH_DATA_ACTION"); // 推送数据
        // Must exist before the helper on the next line, which is constructed with it.
        handler10 = new BuyFragmentHandler(this);
        orderManager = new SaleTradeHelper(handler10);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Throws if the fragment was created without arguments; see newInstance.
        position = args.getInt("position");
        View view = inflater.inflate(R.layout.sale_fragment_buy, container, false);
        // Binding must happen before the listener and adapter setup below, since those use the
        // bound views.
        unbinder = ButterKnife.bind(this, view);

        rbtnConclude.setOnCheckedChangeListener(checkedChangeListener);
        rbtnTransfer.setOnCheckedChangeListener(checkedChangeListener);
        rbtnTurnOptimal.setOnCheckedChangeListener(checkedChangeListener);
        // Done after the listeners are attached, so the mode listener fires for the initial
        // conclude selection if the button was not already checked.
        rbtnConclude.setChecked(true);

        spChooseBreed.setOnItemSelectedListener(this);
        // Each spinner row shows the WAREID and WARENAME values of one wareList map in the two
        // text views of drop_down_item.
        wareAdapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item, new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        spChooseBreed.setAdapter(wareAdapter);
        // loadData acts only while both stopped and visible are true, so this enables ware
        // re-selection from the helper's entity once the view exists.
        stopped = true;

        // Kept in the field so later handler messages can dismiss it.
        loadingDialog = CustomProgressDialog.show(getActivity());

        return view;
    }

    /**
     * 更新页面行情
     */
    private void updateQuote(Map<String, String> quote) {
        // A null quote, as when the ware has no cache entry, blanks all quote fields to "--" but
        // leaves the price box and colors as they were.
        if (quote != null) {
            // The best ask quantity becomes the upper bound of the buy quantity shown in conclude
            // mode.
            maxQty = quote.get("SALQTY1");
            // 卖出
            if (!("0.00".equals(quote.get("SALPRICE1"))) && !("0".equals(quote.get("SALPRICE1")))) {
                tvSalePrice.setText(quote.get("SALPRICE1"));
            } else {
                tvSalePrice.setText("--");
            }
            // 买入
            if (!("0.00".equals(quote.get("BUYPRICE1"))) && !("0".equals(quote.get("BUYPRICE1")))) {
                tvPurchasePrice.setText(quote.get("BUYPRICE1"));
            } else {
                tvPurchasePrice.setText("--");
            }
            // 最新
            if (!("0.00".equals(quote.get("NEWPRICE"))) && !("0".equals(quote.get("NEWPRICE")))) {
                tvNewPrice.setText(quote.get("NEWPRICE"));
            } else {
                tvNewPrice.setText("--");
            }
            // 卖出量
            if (!("0".equals(quote.get("SALQTY1")))) {
                tvSaleNum.setText(quote.get("SALQTY1"));
            } else {
                tvSaleNum.setText("--");
            }
            // 买入量
            if (!("0".equals(quote.get("BUYQTY1")))) {
                tvPurchaseNum.setText(quote.get("BUYQTY1"));
            } else {
                tvPurchaseNum.setText("--");
            }
            // 最新价
            if (orderMode == 2) {
                // 已选择交易商，价格保持不变
            } else if (("0.00".equals(quote.get("NEWPRICE"))) || ("0".equals(quote.get("NEWPRICE")))) {
                // Reached when NEWPRICE is zero. The price box falls back to SALPRICE1, then
                // SETPRICE, then the ware's DOWNPRICE. For example, NEWPRICE "0" with SALPRICE1
                // "12.5" fills 12.5.
                if (("0.00".equals(quote.get("SALPRICE1"))) || ("0".equals(quote.get("SALPRICE1")))) {
                    if (("0.00".equals(quote.get("SETPRICE"))) || ("0".equals(quote.get("SETPRICE")))) {
                        // Relies on selectedWare having been set before a quote is rendered.
                        etPrice.setText(selectedWare.get("DOWNPRICE"));
                    } else {
                        etPrice.setText(quote.get("SETPRICE"));
                    }
                } else {
                    etPrice.setText(quote.get("SALPRICE1"));
                }
            } else {
                // In modes 0 and 1, every rendered quote with a nonzero NEWPRICE replaces whatever
                // the user typed in the price box.
                etPrice.setText(quote.get("NEWPRICE"));
            }
            // 涨跌幅
            if (!("--".equals(quote.get("ZDF")))) {
                // ZDF goes through formatPrice, so "3" shows as "3.0%" and "1.456" as "1.46%".
                tvAmountOfIncrease.setText(formatPrice(quote.get("ZDF")) + "%");

            } else {
                tvAmountOfIncrease.setText("--");
            }
            // SETPRICE is the reference. A price below it turns red, above it green, and equal
            // black.
            colorByCompare(tvSalePrice, quote.get("SALPRICE1"), quote.get("SETPRICE"));
            colorByCompare(tvPurchasePrice, quote.get("BUYPRICE1"), quote.get("SETPRICE"));
            colorByCompare(tvNewPrice, quote.get("NEWPRICE"), quote.get("SETPRICE"));
            // 涨跌幅
            if (quote.get("ZDF").startsWith("-")) {
                tvAmountOfIncrease.setTextColor(Color.GREEN);
            } else if (quote.get("ZDF").equals("0")) {
                tvAmountOfIncrease.setTextColor(Color.BLACK);
            } else {
                tvAmountOfIncrease.setTextColor(Color.RED);
            }

            // "--" starts with "-", so the check above paints it green; this puts it back to red.
            if ("--".equals(tvAmountOfIncrease.getText().toString())) {
                tvAmountOfIncrease.setTextColor(Color.RED);
            }

        } else {
            tvSalePrice.setText("--"); // 卖出
            tvSaleNum.setText("--");
            tvPurchasePrice.setText("--"); // 买入
            tvPurchaseNum.setText("--");
            tvNewPrice.setText("--"); // 最新
            tvAmountOfIncrease.setText("--"); // 涨跌幅

        }
        // Runs on both paths, so after a null quote the range still shows the previous maxQty.
        refreshQuantityRange();
    }

    /**
     * Parses, rounds half-up to two places and prints the double. Trailing zeros are lost, so "3"
     * gives "3.0" and "2.50" gives "2.5".
     */
    private static String formatPrice(String price) {
        double num = NumberUtil.parseDouble(price);
        BigDecimal b = new BigDecimal(num);
        double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(f1);
    }


    /**
     * If either value parses to NaN, every comparison is false and the view keeps its current
     * color.
     */
    private static void colorByCompare(TextView view, String compare1, String compare2) {
        if (Double.parseDouble(compare2) > Double.parseDouble(compare1)) {
            view.setTextColor(Color.RED);
        } else if (Double.parseDouble(compare2) == Double.parseDouble(compare1)) {
            view.setTextColor(Color.BLACK);
        } else if (Double.parseDouble(compare2) < Double.parseDouble(compare1)) {
            view.setTextColor(Color.GREEN);
        }
    }


    // 模式切换 监听器
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new RadioModeCheckListener(this);

    /**
     * Receiver registration and service binding are redone on every resume and undone in onPause,
     * so the two methods must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        localBroadcastManager.registerReceiver(quoteReceiver, receiverFilter);
        context.bindService(backGoIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Re-issued on each resume; the replies come back through the handler, with the ware list
        // arriving as 10002.
        orderManager.queryOtcData();
        if (selectedWare != null && selectedWare.size() > 0) {
            // Skipped on the first resume because no ware is chosen yet; onItemSelected issues
            // this query once the spinner selects one.
            orderManager.queryOtcWare(selectedWare.get("WAREID"));
        }
        if (rbtnConclude.isChecked()) {
            btnBuyRecommend.setVisibility(View.VISIBLE);
            // A non-empty static dealer id, set before returning to this screen, switches to mode
            // 2. It fixes the price to the dealer's price and locks the +/- buttons and the price
            // box. This happens only in conclude mode.
            if (!"".equals(chosenDealerId)) {       // 代客买入模式
                orderMode = 2;
                tvChoosedAgent.setText(chosenDealerId);
                etPrice.setText(chosenDealerPrice);
                llChooseDealer.setVisibility(View.VISIBLE);
                btnPriceAdd.setEnabled(false);
                btnPriceReduce.setEnabled(false);
                etPrice.setEnabled(false);
                btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                btnPriceType.setBackgroundResource(R.drawable.jian);
            } else {
                llChooseDealer.setVisibility(View.GONE);
            }
        } else {
            btnBuyRecommend.setVisibility(View.GONE);
            llChooseDealer.setVisibility(View.GONE);
        }
        // Reapplied on every resume, whatever mode was active.
        btnBuyRecommend.setText("买入推荐");
        btnPlaceOrder.setText("买入下单");
    }

    @Override
    public void onPause() {
        super.onPause();
        // All three are assigned in onCreate or at field initialisation, so this releases what
        // onResume registered and bound.
        if (serviceConnection != null && quoteReceiver != null && localBroadcastManager != null) {
            context.unbindService(serviceConnection);
            localBroadcastManager.unregisterReceiver(quoteReceiver);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the spinner's current item rather than the position argument; each row is one of
        // the wareList maps.
        selectedWare = (Map<String, String>) spChooseBreed.getSelectedItem();
        tvLimitUpPrice.setText(formatPrice(selectedWare.get("UPPRICE")));
        limitDown.setText(formatPrice(selectedWare.get("DOWNPRICE")));
        // The tick used by the +/- price buttons; an empty value falls back to 0.01 there.
        minPrice = selectedWare.get("MINPRICE");
        // Two-step cache lookup: cacheMapN maps WAREID to an entry whose KEY indexes stockInfoMap.
        // A missing KEY entry yields a null quote, which updateQuote blanks.
        Map<String, String> localQuote = ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(selectedWare.get("WAREID")).get("KEY"));
        updateQuote(localQuote);
        if (selectedWare != null) {
            // A new thread is started on every selection change, followed by a fresh ware query
            // through the helper.
            Thread wareSubscribeThread = new Thread(new WareSubscribeTask(this));
            wareSubscribeThread.start();
            orderManager.queryOtcWare(selectedWare.get("WAREID"));
            AppLog.logError(TAG, "!!!!!当前选中的品种" + selectedWare.toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * 报价类型切换时恢复为非市价：价格框重新可输入
     */
    final void resetState() {
        // Only the mode and price box change here; the +/- buttons, their backgrounds and the
        // price-type icon keep their current state.
        orderMode = 0;
        etPrice.setEnabled(true);
    }

    /**
     * 刷新可输入的数量范围
     */
    final void refreshQuantityRange() {
        AppLog.logError(TAG, maxQty + "....." + transferMaxQty);
        // Conclude mode shows maxQty as received; transfer mode shows the integer part of
        // transferMaxQty. With the third radio button checked, the range text is left unchanged.
        if (rbtnConclude.isChecked()) {
            tvQuantityRange.setText("数量范围: 0-" + maxQty);
        } else {
            if (rbtnTransfer.isChecked()) {
                if (!"".equals(transferMaxQty)) {
                    // Splits on a literal dot and parses the part before it, so "120.50" shows
                    // 120. An empty value shows an open range instead.
                    tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(transferMaxQty.split("\\.")[0]));
                } else {
                    tvQuantityRange.setText("数量范围: 0-");
                }
            }
        }
    }

    /**
     * 根据成交回报同步选中的品种
     */
    @Override
    protected final void loadData() {
        // Moves the spinner to the row whose WAREID equals the helper entity's extra value. It
        // acts only when visible and stopped are both true and the spinner already holds a
        // selected ware.
        if (visible && stopped) {
            if (spChooseBreed != null && spChooseBreed.getSelectedItem() != null) {
                if (wareList != null) {
                    if (selectedWare != null) {
                        // 根据成交回报选中
                        if (orderManager.getEntity() != null
                                && orderManager.getEntity().getExtra() != null)
                            for (int j = 0; j < wareList.size(); j++) {
                                if (orderManager.getEntity().getExtra().equals(wareList.get(j).get("WAREID"))) {
                                    // Re-selecting the current row is skipped, so onItemSelected
                                    // does not fire again and repeat its queries for the same
                                    // ware.
                                    if (spChooseBreed.getSelectedItemPosition() != j)
                                        spChooseBreed.setSelection(j, true);
                                }
                            }
                    }
                }
            }
        }
    }


    /**
     * Clicks on this screen are delivered to onViewClicked through the ButterKnife bindings below,
     * not through this method.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are released, so handler or receiver callbacks arriving later
        // must not touch them.
        unbinder.unbind();
    }

    /**
     * The third radio button is not listed here; its mode change is handled only by
     * checkedChangeListener.
     */
    @OnClick({R.id.btn_price_reduce, R.id.btn_price_add, R.id.btn_price_type,
            R.id.btn_buy_recommend, R.id.btn_place_order, R.id.rbtn_conclude, R.id.rbtn_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbtn_conclude:
                tvQuantityRange.setText("数量范围: 0-" + maxQty);
                break;
            case R.id.rbtn_transfer:
                if (!"".equals(transferMaxQty)) {
                    tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(transferMaxQty.split("\\.")[0]));
                } else {
                    tvQuantityRange.setText("数量范围: 0-");
                }
                break;
            case R.id.btn_price_reduce:
                String priceText = etPrice.getText().toString().trim();
                // An empty price box counts as 0.
                double price = priceText.isEmpty() ? 0 : Double.parseDouble(priceText);
                // A price of 0 or below is not decremented, so repeated taps on an empty box keep
                // it at 0.
                if (price > 0) {
                    // With minPrice "0.05", 12.5 becomes 12.45; with no tick known, 0.01 is
                    // subtracted.
                    if (!"".equals(minPrice)) {
                        price = price - Double.parseDouble(minPrice);
                    } else {
                        price = price - 0.01;
                    }
                }

                //价格保留三位小数
                BigDecimal value = new BigDecimal(price);
                // Rounding to three places removes binary leftovers: 0.3 minus a 0.1 tick computes
                // 0.19999999999999998 and is written as 0.2.
                price = value.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();

                etPrice.setText(String.valueOf(price));
                break;
            case R.id.btn_price_type:
                // 0为非市价，1为市价，2为代客
                switch (orderMode) {
                    // The type button cycles limit to market and back; from dealer mode it returns
                    // to limit and drops the chosen dealer.
                    case 0: // 非市价->市价
                        orderMode = 1;
                        btnPriceType.setBackgroundResource(R.drawable.shi);
                        btnPriceAdd.setEnabled(false);
                        btnPriceReduce.setEnabled(false);
                        etPrice.setEnabled(false);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                        break;
                    case 1: // 市价->非市价
                        orderMode = 0;
                        btnPriceType.setBackgroundResource(R.drawable.xian);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        break;
                    case 2: // 代客->非市价
                        orderMode = 0;
                        // Clearing the static dealer fields stops onResume from switching straight
                        // back into mode 2.
                        chosenDealerId = "";
                        chosenDealerPrice = "";
                        btnPriceType.setBackgroundResource(R.drawable.xian);
                        llChooseDealer.setVisibility(View.GONE);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        break;
                }
                break;
            case R.id.btn_price_add:
                String priceText1 = etPrice.getText().toString().trim();
                double price1 = priceText1.isEmpty() ? 0 : Double.parseDouble(priceText1);
                // Unlike decrement there is no lower-bound check, so an empty box becomes 0.01
                // with the default tick.
                if (!"".equals(minPrice)) {
                    price1 = price1 + Double.parseDouble(minPrice);
                } else {
                    price1 = price1 + 0.01;
                }
                //价格保留三位小数
                BigDecimal value1 = new BigDecimal(price1);
                // Same three-place rounding as decrement, e.g. 0.1 + 0.2 computes
                // 0.30000000000000004 and becomes 0.3.
                price1 = value1.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();

                etPrice.setText(String.valueOf(price1));
                break;
            case R.id.btn_buy_recommend:
                if (selectedWare != null) {
                    // The recommendation screen receives the ware id, ware name and "b" for the
                    // buy side.
                    Intent intent = new Intent(getActivity(), BuyingRecommend.class);
                    intent.putExtra("wareId", selectedWare.get("WAREID"));
                    intent.putExtra("wareName", selectedWare.get("WARENAME"));
                    intent.putExtra("bs", "b"); // b买入s卖出
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_place_order:
                if (selectedWare != null) {
                    // 执行买入下单
                    if (placeOrderTask == null) {
                        placeOrderTask = new PlaceOrderTask();
                    }
                    // The network is checked before any task is created or run; offline taps only
                    // show a toast.
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        // A tap while the task is running does nothing, so repeated taps do not
                        // start a second token fetch.
                        switch (placeOrderTask.getStatus()) {
                            case PENDING:
                                placeOrderTask.execute();
                                break;
                            case RUNNING:
                                break;
                            case FINISHED:
                                placeOrderTask = new PlaceOrderTask();
                                placeOrderTask.execute();
                                break;
                        }

                    } else {
                        // 提示网络异常
                        showToast(R.string.network_except);
                    }
                } else {
                    Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 下买入单异步任务
     */
    private final class PlaceOrderTask extends AsyncTask {

        /**
         * Snapshot of the quantity box taken before onPostExecute clears it, so the order still
         * carries the typed quantity.
         */
        private String num = "";

        @Override
        protected Object doInBackground(Object[] params) {
             // Runs off the main thread; only the network fetch happens here, and no views are
             // touched.
             return fetchAccountInfo();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Null, missing-state and non-OK results end in a toast or the error handler, and no
            // order is sent.
            Map<String, Object> result = (Map<String, Object>) o;
            if (result != null) {
                if (CommonUtils.hasState(result)) {
                    if (CommonUtils.isStateOk(result)) {
                        // The form is reset as soon as the TOKEN fetch succeeds, before the order
                        // itself is submitted.
                        etNum.setText("");
                        // Captured before orderMode is reset on the next line, so the PRICE choice
                        // below reflects the mode at the time of the tap.
                        boolean marketOrder = orderMode == 1;
                        orderMode = 0;
                        btnPriceType.setBackgroundResource(R.drawable.xian);
                        chosenDealerId = "";
                        chosenDealerPrice = "";
                        llChooseDealer.setVisibility(View.GONE);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);

                        refreshQuantityRange();

                        if (result.containsKey("TOKEN") && result.get("TOKEN") != null) {
                            String token = result.get("TOKEN").toString();
                            //OTC账户
                            TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("TOKEN", token);
                            params.put("TRADERNO", tradeRecord.getContractNo());
                            params.put("TRADEPWD", tradeRecord.getWareId());
                            params.put("WAREID", selectedWare.get("WAREID"));
                            params.put("ORDNO", orderNo);
                            orderNo = ""; // the picked listing goes with this order only, as the dealer above
                            params.put("NUM", num);
                            params.put("TYPE", orderType);
                            params.put("FLAG", "0");
                            params.put("BS", bsFlag);
                            if (marketOrder) //市价
                            {
                                // A market order sends PRICE "0" instead of the price box content.
                                params.put("PRICE", "0");
                            } else {
                                // Read after the mode reset. The box still holds what was shown,
                                // including a dealer price set in onResume.
                                params.put("PRICE", etPrice.getText().toString().trim());
                            }
                            // The dialog stays up until a 10007 or 10010 reply reaches the handler
                            // and dismisses it.
                            CustomProgressDialog.setTitle("操作已经提交");
                            CustomProgressDialog.setMessage("请稍候……");
                            loadingDialog.show();
                            // The submission result comes back as a handler message, not as a
                            // return value.
                            orderManager.submitSale(params);
                        } else {
                            showToast("获取TOKEN失败" + result);
                        }

                    } else {
                        // A non-OK state is passed to the shared error handler with no callback.
                        errorMsgHandler.handleResponse(null, getActivity(), result, true);
                    }
                } else {
                    showToast("获取TOKEN发生异常" + result);
                }
            } else {
                showToast("获取TOKEN失败" + result);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread, so reading views is allowed here. The order type is "A" for
            // conclude, "B" for transfer and "E" for the third button.
            num = etNum.getText().toString().trim();
            if (rbtnConclude.isChecked()) {
                orderType = "A";
            } else {
                if (rbtnTransfer.isChecked()) {
                    orderType = "B";
                } else {
                    orderType = "E";
                }
            }
        }


        /**
         * 获取TOKEN值
         *
         * @return - 包含TOKEN的结果
         */
        private Map<String, Object> fetchAccountInfo() {
            // An exception is printed and swallowed, and the empty map created here is returned in
            // place of a result.
            CommonAdapter adapter = new CommonAdapter();
            Map<String, Object> map = new HashMap<String, Object>();
            try {
                 map = adapter.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

    }

    /**
     * Stays "" until a ware is selected, so +/- taps before that use the 0.01 tick.
     */
    private String minPrice = "";

    /**
     * Registered in onResume and unregistered in onPause, so pushes are handled only while the
     * fragment is resumed.
     */
    private final class QuoteReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                AppLog.logInfo(TAG, "UI端收到标准行情广播");
                // The payload is a list of SerializableMap entries, one per ware in the push.
                Serializable serializable = intent.getSerializableExtra("message");
                List<SerializableMap> messageList = (List<SerializableMap>) serializable;
                try {
                    Map<String, String> currentWare;
                    if (!CollectionUtils.isEmpty(messageList)) {
                        for (int i = 0; i < messageList.size(); i++) {
                            Map<String, String> map1 = messageList.get(i).getMap();
                            // Only entries whose WAREID matches the spinner's current item are
                            // rendered; the rest are logged and skipped.
                            if (((Map) spChooseBreed.getSelectedItem()).get("WAREID").equals(map1.get("WAREID"))) {// 如果为当前展示的品种
                                // Looks up the cached quote the same way as onItemSelected. A
                                // missing cache entry throws here, and the catch below logs it.
                                currentWare = ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(map1.get("WAREID")).get("KEY"));
                                Map<String, String> quote = mergeQuote(currentWare, map1);
                                // mergeQuote returns only keys of the cached quote. Copying them
                                // back into the pushed map keeps push-only fields and adds the
                                // derived RAISELOSE and ZDF before rendering.
                                map1.putAll(quote);
                                updateQuote(map1);
                            } else {
                                AppLog.logInfo(TAG, "接收数据不是当前查看品种");
                            }
                        }
                    } else {
                        AppLog.logDebug(TAG, "收到标准行情数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logError(TAG, "解析标准行情响应发生异常：" + e.getMessage());
                }
            }
        }
    }

    /**
     * New values override old ones key by key, and keys found only in newQuote are dropped from
     * the result. When NEWPRICE is present, RAISELOSE is NEWPRICE minus the cached SETPRICE, and
     * ZDF is that difference divided by SETPRICE and passed through toPercentString. For example,
     * 10.5 against 10 gives 0.5 and a ratio of 0.05.
     */
    public static Map<String, String> mergeQuote(Map<String, String> oldQuote, Map<String, String> newQuote) {
        Map<String, String> value = new HashMap<>();
        for (Map.Entry<String, String> entry : oldQuote.entrySet()) {
            //新行情覆盖旧行情
            if (newQuote.containsKey(entry.getKey())) {
                value.put(entry.getKey().toString(), newQuote.get(entry.getKey()).toString());
            }
            //新行情中不存在的字段，保留旧行情的值
            else {
                value.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        if (newQuote.containsKey("NEWPRICE")) {
            // SETPRICE always comes from the old quote, so a SETPRICE in the push does not affect
            // RAISELOSE or ZDF.
            String newPriceValue = (DecimalMath.subtract2(NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")), NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE"))) + "");
            value.put("RAISELOSE", newPriceValue);
            AppLog.logInfo(TAG, "新行情：" + newQuote.toString());
            AppLog.logInfo(TAG, "本地行情：" + oldQuote.toString());
            value.put("ZDF", (DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")), NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE"))), NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE")))) + ""));
        }
        return value;
    }


    /**
     * Only delegates to the base class; no quote or order state is changed when the fragment
     * becomes invisible.
     */
    @Override
    public final void onInvisible() {
        super.onInvisible();
    }

    /**
     * 处理交易助手通过Handler返回的结果
     */
    static void onHandleMessage(SaleFragmentBuy fragment, Message message) {
        // Dispatch by message code: 10002 carries the ware list, 10007 and 10010 carry order
        // results, and 10110 carries the transferable quantity. Other codes are ignored.
        switch (message.what) {
            case 10002: // 品种列表
                if (message.obj != null) {
                    try {
                        Map result = (Map) message.obj;
                        if (CommonUtils.isStateOk(result)) {
                            List datas = (ArrayList) result.get("DATAS");
                            if (datas != null && datas.size() > 0) {
                                ArrayList wares = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    Map ware = (Map) datas.get(i);
                                    // 只保留本地有行情的品种
                                    for (String key : ATradeApp.stockInfoMap.keySet()) {
                                        if (ATradeApp.stockInfoMap.get(key).get("WAREID").equals(ware.get("WAREID"))) {
                                            wares.add(ware);
                                        }
                                    }
                                }
                                // Cleared and refilled in place, because the adapter holds this
                                // exact list.
                                fragment.wareList.clear();
                                fragment.wareList.addAll(wares);
                                synchronized (fragment.wareAdapter) {
                                    fragment.wareAdapter.notifyDataSetChanged();
                                }
                                // the ware tapped on the board (摘牌买入) is the one selected once the list is there
                                for (int j = 0; fragment.selectedWare == null && j < fragment.wareList.size(); j++)
                                    if (fragment.wareList.get(j).get("WAREID").equals(fragment.orderManager.getEntity().getExtra()))
                                        fragment.spChooseBreed.setSelection(j, true);
                                break;
                            }
                            // Reached when the state is OK but DATAS is missing or empty; the
                            // spinner keeps its old rows.
                            AppLog.logError(TAG, "解析品种列表发生失败" + result);
                            break;
                        }
                        // A non-OK state goes to the shared error handler with the fragment's
                        // context.
                        fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            case 10007:
                // Dismissed before parsing, so the dialog closes even when the reply object is
                // null or fails to parse.
                fragment.loadingDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map result = (Map) message.obj;
                        if (CommonUtils.hasState(result)) {
                            if (CommonUtils.isStateOk(result)) {
                                // A server MSG is shown when present; otherwise a default success
                                // text is shown.
                                if (result.containsKey("MSG") && result.get("MSG") != null) {
                                    fragment.showDialog(fragment.getActivity(), result.get("MSG").toString());
                                    break;
                                }
                                fragment.showDialog(fragment.getActivity(), "操作成功");
                                break;
                            }
                            // A failed state and a missing state use different callbacks, so they
                            // can be handled apart.
                            fragment.errorMsgHandler.handleResponse(new BuyMessageCallback(fragment), fragment.getActivity(), result, true);
                            break;
                        }
                        fragment.errorMsgHandler.handleResponse(new BuyMessageCallback2(fragment), fragment.getActivity(), result, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010:
                fragment.loadingDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map result = (Map) message.obj;
                        if (CommonUtils.hasState(result)) {
                            if (CommonUtils.isStateOk(result)) {
                                // Unlike 10007, a MSG of one character or less is ignored here and
                                // the default success text is shown instead.
                                if (result.containsKey("MSG") && result.get("MSG") != null
                                        && result.get("MSG").toString().length() > 1) {
                                    fragment.showDialog(fragment.getActivity(), result.get("MSG").toString());
                                    break;
                                }
                                fragment.showDialog(fragment.getActivity(), "操作成功");
                                break;
                            }
                            fragment.errorMsgHandler.handleResponse(new BuyMessageCallback3(fragment), fragment.getActivity(), result, true);
                            break;
                        }
                        fragment.errorMsgHandler.handleResponse(new BuyMessageCallback4(fragment), fragment.getActivity(), result, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10110: // 可转让数量
                if (message.obj != null) {
                    try {
                        Map result = (Map) message.obj;
                        if (CommonUtils.isStateOk(result)) {
                            // Only the first DATAS row is read; its BFNUM becomes the transfer
                            // limit and the range text is refreshed at once.
                            Map data = (Map) ((ArrayList) result.get("DATAS")).get(0);
                            AppLog.logError(TAG, data.toString() + "&&&&&&");
                            fragment.transferMaxQty = (String) data.get("BFNUM");
                            fragment.refreshQuantityRange();
                            break;
                        }
                        fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(TAG, "解析数据异常");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created with the field so it already exists when onResume binds the service and onPause
     * unbinds it.
     */
    private ServiceConnection serviceConnection = new BuyServiceConnection(this);

}
