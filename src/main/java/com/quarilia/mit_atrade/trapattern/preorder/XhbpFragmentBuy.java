/*
 * Runs a buy-order screen: the user picks a ware from a spinner, follows its pushed quote, chooses
 * an order type and a price mode, enters a quantity and places the order. The ware list and order
 * replies come from PatternDataLoader results, which handleResponse dispatches by message code.
 * Quote pushes arrive as local broadcasts on QuoteReceiver, are merged with the cached quote in
 * ATradeApp.stockInfoMap and are drawn by showQuote. Placing an order first fetches a token in
 * PlaceOrderTask, then sends the order map through quoteManager.queryMap. The static agent fields
 * carry a chosen agent's name, price and order number between instances and across pauses.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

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
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用买入界面
 */
public class XhbpFragmentBuy extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Tag for every AppLog call here, including those in the static mergeQuote and handleResponse.
     */
    static final String TAG = AppLog.simpleNameOf(XhbpFragmentBuy.class, true);

    private static String bsType = "B";//默认是买入

    @BindView(R.id.rbtn_conclude)
    RadioButton rbtnConclude;
    @BindView(R.id.rbtn_transfer)
    RadioButton rbtnTransfer;
    @BindView(R.id.rbtn_turn_optimal)
    RadioButton rbtnTurnOptimal;
    @BindView(R.id.tv_limit_up_price)
    TextView tvLimitUpPrice;//涨停价
    @BindView(R.id.limit_down)
    TextView limitDown;//跌停
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;//最新价
    @BindView(R.id.tv_amount_of_increase)
    TextView tvAmountOfIncrease;//涨跌幅
    @BindView(R.id.tv_sale_price)
    TextView tvSalePrice;//卖价
    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;//卖量
    @BindView(R.id.tv_purchase_price)
    TextView tvPurchasePrice;//买价
    @BindView(R.id.tv_purchase_num)
    TextView tvPurchaseNum;//买量
    @BindView(R.id.btn_buy_recommend)
    Button btnBuyRecommend;//推荐
    @BindView(R.id.btn_price_reduce)
    Button btnPriceReduce;//减
    @BindView(R.id.btn_price_type)
    Button btnPriceType;//平
    @BindView(R.id.et_price)
    EditText etPrice;//价格
    @BindView(R.id.btn_price_add)
    Button btnPriceAdd;//加
    @BindView(R.id.tv_quantity_range)
    TextView tvQuantityRange;//数量范围
    @BindView(R.id.et_num)
    EditText etNum;//数量
    @BindView(R.id.btn_place_order)
    Button btnPlaceOrder;//下单
    @BindView(R.id.sp_choose_breed)
    Spinner spChooseBreed;// 选择品种
    @BindView(R.id.ll_choose_dealer)
    LinearLayout llChooseDealer;// 选择的会员
    @BindView(R.id.tv_choosed_agent)
    TextView tvChoosedAgent;// 选择的会员
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound
     * views are valid only between those two calls.
     */
    Unbinder unbinder;
    // 构建适配器
    SimpleAdapter wareAdapter;
    /**
     * Static, so shared by every instance and kept across view recreation; onResume enters price
     * mode 2 whenever this is non-empty, and it is cleared by the mode-2 click on the price-type
     * button or by a successful order.
     */
    public static String chosenAgentName = "";
    /**
     * Copied into the price box when onResume enters mode 2; cleared together with
     * chosenAgentName.
     */
    public static String chosenAgentPrice = "";
    /**
     * Sent as ORDNO with the next order and cleared once that order map is built, so each value is
     * used for at most one order.
     */
    public static String agentCode = "";
    /**
     * 平按钮点击次数，三个模式轮流循环点击  0:为 价格模式     1:是市价模式     2: 是代理报价模式
     */
    int priceMode = 0;
    /**
     * 下单价格类型 A:会员成交，B:价格转让，E:转最优价
     */
    private String orderType = "A"; //默认会员成价
    /**
     * 最大可用数量
     */
    String maxQty = "";
    /**
     * Filled from BFNUM in the 10110 reply and may carry decimals; the quantity range shows only
     * its integer part, and it stays empty until that reply arrives.
     */
    String transferMax = ""; // 最大转让数量
    // 当前选中的品种
    Map<String, String> selectedWare;
    /**
     * Read back from the arguments in onCreateView.
     */
    private int position = 0;
    // 品种列表数据
    List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
    private boolean loaded = false;
    /**
     * 价格步长
     */
    private String priceStep = "";

    /**
     * Always stores position 0 in the arguments; onCreateView reads it through getArguments, so an
     * instance made without arguments has none to read there.
     */
    public static XhbpFragmentBuy newInstance() {
        XhbpFragmentBuy fragment = new XhbpFragmentBuy();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Everything below is built once per instance, while onResume and onPause register and
        // release the receiver and the service binding on every resume and pause.
        super.onCreate(savedInstanceState);
        // 初始化广播管理类
        broadcastManager = LocalBroadcastManager.getInstance(context);
        //实例化广播实体类
        quoteReceiver = new QuoteReceiver();
        // 后台服务
        socketService = new Intent(context, BackGoService.class);
        //初始化广播类型
        filter = new IntentFilter();
        // The heartbeat action is delivered too, but QuoteReceiver acts only on the data action,
        // so heartbeats are received and dropped.
        filter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        filter.addAction("SOCKET_PUSH_DATA_ACTION");
        // The handler is given this fragment and is handed to the loader below, which posts its
        // results to it.
        handler15 = new BuyHandler(this);

        quoteManager = new PatternDataLoader(handler15);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the arguments set by newInstance.
        position = getArguments().getInt("position");
        View mView = inflater.inflate(R.layout.xhbp_fragment_buy, container, false);
        unbinder = ButterKnife.bind(this, mView);//注册界面
        // All three order-type buttons share one listener, so any checked-state change goes
        // through BuyTypeChangeListener.
        rbtnConclude.setOnCheckedChangeListener(checkedListener);
        rbtnTransfer.setOnCheckedChangeListener(checkedListener);
        rbtnTurnOptimal.setOnCheckedChangeListener(checkedListener);
        // The listeners are attached first, so this default selection passes through them if the
        // button was not already checked.
        rbtnConclude.setChecked(true); // 默认选择会员成交

        // 注册品种选择事件
        spChooseBreed.setOnItemSelectedListener(this);
        // Each ware map shows its WID and WNAME values in the two text views; wareList is the
        // backing list and is refilled in place by handleResponse, so the adapter sees new wares
        // once notifyDataSetChanged is called.
        wareAdapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item, new String[]{"WID", "WNAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        spChooseBreed.setAdapter(wareAdapter);
        // loadData syncs the spinner only while both visible and stopped are true.
        stopped = true;
        // The same dialog is reused for order submission in PlaceOrderTask and is dismissed by
        // handleResponse for codes 10007 and 10010.
        progressDialog = CustomProgressDialog.show(getActivity());
        return mView;
    }

    /**
     * 显示行情数据到界面上并依据设定价和数据类型设置字体颜色
     *
     * @param data
     */
    private void showQuote(final Map<String, String> data) {
        // A null map means no cached quote: the six fields show "--" and maxQty, the price box and
        // the range text stay as they were.
        if (data == null) {
            tvSalePrice.setText("--");
            tvSaleNum.setText("--");
            tvPurchasePrice.setText("--");
            tvPurchaseNum.setText("--");
            tvNewPrice.setText("--");
            tvAmountOfIncrease.setText("--");
        } else {
            // The best sell quantity becomes the upper bound shown in member-deal mode, for
            // example SALQTY1 "300" gives "数量范围: 0-300".
            maxQty = data.get("SALQTY1");  // 最大交易量
            // 卖方价
            if ("0.00".equals(data.get("SALPRICE1")) || "0".equals(data.get("SALPRICE1"))) {
                tvSalePrice.setText("--");
            } else {
                tvSalePrice.setText(data.get("SALPRICE1"));
            }
            // 买入价
            if ("0.00".equals(data.get("BUYPRICE1")) || "0".equals(data.get("BUYPRICE1"))) {
                tvPurchasePrice.setText("--");
            } else {
                tvPurchasePrice.setText(data.get("BUYPRICE1"));
            }
            // 最新价
            if ("0.00".equals(data.get("NEWPRICE")) || "0".equals(data.get("NEWPRICE"))) {
                tvNewPrice.setText("--");
            } else {
                tvNewPrice.setText(data.get("NEWPRICE"));
            }

            // 卖量
            if (!"0".equals(data.get("SALQTY1"))) {
                tvSaleNum.setText(data.get("SALQTY1"));
            } else {
                tvSaleNum.setText("--");
            }
            // 买量
            if (!"0".equals(data.get("BUYQTY1"))) {
                tvPurchaseNum.setText(data.get("BUYQTY1"));
            } else {
                tvPurchaseNum.setText("--");
            }
            // 显示默认价 //此处，如果获得不到最新价那么从 卖量 ，设定价，降价 >>> 在去依次查找
            // Only into an empty box (a newly chosen ware) or in market mode: a typed or chosen
            // price stays when a quote is pushed.
            if (priceMode == 1 || etPrice.getText().toString().trim().isEmpty()) {
            // The default price falls back in order through NEWPRICE, SALPRICE1, SETPRICE and the
            // ware's DOWNPRICE; for example NEWPRICE "0" with SALPRICE1 "12.50" puts 12.50 in the
            // box.
            if("0.00".equals(data.get("NEWPRICE")) || "0".equals(data.get("NEWPRICE"))){
                if("0.00".equals(data.get("SALPRICE1")) || "0".equals(data.get("SALPRICE1"))){
                    if("0.00".equals(data.get("SETPRICE")) || "0".equals(data.get("SETPRICE"))){
                        // DOWNPRICE comes from selectedWare, which onItemSelected assigns before
                        // it calls this method.
                        etPrice.setText(selectedWare.get("DOWNPRICE"));
                }else{
                        etPrice.setText(data.get("SETPRICE"));
                }
                }else{
                    etPrice.setText(data.get("SALPRICE1"));
                }
                }else{
                etPrice.setText(data.get("NEWPRICE"));
                }
            }
            // 显示涨幅
            if (!"--".equals(data.get("ZDF"))) {
                // ZDF is rounded to two places and given a percent sign, for example "3.456" shows
                // as "3.46%".
                tvAmountOfIncrease.setText(formatPercent(data.get("ZDF")) + "%");
            } else {
                tvAmountOfIncrease.setText("--");
            }
            // 依据设定价设置卖价、买价、最新价的颜色
            colorByCompare(tvSalePrice, data.get("SALPRICE1"), data.get("SETPRICE"));
            colorByCompare(tvPurchasePrice, data.get("BUYPRICE1"), data.get("SETPRICE"));
            colorByCompare(tvNewPrice, data.get("NEWPRICE"), data.get("SETPRICE"));
            // ZDF must not be null here: a leading minus gives green, the exact string "0" gives
            // black, and anything else, including "0.00", gives red.
            if (data.get("ZDF").startsWith("-")) {
                tvAmountOfIncrease.setTextColor(Color.GREEN);
            } else if (data.get("ZDF").equals("0")) {
                tvAmountOfIncrease.setTextColor(Color.BLACK);
            } else {
                tvAmountOfIncrease.setTextColor(Color.RED);
            }
            // A "--" change is shown in red, overriding the color chosen above.
            if ("--".equals(tvAmountOfIncrease.getText().toString())){
                tvAmountOfIncrease.setTextColor(Color.RED);
            }
            // Runs last, so the range text uses the maxQty just stored.
            updateQuantityRange();
        }
    }

    /**
     * 格式化数据，保留两位小数
     *
     * @param dataStr
     * @return
     */
    private static String formatPercent(final String dataStr) {
        // Rounds half-up to two places through a BigDecimal of the double, then String.valueOf
        // drops trailing zeros, so "2.104" becomes "2.1" rather than "2.10"; it is also used for
        // the limit-up and limit-down prices.
        double rate = NumberUtil.parseDouble(dataStr);
        BigDecimal bgd = new BigDecimal(rate);
        rate = bgd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return String.valueOf(rate);
    }

    /**
     * 比较价格的大小，结果按画面上各个控件的底色设置字体颜色
     *
     * @param t
     * @param newprice
     * @param price
     */
    private static void colorByCompare(TextView t, final String newprice, final String price) {
        // Both strings must parse as numbers, or a NumberFormatException is thrown; green when the
        // reference price is above the shown value, black when equal, red when below, as 涨幅 is.
        if (Double.parseDouble(price) > Double.parseDouble(newprice)) {
            t.setTextColor(Color.GREEN);
        } else if (Double.parseDouble(price) == Double.parseDouble(newprice)) {
            t.setTextColor(Color.BLACK);
        } else if (Double.parseDouble(price) < Double.parseDouble(newprice)) {
            t.setTextColor(Color.RED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: the receiver and the service binding exist only while the fragment
        // is resumed.
        broadcastManager.registerReceiver(quoteReceiver, filter);
        context.bindService(socketService, serviceConnection, Context.BIND_AUTO_CREATE);
        // Re-queried on every resume; the selected ware is queried again only once a ware has been
        // chosen.
        quoteManager.queryAccount();
        if (selectedWare != null && selectedWare.size() > 0) {
            quoteManager.queryWare(selectedWare.get("WID"));
        }
        // The recommend button is shown only in member-deal mode, where a pending agent choice
        // also switches to mode 2.
        if (rbtnConclude.isChecked()) {
            btnBuyRecommend.setVisibility(View.VISIBLE);
            if (!"".equals(chosenAgentName)) {
                // In mode 2 the price is the agent's, so the price box and the +/- buttons are
                // locked, and the price-type button shows the mode-2 image until it is clicked
                // again.
                priceMode = 2;
                tvChoosedAgent.setText(XhbpFragmentBuy.chosenAgentName);
                etPrice.setText(XhbpFragmentBuy.chosenAgentPrice);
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
        // Both labels are set again on every resume, whatever the layout holds.
        btnBuyRecommend.setText("买入推荐");
        btnPlaceOrder.setText("买入下单");
    }

    @Override
    public void onPause() {
        super.onPause();
        // All three are set in onCreate or in field initializers, so the unbind and unregister run
        // on every pause after onCreate.
        if (serviceConnection != null && quoteReceiver != null && broadcastManager != null) {
            context.unbindService(serviceConnection);
            broadcastManager.unregisterReceiver(quoteReceiver);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The ware is taken from the spinner rather than from the position argument.
        selectedWare = (Map<String, String>) spChooseBreed.getSelectedItem();
        // The limit prices go through formatPercent, so they show at most two decimals.
        tvLimitUpPrice.setText(formatPercent(selectedWare.get("UP"))); //涨停
        limitDown.setText(formatPercent(selectedWare.get("DOWN"))); //跌停
        // MINP becomes the step for the +/- price buttons; an empty value makes them use 0.01.
        priceStep = selectedWare.get("MINP");
        // Cleared so that showQuote, which fills the box only when it is empty or in market mode,
        // writes the new ware's default price.
        etPrice.setText(""); // the new ware's quote fills in its default price
        // WID is mapped to a cache key through cacheMapN, and that key selects the cached quote;
        // cacheMapN must hold an entry for every listed ware, while a missing quote only shows
        // "--".
        showQuote(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(selectedWare.get("WID")).get("KEY")));
        // 订阅行情
        if (selectedWare != null) {
            // Each selection starts a new subscribing thread and queries the ware through the
            // loader.
            new Thread(new BuyQuoteSubscribeTask(this)).start();
            quoteManager.queryWare(selectedWare.get("WID"));
            AppLog.logError(TAG, "!!!!!当前选中的品种" + selectedWare.toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 报价类型切换时恢复为非市价：价格框重新可输入
     */
    final void updateJoinPriceBtns() {
        // Only the mode and the box change; the +/- buttons and the price-type image keep their
        // current state.
        priceMode = 0;
        etPrice.setEnabled(true);
    }

    /**
     * 更新数量范围
     */
    final void updateQuantityRange() {
        AppLog.logError(TAG, maxQty+"....." + transferMax);
        // In member-deal mode maxQty is shown as it stands; in transfer mode only the integer part
        // of transferMax is shown, for example "150.00" gives "0-150"; with the third option
        // checked the text is left unchanged.
        if (rbtnConclude.isChecked()) {
            tvQuantityRange.setText("数量范围: 0-" + maxQty);
        } else if (rbtnTransfer.isChecked()) {
            if (!"".equals(transferMax)) {
                tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(transferMax.split("\\.")[0]));
            } else {
                tvQuantityRange.setText("数量范围: 0-");
            }
        }
    }

    @Override
    protected final void loadData() {
        // visible and stopped come from BaseFragment; this moves the spinner to the ware held by
        // the loader's entity.
        if (visible && stopped) {
            // 同步品种下拉框的选中项
            if (spChooseBreed != null && spChooseBreed.getSelectedItem() != null && wareList != null
                    && selectedWare != null && quoteManager.getEntity() != null && quoteManager.getEntity().getWareId() != null) {
                for (int i = 0; i < wareList.size(); i++) {
                    // The loop does not stop at a match, so with duplicate WIDs the last one wins;
                    // setSelection then causes onItemSelected to run for the new item.
                    if (quoteManager.getEntity().getWareId().equals(wareList.get(i).get("WID"))) {
                        if (spChooseBreed.getSelectedItemPosition() != i) {
                            spChooseBreed.setSelection(i, true);
                        }
                    }
                }

            }
        }
    }

    /**
     * The best-price button is not in this list, so clicking it does not update the range text
     * here.
     */
    @OnClick({R.id.rbtn_conclude, R.id.rbtn_transfer, R.id.btn_buy_recommend, R.id.btn_place_order, R.id.btn_price_add, R.id.btn_price_reduce, R.id.btn_price_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rbtn_conclude: //会员成交
                // Same text as updateQuantityRange produces for member-deal mode.
                tvQuantityRange.setText("数量范围: 0-" + maxQty);
                break;
            case R.id.rbtn_transfer: // 价格转让
                if (!"".equals(transferMax)) {
                    // Same integer-part rule as updateQuantityRange, for example "80.5" shows as
                    // 80.
                    tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(transferMax.split("\\.")[0]));
                } else {
                    tvQuantityRange.setText("数量范围: 0-");
                }
                break;
            case R.id.btn_price_reduce: //减 价格
                // An empty or non-numeric price has nothing to step from and is left as it is.
                if (!NumberUtil.isNumeric(etPrice.getText().toString().trim())) break;
                // Only a positive price is lowered, by MINP or else 0.01; the result is rounded to
                // three places to remove float noise, for example 12.5 - 0.05 = 12.450000000000001
                // becomes 12.45.
                double d = Double.parseDouble(etPrice.getText().toString().trim());
                if (d > 0) {
                    if (!"".equals(priceStep)) {
                        d -= Double.parseDouble(priceStep);
                    } else {
                        d -= 0.01;
                    }
                }
                BigDecimal bgd = new BigDecimal(d);
                d = bgd.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                etPrice.setText(String.valueOf(d));
                break;
            case R.id.btn_price_type: // 平
                // Clicks cycle mode 0 to 1 and 1 back to 0; mode 2, set in onResume, goes straight
                // to 0, not to 1.
                switch (priceMode) {
                    case 0: // 目前是 “平” 点击后 变为  “市”
                        // Market mode locks the price box because the order is then sent with
                        // price 0.
                        priceMode = 1;
                        btnPriceType.setBackgroundResource(R.drawable.shi);
                        btnPriceAdd.setEnabled(false);
                        btnPriceReduce.setEnabled(false);
                        etPrice.setEnabled(false);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                        break;
                    case 1: // 目前是 “市” 点击后 变为 ”平"
                        priceMode = 0;
                        btnPriceType.setBackgroundResource(R.drawable.xian);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        break;
                    case 2: // 目前是 “独”
                        priceMode = 0;
                        // Clearing the static agent fields keeps the next onResume from entering
                        // mode 2 again.
                        chosenAgentName = "";
                        chosenAgentPrice = "";
                        agentCode = "";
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
            case R.id.btn_price_add:  //加 价格
                if (!NumberUtil.isNumeric(etPrice.getText().toString().trim())) break;
                // Raised by MINP or else 0.01 with no upper bound, then rounded to three places,
                // for example 9.99 + 0.01 gives 10.0.
                double f = Double.parseDouble(etPrice.getText().toString().trim());
                if (!"".equals(priceStep)) {
                    f = f + Double.parseDouble(priceStep);
                } else {
                    f = f + 0.01;
                }
                BigDecimal bgf = new BigDecimal(f);
                f = bgf.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
                etPrice.setText(String.valueOf(f));
                break;
            case R.id.btn_buy_recommend: //买入推荐
                if (selectedWare != null) {
                    // The recommend screen gets the ware id and name and the side flag as
                    // lower-case "b".
                    Intent i = new Intent(getActivity(), XhbpBuyingRecommend.class);
                    i.putExtra("wareId", selectedWare.get("WID"));
                    i.putExtra("wareName", selectedWare.get("WNAME"));
                    i.putExtra("bs", "b");
                    getActivity().startActivity(i);
                } else {
                    Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_place_order: //买入下单
                if (selectedWare != null) {
                    // An AsyncTask instance can run only once, so a finished task is replaced, and
                    // a click while the token is being fetched is ignored so that no second fetch
                    // starts.
                    if (placeOrderTask == null) {
                        placeOrderTask = new PlaceOrderTask();
                    }
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        if (placeOrderTask.getStatus() == AsyncTask.Status.PENDING) {
                            placeOrderTask.execute();
                        } else if (placeOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
                            // 未停止，无须操作
                        } else if (placeOrderTask.getStatus() == AsyncTask.Status.FINISHED) {
                            placeOrderTask = new PlaceOrderTask();
                            placeOrderTask.execute();
                        }
                    } else {
                        // The order is not attempted without a network connection.
                        showToast(R.string.network_except);
                    }
                } else {
                    Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the receiver was already released in onPause.
        unbinder.unbind();
    }

    private final class QuoteReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only data pushes are handled; heartbeat broadcasts fall through unchanged.
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                AppLog.logInfo(TAG, "UI端收到标准行情广播");
                // The push carries a list of SerializableMap, each wrapping one ware's quote
                // fields.
                List<SerializableMap> lists = (List<SerializableMap>) intent.getSerializableExtra("message");
                try {
                    // 判断行情不为空
                    if (!CollectionUtils.isEmpty(lists)) {
                        for (int i = 0; i < lists.size(); i++) {
                            Map<String, String> dataMap = lists.get(i).getMap();
                            // 只处理当前选中品种的行情
                            if (((String) ((Map) spChooseBreed.getSelectedItem()).get("WID")).equals(dataMap.get("WAREID"))) {
                                // mergeQuote returns the cached fields with pushed values written
                                // over them; putting that back into the pushed map also keeps
                                // pushed keys the cache lacks, and the cached map itself is not
                                // changed.
                                dataMap.putAll(mergeQuote(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(dataMap.get("WAREID")).get("KEY")), dataMap)); //将字段合并后重新填充
                                showQuote(dataMap);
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
     * onPreExecute captures the quantity and order type on the UI thread, doInBackground fetches
     * the token, and onPostExecute builds and sends the order.
     */
    private final class PlaceOrderTask extends AsyncTask {
        // 委托数量
        private String num = "";

        @Override
        protected final Object doInBackground(Object[] params) {
            // The reply of the token request is passed on unchanged; it may be empty when the
            // request failed.
            Map<String, Object> loginInfo = requestToken();
            return loginInfo;
        }

        @Override
        protected final void onPostExecute(Object result) {
            Map<String, Object> reMap = (Map<String, Object>) result;
            // Only a reply with an OK state resets the form and sends the order; other states go
            // to errorMsgHandler or a toast.
            if (reMap != null) {
                if (CommonUtils.hasState(reMap)) {
                    if (CommonUtils.isStateOk(reMap)) {
                        // The form returns to its defaults before the order is sent: quantity
                        // cleared, mode 0, agent cleared, price controls unlocked.
                        etNum.setText("");
                        // The order below goes at the mode it was placed in, before the reset.
                        final int orderPriceMode = priceMode;
                        //默认点亮平
                        priceMode = 0;
                        btnPriceType.setBackgroundResource(R.drawable.xian);
                        chosenAgentName = "";
                        chosenAgentPrice = "";
                        llChooseDealer.setVisibility(View.GONE);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        //更新数量范围
                        updateQuantityRange();
                        // Without a TOKEN value nothing is sent and the reply is shown in a toast.
                        if (reMap.containsKey("TOKEN") && reMap.get("TOKEN") != null) {
                            String tokenStr = reMap.get("TOKEN").toString();
                            Map<String, String> order = new HashMap<String, String>();
                            // 通用买入
                            TradeRecord te = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
                            order.put("TOKEN", tokenStr);
                            order.put("TRADERNO", te.getTradeTime()); // 交易员编号
                            order.put("TRADEPWD", te.getBuyOrSell());// 交易密码
                            // The ware is read when the reply arrives, not when the button was
                            // clicked.
                            order.put("WAREID", selectedWare.get("WID"));//品种代码
                            // The quantity captured in onPreExecute, so edits made during the
                            // fetch are not sent.
                            order.put("NUM", num);//委托数量
                            //报价类型  A:会员成交，B:价格转让，E:转最优价
                            order.put("TYPE", orderType);
                            // FLAG is always "0" and BS always "B", whatever the order type.
                            order.put("FLAG", "0");
                            order.put("BS", "B"); //默认都是 买入
                            order.put("ORDNO", agentCode); // the listing picked in 买入推荐 (RecommendItemClickListener)
                            // Cleared at once, so a later order sends an empty ORDNO unless a new
                            // listing is picked.
                            agentCode = "";
                            //价格
                            if (orderPriceMode == 1) { // 市
                                // Market orders send price 0; otherwise the box is read now, and
                                // the reset above leaves its text untouched.
                                order.put("PRICE", String.valueOf(0));
                            } else {
                                order.put("PRICE", etPrice.getText().toString().trim());
                            }
                            progressDialog.setTitle("操作已经提交");
                            progressDialog.setMessage("请稍候……");
                            // The dialog stays up until handleResponse dismisses it for code 10007
                            // or 10010.
                            progressDialog.show();
                            quoteManager.queryMap(order);
                        } else {
                            showToast("获取TOKEN失败" + reMap);
                        }
                    } else {
                        // An answered but non-OK token request goes to the shared error handler.
                        errorMsgHandler.handleResponse(null, getActivity(), reMap, true);
                    }
                } else {
                    showToast("获取TOKEN发生异常" + reMap);
                }
            } else {
                showToast("获取TOKEN失败" + reMap);
            }
            super.onPostExecute(reMap);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            num = etNum.getText().toString().trim();
            if (rbtnConclude.isChecked()) {
                orderType = "A";
            } else if (rbtnTransfer.isChecked()) {
                orderType = "B";
            } else {
                orderType = "E";
            }
        }

        /**
         * 在委托下单前需要先获取令牌
         */
        private Map<String, Object> requestToken() {
            // Any exception is printed and swallowed, leaving the empty map, which onPostExecute
            // then checks for a state.
            XhbpRequestAdapter requestAdapter = new XhbpRequestAdapter();
            Map<String, Object> reMap = new HashMap<>();
            try {
                reMap = requestAdapter.fetchServerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reMap;
        }


    }

    /**
     * dest must not be null and its values must not be null; the result holds only dest's keys,
     * each taking src's value when src has that key, for example dest {A:1,B:2} with src {B:3,C:4}
     * gives {A:1,B:3}.
     */
    public static Map<String, String> mergeQuote(final Map<String, String> dest, final Map<String, String> src) {
        Map<String, String> data = new HashMap<>();
        for (Map.Entry<String, String> entry : dest.entrySet()) {  //先将老行情所有字段放入返回集中
            if (src.containsKey(entry.getKey())) { // 如果 src 中包含这个字段，则用src 数据覆盖老数据
                data.put(entry.getKey().toString(), src.get(entry.getKey()).toString());
            } else {
                data.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        // 重新计算增长值和涨跌幅
        // 增长值 = 最新价 - 设定价 ， 涨跌幅 = （最新价-设定价）/设定价
        if (src.containsKey("NEWPRICE")) {
            // RAISELOSE is NEWPRICE from src minus SETPRICE from dest, for example 10.5 - 10 =
            // 0.5, and ZDF passes 0.5 / 10 = 0.05 through toPercentString; without a pushed
            // NEWPRICE both keep their cached values.
            data.put("RAISELOSE", DecimalMath.subtract2(NumberUtil.parseDoubleValue(src.get("NEWPRICE")), NumberUtil.parseDoubleValue(dest.get("SETPRICE"))) + ""); //增长值
            AppLog.logInfo(TAG, "新行情：" + src.toString());
            AppLog.logInfo(TAG, "本地行情：" + dest.toString());
            data.put("ZDF", DecimalMath.toPercentString(DecimalMath.divide2(DecimalMath.subtract2(NumberUtil.parseDoubleValue(src.get("NEWPRICE")),
                    NumberUtil.parseDoubleValue(dest.get("SETPRICE"))), NumberUtil.parseDoubleValue(dest.get("SETPRICE")))) + ""); //涨幅

        }
        return data;
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
    }

    /**
     * 处理数据加载器返回的结果
     */
    static void handleResponse(XhbpFragmentBuy fragment, Message message) {
        // Static, taking the fragment as an argument; each case reads message.obj as a result map
        // and ignores a null obj.
        switch (message.what) {
            case 10002: // 品种列表
                if (message.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(result)) {
                            List<Map<String, String>> datas = (ArrayList<Map<String, String>>) result.get("DATAS");
                            // A ware is kept only if some cached quote's WAREID matches its WID,
                            // and it is added once per matching entry; an empty list is only
                            // logged and the spinner keeps its wares.
                            if (datas != null && datas.size() > 0) {
                                List<Map<String, String>> wares = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < datas.size(); i++) {
                                    Map<String, String> ware = datas.get(i);
                                    for (String key : ATradeApp.stockInfoMap.keySet()) {
                                        if (ATradeApp.stockInfoMap.get(key).get("WAREID").equals(ware.get("WID"))) {
                                            wares.add(ware);
                                        }
                                    }
                                }
                                // Refilled in place because the adapter holds this same list.
                                fragment.wareList.clear();
                                fragment.wareList.addAll(wares);
                                synchronized (fragment.wareAdapter) {
                                    fragment.wareAdapter.notifyDataSetChanged();
                                }
                            } else {
                                AppLog.logError(TAG, "解析品种列表发生失败" + result);
                            }
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            case 10007:
                // The dialog is dismissed before obj is checked, so even an empty reply clears it.
                fragment.progressDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) message.obj;
                        if (CommonUtils.hasState(result)) {
                            if (CommonUtils.isStateOk(result)) {
                                if (result.containsKey("MSG") && result.get("MSG") != null) {
                                    // An OK reply shows the server MSG when present, else a
                                    // generic success text; each failure path uses its own dialog
                                    // callback.
                                    fragment.showDialog(fragment.getActivity(), result.get("MSG").toString());
                                } else {
                                    fragment.showDialog(fragment.getActivity(), "操作成功");
                                }
                            } else {
                                fragment.errorMsgHandler.handleResponse(new BuyDialogCallbackOne(fragment), fragment.getActivity(), result, true);
                            }
                        } else {
                            fragment.errorMsgHandler.handleResponse(new BuyDialogCallbackTwo(fragment), fragment.getActivity(), result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010:
                // Same as 10007, except that MSG must be longer than one character to be shown
                // instead of the generic text.
                fragment.progressDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) message.obj;
                        if (CommonUtils.hasState(result)) {
                            if (CommonUtils.isStateOk(result)) {
                                if (result.containsKey("MSG") && result.get("MSG") != null
                                        && result.get("MSG").toString().length() > 1) {
                                    fragment.showDialog(fragment.getActivity(), result.get("MSG").toString());
                                } else {
                                    fragment.showDialog(fragment.getActivity(), "操作成功");
                                }
                            } else {
                                fragment.errorMsgHandler.handleResponse(new BuyDialogCallbackThree(fragment), fragment.getActivity(), result, true);
                            }
                        } else {
                            fragment.errorMsgHandler.handleResponse(new BuyDialogCallbackFour(fragment), fragment.getActivity(), result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10110: // 最大转让数量
                if (message.obj != null) {
                    try {
                        Map<String, Object> result = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(result)) {
                            // BFNUM is read from the first DATAS entry and must be a String; an
                            // empty DATAS or another type throws, which is logged below.
                            Map<String, Object> data = (Map<String, Object>) ((ArrayList) result.get("DATAS")).get(0);
                            AppLog.logError(TAG, data.toString() + "&&&&&&");
                            // Stored before the range refresh so that transfer mode shows the new
                            // bound.
                            fragment.transferMax = (String) data.get("BFNUM");
                            fragment.updateQuantityRange();
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                        }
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

    // 定义 订阅接收器
    private QuoteReceiver quoteReceiver;
    private IntentFilter filter;
    /**
     * Created in onCreate and given to the loader, which posts its results to it.
     */
    private Handler handler15; //订阅行情 handler
    private LocalBroadcastManager broadcastManager;
    private Intent socketService;
    /**
     * Built in onCreate around handler15; it serves the account, ware and order requests.
     */
    private PatternDataLoader quoteManager;
    /**
     * Package-private so that the static handleResponse can dismiss it through the fragment.
     */
    CustomProgressDialog progressDialog;
    /**
     * Created lazily on the first order click and replaced once it has finished.
     */
    private PlaceOrderTask placeOrderTask;
    IBackService socketHelper;

    /**
     * 监听买入方式的选择变化
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new BuyTypeChangeListener(this);

    /**
     * Built at construction, so it is non-null by the time onResume and onPause use it.
     */
    private ServiceConnection serviceConnection = new BuyServiceConnection(this);
}
