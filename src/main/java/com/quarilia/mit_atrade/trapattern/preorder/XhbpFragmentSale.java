/*
 * Drives a sell-order form: it lists wares in a spinner, shows the chosen ware's quote, keeps the
 * price and quantity inputs, and submits the order. onCreate builds a push receiver, a service
 * intent and a PatternDataLoader tied to uiHandler. onResume registers the receiver, binds the
 * socket service and asks the loader for account and ware data, and onPause undoes the
 * registration and binding. handleQueryMessage sorts replies by their what code, and pushed quotes
 * for the shown ware are merged with the cached quote in ATradeApp.stockInfoMap and drawn by
 * showQuote. Placing an order runs TokenTask, which fetches a token off the UI thread, resets the
 * form, then sends the order through the loader.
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
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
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
 * 卖出下单页面
 */
public class XhbpFragmentSale extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Tag passed to each AppLog call in this class.
     */
    static final String logTag = AppLog.simpleNameOf(XhbpFragmentSale.class, true);

    @BindView(R.id.limit_down)
    TextView limitDown;
    @BindView(R.id.tv_limit_up_price)
    TextView tvLimitUpPrice;
    @BindView(R.id.tv_purchase_price)
    TextView tvPurchasePrice;
    @BindView(R.id.tv_purchase_num)
    TextView tvPurchaseNum;
    @BindView(R.id.tv_sale_price)
    TextView tvSalePrice;
    @BindView(R.id.tv_sale_num)
    TextView tvSaleNum;
    @BindView(R.id.tv_new_price)
    TextView tvNewPrice;
    @BindView(R.id.tv_amount_of_increase)
    TextView tvAmountOfIncrease;
    @BindView(R.id.btn_price_add)
    Button btnPriceAdd;
    @BindView(R.id.btn_price_reduce)
    Button btnPriceReduce;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.btn_price_type)
    Button btnPriceType;
    @BindView(R.id.tv_choosed_agent)
    TextView tvChoosedAgent;
    @BindView(R.id.ll_choose_dealer)
    LinearLayout llChooseDealer;
    @BindView(R.id.rbtn_turn_optimal)
    RadioButton rbtnTurnOptimal;
    @BindView(R.id.rbtn_transfer)
    RadioButton rbtnTransfer;
    @BindView(R.id.rbtn_conclude)
    RadioButton rbtnConclude;
    @BindView(R.id.rbtn_dock)
    RadioButton rbtnDock;
    @BindView(R.id.tv_quantity_range)
    TextView tvQuantityRange;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.btn_buy_recommend)
    Button btnBuyRecommend;
    @BindView(R.id.btn_place_order)
    Button btnPlaceOrder;
    @BindView(R.id.sp_choose_breed)
    Spinner spChooseBreed;

    /**
     * 价格类型：0限价 1市价 2经纪商推荐价
     */
    int priceMode = 0;
    /**
     * Set in TokenTask.onPreExecute from the radio buttons, "A" for conclude, "B" for transfer and
     * "E" otherwise, and sent as TYPE with the order.
     */
    private String tradeType = "A";
    private Handler uiHandler;																// UI线程处理消息
    /**
     * Taken from BUYQTY1 of the last non-null quote shown; it is the upper bound in the
     * conclude-mode range text and stays empty until a quote arrives.
     */
    String buyableQty = "";
    /**
     * Filled from SFNUM of message 10110; the range text shows only its integer part.
     */
    String transferableQty = "";																// 可卖数量
    /**
     * Read from the "position" argument, which newInstance sets to 1.
     */
    private int position = 0;
    /**
     * Backing list of wareAdapter, which holds this same list object, so message 10002 refills it
     * in place instead of replacing it.
     */
    List<Map<String, String>> wareList = new ArrayList<>();
    private boolean hasLoaded = false;
    Unbinder viewUnbinder;																		// 注解绑定对象
    /**
     * The spinner's current row, set in onItemSelected; it is null until a row is chosen, which
     * onResume and the click handlers test before using it.
     */
    Map<String, String> selectedWare;		// 已选品种
    CustomProgressDialog loadingDialog;
    private LocalBroadcastManager broadcastManager;									// 本地广播管理
    IBackService socketClient;																	// 服务对象
    /**
     * Bound in onResume and unbound in onPause, so the service is bound only while the page is
     * resumed.
     */
    private ServiceConnection serviceConnection = new QuoteServiceConnection(this);				// 服务连接监听
    private IntentFilter receiverFilter;														// 本页面广播接收过滤器
    private QuoteReceiver quoteReceiver;														// 本页面广播接收器
    private Intent serviceIntent;																// 启动服务Intent
    SimpleAdapter wareAdapter;
    /**
     * Built around uiHandler, so its query results reach this page as handler messages rather than
     * return values.
     */
    private PatternDataLoader quoteManager;													// 行情及下单接口管理
    /**
     * Kept between clicks: a PENDING task is executed, a RUNNING one is left alone, and a FINISHED
     * one is replaced, because an AsyncTask can execute only once.
     */
    private TokenTask orderTask;																// 获取TOKEN并下单任务
    /**
     * The chosen ware's MINP, set on selection; while it is empty the price step buttons move by
     * 0.01.
     */
    private String priceStep = "";
    /**
     * Set in onPreExecute to "1" when rbtnDock is checked and "0" otherwise, then sent as FLAG.
     */
    private String dockFlag = "";//对接方式

    /**
     * Static, so the value outlives this fragment instance; onResume enters mode 2 when it is
     * non-empty, and both a sent order and the price-type button in mode 2 clear it.
     */
    public static String chosenDealer = ""; // 选中的经销商
    public static String chosenPrice = ""; // 选中的价格
    /**
     * Sent as ORDNO with the next order and cleared right after, so a chosen listing is used for
     * one order only.
     */
    public static String orderNo = ""; // 选中的委托号
    /**
     * Never reassigned in this class, so every order here is sent with BS "S".
     */
    private static String sideCode = "S";//买卖方向：S卖 B买

    /**
     * onCreateView reads the "position" argument back with getArguments(), so the fragment needs
     * the arguments set here.
     */
    public static XhbpFragmentSale newInstance() {
        XhbpFragmentSale f = new XhbpFragmentSale();
        Bundle b = new Bundle();
        b.putInt("position", 1);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds the objects that onResume and onPause reuse: the receiver and its filter for the
     * heartbeat and data push actions, the service intent and the loader. Making them once per
     * instance lets each resume register and each pause unregister the same receiver.
     */
    @Override
    public void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        broadcastManager = LocalBroadcastManager.getInstance(this.context);
        quoteReceiver = new QuoteReceiver();
        serviceIntent = new Intent(context, BackGoService.class);		// 服务Intent
        receiverFilter = new IntentFilter();
        // 添加接收的广播类型
        receiverFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        receiverFilter.addAction("SOCKET_PUSH_DATA_ACTION");

        // The loader below is handed this handler, so the handler has to exist first.
        this.uiHandler = new QueryHandler(this);
        this.quoteManager = new PatternDataLoader(this.uiHandler);	// 行情接口管理
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Needs the arguments from newInstance; a fragment created without them has no Bundle to
        // read here.
        position = getArguments().getInt("position");
        View root = inflater.inflate(R.layout.xhbp_fragment_sale, container, false);

        // Binds every @BindView field and the @OnClick method; viewUnbinder releases them again in
        // onDestroyView.
        viewUnbinder = ButterKnife.bind(this, root);
        rbtnConclude.setOnCheckedChangeListener(checkedListener);
        rbtnTransfer.setOnCheckedChangeListener(checkedListener);
        rbtnTurnOptimal.setOnCheckedChangeListener(checkedListener);

        // checkedListener is attached just above, so checking conclude here already goes through
        // it.
        rbtnConclude.setChecked(true);
        spChooseBreed.setOnItemSelectedListener(this);
        // Each spinner row shows the ware's WID and WNAME; the list stays empty until message
        // 10002 fills it.
        wareAdapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item, new String[]{"WID", "WNAME"}, new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        spChooseBreed.setAdapter(wareAdapter);
        // loadData only acts while stopped is true, so this lets it pick a spinner row later.
        this.stopped = true;

        loadingDialog = CustomProgressDialog.show(getActivity());
        return root;
    }


    /**
     * 显示标准带行情
     *
     * @param map 标准行情数据映射
     */
    private void showQuote(Map<String, String> map) {
        // A null quote, as when stockInfoMap has no entry for the ware, resets every figure to
        // "--" and leaves the price box and text colours as they were.
        if (map == null) {
            this.tvSalePrice.setText("--");
            this.tvSaleNum.setText("--");
            this.tvPurchasePrice.setText("--");
            this.tvPurchaseNum.setText("--");
            this.tvNewPrice.setText("--");
            this.tvAmountOfIncrease.setText("--");
        } else {
            // 卖出行情
            this.buyableQty = map.get("BUYQTY1");
            // Only the exact strings "0.00" and "0" count as zero; any other text, "0.000" for
            // one, is shown as sent.
            if ("0.00".equals(map.get("SALPRICE1")) || "0".equals(map.get("SALPRICE1"))) {
                this.tvSalePrice.setText("--");
            } else {
                this.tvSalePrice.setText(map.get("SALPRICE1"));
            }

            if ("0.00".equals(map.get("BUYPRICE1")) || "0".equals(map.get("BUYPRICE1"))) {
                this.tvPurchasePrice.setText("--");
            } else {
                this.tvPurchasePrice.setText(map.get("BUYPRICE1"));
            }

            if ("0.00".equals(map.get("NEWPRICE")) || "0".equals(map.get("NEWPRICE"))) {
                this.tvNewPrice.setText("--");
            } else {
                this.tvNewPrice.setText(map.get("NEWPRICE"));
            }

            // Quantities are blanked only on the exact string "0".
            if ("0".equals(map.get("SALQTY1"))) {
                this.tvSaleNum.setText("--");
            } else {
                this.tvSaleNum.setText(map.get("SALQTY1"));
            }

            if ("0".equals(map.get("BUYQTY1"))) {
                this.tvPurchaseNum.setText("--");
            } else {
                this.tvPurchaseNum.setText(map.get("BUYQTY1"));
            }

            // The price field is prefilled from the first non-zero of NEWPRICE, SALPRICE1 and
            // SETPRICE. If all three are zero, the selected ware's DOWNPRICE is used. Example:
            // NEWPRICE "0", SALPRICE1 "12.50" gives 12.50. Only an empty box (a newly chosen ware)
            // or market mode is filled: a typed or chosen price stays when a quote is pushed.
            if (priceMode == 1 || etPrice.getText().toString().trim().isEmpty()) {
            if ("0.00".equals(map.get("NEWPRICE")) || "0".equals(map.get("NEWPRICE"))) {
                if (!"0.00".equals(map.get("SALPRICE1")) && !"0".equals(map.get("SALPRICE1"))) {
                    etPrice.setText(map.get("SALPRICE1"));
                } else {
                    if (!"0.00".equals(map.get("SETPRICE")) && !"0".equals(map.get("SETPRICE"))) {
                        etPrice.setText(map.get("SETPRICE"));
                    } else {
                        this.etPrice.setText(selectedWare.get("DOWNPRICE"));
                    }
                }
            } else {
                this.etPrice.setText(map.get("NEWPRICE"));
            }
            }


            // ZDF "--" is shown as it is; any other value is rounded to two places with a percent
            // sign added, so "1.236" shows "1.24%".
            if ("--".equals(map.get("ZDF"))) {
                this.tvAmountOfIncrease.setText("--");
            } else {
                this.tvAmountOfIncrease.setText(roundToTwoDecimals(map.get("ZDF")) + "%");
            }

            // Both strings must parse, so a missing or non-numeric price or SETPRICE throws here;
            // that skips the colouring and range update below, and in QuoteReceiver the
            // surrounding catch logs it.
            this.setPriceColor(this.tvSalePrice, map.get("SALPRICE1"), map.get("SETPRICE"));
            this.setPriceColor(this.tvPurchasePrice, map.get("BUYPRICE1"), map.get("SETPRICE"));
            this.setPriceColor(this.tvNewPrice, map.get("NEWPRICE"), map.get("SETPRICE"));

            // ZDF must be present, since startsWith is called on it: a leading minus gives green,
            // exactly "0" black, and anything else red, so "0.00" is red.
            if (map.get("ZDF").startsWith("-")) {
                this.tvAmountOfIncrease.setTextColor(Color.GREEN);
            } else {
                if (map.get("ZDF").equals("0")) {
                    this.tvAmountOfIncrease.setTextColor(Color.BLACK);
                } else {
                    this.tvAmountOfIncrease.setTextColor(Color.RED);
                }
            }

            // "--" starts with a minus and so has just been coloured green; this sets it back to
            // red.
            if ("--".equals(this.tvAmountOfIncrease.getText().toString())) {
                this.tvAmountOfIncrease.setTextColor(Color.RED);
            }
        }
        // Runs in both branches so the conclude range follows the BUYQTY1 just stored.
        this.updateQuantityRange();
    }

    /**
     * Parses with NumberUtil.parseDouble, rounds half up to two places through BigDecimal and
     * prints the double, so trailing zeros drop: 3.1 shows "3.1", not "3.10".
     */
    private static String roundToTwoDecimals(String num) {
        double price = NumberUtil.parseDouble(num);
        BigDecimal bd = new BigDecimal(price);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(bd.doubleValue());
    }

    /**
     * 设置行情价格对应的textview颜色
     */
    private static void setPriceColor(TextView priceView, String price, String settlementPrice) {
        // Both strings must parse as numbers. A price below the settlement shows green, equal
        // shows black and above shows red, as 涨幅 does.
        if (Double.parseDouble(settlementPrice) > Double.parseDouble(price)) {
            priceView.setTextColor(Color.GREEN);
        } else if (Double.parseDouble(settlementPrice) == Double.parseDouble(price)) {
            // The comparison is on parsed doubles, so "12.5" and "12.50" count as equal and give
            // black.
            priceView.setTextColor(Color.BLACK);
        } else if (Double.parseDouble(settlementPrice) < Double.parseDouble(price)) {
            priceView.setTextColor(Color.RED);
        }
    }

    /**
     * Registers the push receiver and binds the socket service, the pair onPause undoes, then asks
     * for account data and, once a ware is chosen, its details. With conclude checked and
     * chosenDealer non-empty it enters mode 2, showing the dealer, filling the price and disabling
     * the price controls.
     */
    @Override
    public void onResume() {
        super.onResume();

        this.broadcastManager.registerReceiver(quoteReceiver, receiverFilter);		// 注册广播接收器
        this.context.bindService(serviceIntent, serviceConnection, (Context.BIND_AUTO_CREATE));	// 绑定Socket通信服务

        this.quoteManager.queryAccount();
        if (selectedWare != null && selectedWare.size() > 0) {
            this.quoteManager.queryWare(selectedWare.get("WID"));
        }
        // The recommend button and the dealer row only appear in conclude mode.
        if (rbtnConclude.isChecked()) {
            btnBuyRecommend.setVisibility(View.VISIBLE);
            if (!"".equals(XhbpFragmentSale.chosenDealer)) {
                this.priceMode = 2;
                tvChoosedAgent.setText(XhbpFragmentSale.chosenDealer);
                // A non-empty box in mode 2 is not overwritten by showQuote, which fills the price
                // only in market mode or when the box is empty, so the chosen price survives later
                // pushes.
                etPrice.setText(XhbpFragmentSale.chosenPrice);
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
        btnBuyRecommend.setText("卖出推荐");
        btnPlaceOrder.setText("卖出下单");

    }



    @Override
    public void onPause() {
        super.onPause();

        // The three fields are set in onCreate, so this check passes whenever onCreate has run,
        // keeping each unbind and unregister paired with onResume.
        if ((this.serviceConnection != null) && (this.quoteReceiver != null) && (this.broadcastManager != null)) {
            this.context.unbindService(serviceConnection);
            this.broadcastManager.unregisterReceiver(quoteReceiver);
        }
    }

    /**
     * Runs when the user or loadData picks a row: it shows the limit prices, stores the price
     * step, shows the cached quote, then starts a subscription thread and queries the ware's
     * details.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.selectedWare = ((Map<String, String>) spChooseBreed.getSelectedItem());

		/* 显示标准带行情 */
        this.tvLimitUpPrice.setText(roundToTwoDecimals(selectedWare.get("UP")));
        this.limitDown.setText(roundToTwoDecimals(selectedWare.get("DOWN")));

		/* 最小变动价位 */
        this.priceStep = selectedWare.get("MINP");

        // Two lookups find the cached quote: cacheMapN maps the ware id to an entry whose KEY
        // indexes stockInfoMap. A ware missing from cacheMapN throws here, while one missing from
        // stockInfoMap gives null, which showQuote draws as dashes.
        Map<String, String> quote = ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(selectedWare.get("WID")).get("KEY"));
        etPrice.setText(""); // the new ware's quote fills in its default price
        showQuote(quote);

		/* 新起服务器订阅新增品种 */
        if (selectedWare != null) {
            // A new thread is started on every selection, handed this fragment through
            // QuoteSubscribeTask.
            Thread sub = new Thread(new QuoteSubscribeTask(this));
            sub.start();

			/* 查询品种信息 */
            this.quoteManager.queryWare(selectedWare.get("WID"));
            AppLog.logError(logTag, "!!!!!当前选中的品种" + selectedWare.toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 报价类型切换时恢复为非市价：价格框重新可输入
     */
    final void updateJoinPriceBtns() {
        // Restores limit mode and re-enables the box but, unlike the price-type button, leaves the
        // step buttons and button images as they are.
        priceMode = 0;
        etPrice.setEnabled(true);
    }

    /**
     * 更改数量文本范围
     */
    final void updateQuantityRange() {
        // With conclude checked the bound is buyableQty as received; with transfer checked it is
        // the integer part of transferableQty; with neither checked the text is left unchanged.
        AppLog.logError(logTag, buyableQty + "....." + transferableQty);
        if (rbtnConclude.isChecked()) {
            tvQuantityRange.setText("数量范围: 0-" + buyableQty);
        } else if (rbtnTransfer.isChecked()) {
            if (!"".equals(transferableQty)) {
                // Takes the part before the first dot, so "150.00" and "150" both show 150; a
                // non-numeric value throws NumberFormatException.
                tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(transferableQty.split("\\.")[0]));
            } else {
                tvQuantityRange.setText("数量范围: 0-");
            }
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected final void loadData() {
		/* 显示匹配的品种信息 */
        if ((this.visible) && (this.stopped) && (this.spChooseBreed != null) && (this.spChooseBreed.getSelectedItem() != null)) {
            // Selects the spinner row whose WID matches the loader entity's ware id. The row is
            // set only when it differs from the current one, to avoid a needless onItemSelected.
            if ((wareList != null) && (selectedWare != null) && (quoteManager.getEntity() != null) && quoteManager.getEntity().getWareId() != null) {
                // The loop has no break, so if several rows share the WID the last of them is
                // selected.
                for (int i = 0; i < wareList.size(); i++) {
                    if (quoteManager.getEntity().getWareId().equals(wareList.get(i).get("WID"))) {
                        if (this.spChooseBreed.getSelectedItemPosition() != i) {
                            // Passing true animates the change, and the new selection goes through
                            // onItemSelected like a user's pick.
                            this.spChooseBreed.setSelection(i, true);
                        }
                    }
                }
            }
        }
    }



    @Override
    public void onClick(View view) {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ButterKnife clears the bound view fields here, so nothing may touch them after the view
        // is destroyed.
        this.viewUnbinder.unbind();
    }

    /**
     * A field initializer, so the listener exists at construction, before onCreateView attaches it
     * to the radio buttons.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new SaleTypeChangeListener(this);

    /**
     * <b>内部类：</b><br>
     * Token获取任务
     */
    private final class TokenTask extends AsyncTask<Object, Object, Map<String, Object>> {
        /**
         * Copied from the quantity box in onPreExecute, because onPostExecute clears the box
         * before it builds the order.
         */
        private String orderNum = "";

        @Override
        protected Map<String, Object> doInBackground(Object... arg0) {
            // Runs off the UI thread; if the call throws, the empty map is returned and
            // onPostExecute goes by whether CommonUtils finds a state in it.
            XhbpRequestAdapter adapter = new XhbpRequestAdapter();
            Map<String, Object> resMap = new HashMap<>();
            try {
                resMap = adapter.fetchServerTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resMap;
        }

        @Override
        protected final void onPostExecute(Map<String, Object> resMap) {
            // A good state with a TOKEN sends the order, a bad state goes to errorMsgHandler, and
            // a null map, a map without a state or a missing TOKEN shows a toast with the map.
            if (resMap != null) {
                if (CommonUtils.hasState(resMap)) {
                    if (CommonUtils.isStateOk(resMap)) {
                        // On a good state the form is reset before the order is sent. The quantity
                        // is cleared, limit mode and the step buttons are restored, and the chosen
                        // dealer is cleared. The order goes at the price mode it was placed in.
                        etNum.setText("");
                        // The mode is copied before the reset below sets it to 0, so a market
                        // order still goes out with PRICE "0".
                        final int orderPriceMode = priceMode;
                        priceMode = 0;
                        btnPriceType.setBackgroundResource(R.drawable.xian);
                        chosenDealer = "";
                        chosenPrice = "";
                        llChooseDealer.setVisibility(View.GONE);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        updateQuantityRange();
                        // 获取token
                        if (resMap.containsKey("TOKEN")
                                && resMap.get("TOKEN") != null) {
                            String token = resMap.get("TOKEN").toString();
                            // 下单参数
                            Map<String, String> params = new HashMap<>();
                            // TRADERNO and TRADEPWD come from the OTC TradeRecord's getTradeTime
                            // and getBuyOrSell, and WAREID from the spinner row chosen when the
                            // reply arrives.
                            TradeRecord t = ATradeApp.patternRegistry
                                    .getEntry(ATradePattern.EnumPattern.OTC);
                            params.put("TOKEN", token);
                            params.put("TRADERNO", t.getTradeTime());
                            params.put("TRADEPWD", t.getBuyOrSell());
                            params.put("WAREID",
                                    selectedWare.get("WID"));
                            params.put("ORDNO", orderNo);
                            orderNo = ""; // the chosen listing goes with this order only, as the dealer above
                            params.put("NUM", orderNum);// 下单数量
                            params.put("TYPE", tradeType);// A成交 B转让 E其他
                            params.put("FLAG", dockFlag);//对接方式
                            params.put("BS", sideCode);// S卖
                            // Outside market mode the box text is sent as trimmed, with no numeric
                            // check here.
                            if (orderPriceMode == 1) {
                                params.put("PRICE", "0");
                            } else {
                                params.put("PRICE",
                                        etPrice.getText().toString().trim());
                            }
                            CustomProgressDialog.setTitle("操作已经提交");
                            CustomProgressDialog.setMessage("请稍候……");
                            // handleQueryMessage dismisses this dialog when message 10007 or 10010
                            // arrives.
                            loadingDialog.show();
                            quoteManager.queryMap(params);  //卖出下单
                        } else {
                            showToast("获取TOKEN失败" + resMap);
                        }
                    } else {
                        //弹出错误提示
                        errorMsgHandler.handleResponse(null, getActivity(), resMap, true);
                    }
                } else {
                    showToast("获取TOKEN发生异常" + resMap);
                }
            } else {
                showToast("获取TOKEN失败" + resMap);
            }
            super.onPostExecute(resMap);
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the views can be read here; the
            // quantity, trade type and dock flag are fixed now for the order built later.
            this.orderNum = etNum.getText().toString().trim();
            if (rbtnConclude.isChecked()) {
                tradeType = "A";
            } else if (rbtnTransfer.isChecked()) {
                tradeType = "B";
            } else {
                tradeType = "E";
            }
            if (rbtnDock.isChecked()) {
                dockFlag = "1";
            } else {
                dockFlag = "0";
            }
        }
    }

    /**
     * <b>内部广播接收器：</b><br>
     * 行情"推送"广播接收器定义
     *
     */
    private final class QuoteReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent i) {
            // The filter also passes heartbeat broadcasts, and this check ignores them.
            if (i.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                AppLog.logInfo(logTag, "UI端收到标准行情广播");
                // Each pushed entry for the ware on show is merged with its cached quote and
                // drawn; entries for other wares are only logged. Any exception, for one an
                // unselected spinner or a ware missing from cacheMapN, is caught and logged.
                List<SerializableMap> list = (List<SerializableMap>) i.getSerializableExtra("message");
                try {
                    if(!CollectionUtils.isEmpty(list)) {
                        for (int j = 0; j < list.size(); j++) {
                            Map<String, String> pushMsg = list.get(j).getMap();
                            if (((Map<String, String>) spChooseBreed.getSelectedItem()).get("WID").equals(pushMsg.get("WAREID"))) {
                                // The merged map is put into the pushed one: shared keys keep the
                                // pushed value, keys only the cache has are added, and RAISELOSE
                                // and ZDF come in when NEWPRICE was pushed. The cached map in
                                // stockInfoMap is not changed.
                                pushMsg.putAll(mergeQuote(ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(pushMsg.get("WAREID")).get("KEY")), pushMsg));
                                showQuote(pushMsg);
                            } else {
                                AppLog.logInfo(logTag, "接收数据不是当前查看品种");
                            }
                        }
                    }else{
                        AppLog.logDebug(logTag, "收到标准行情数据为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logError(logTag, "解析标准行情响应发生异常：" + e.getMessage());
                }
            }
        }
    }

    /**
     * 融合推送行情
     */
    public static Map<String, String> mergeQuote(Map<String, String> oldQuote, Map<String, String> newQuote) {
        // Builds a new map over oldQuote's keys, taking the pushed value where one exists, so keys
        // found only in newQuote are left out. oldQuote must be non-null, and toString is called
        // on each value taken, so a null value throws.
        Map<String, String> mergeMap = new HashMap<>();
        for (Object o : oldQuote.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (newQuote.containsKey(entry.getKey())) {
                mergeMap.put(entry.getKey().toString(), newQuote.get(entry.getKey()).toString());
            } else {
                mergeMap.put(entry.getKey().toString(), entry.getValue().toString());
            }
        }
        //处理涨跌 = 最新价 - 结算价，涨跌幅 = (最新价 - 结算价) / 结算价
        if (newQuote.containsKey("NEWPRICE")) {
            mergeMap.put("RAISELOSE", "" + DecimalMath.subtract2(
                    NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")),
                    NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE")))
            );
            AppLog.logInfo(logTag, "新行情：" + newQuote.toString());
            AppLog.logInfo(logTag, "本地行情：" + oldQuote.toString());
            // With NEWPRICE 10.5 and SETPRICE 10 the change is 0.5 and the rate passed to
            // toPercentString is 0.5 / 10 = 0.05; SETPRICE always comes from the cached quote.
            mergeMap.put("ZDF", "" + DecimalMath.toPercentString(
                            DecimalMath.divide2(
                                    DecimalMath.subtract2(
                                            NumberUtil.parseDoubleValue(newQuote.get("NEWPRICE")),
                                            NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE"))
                                    ), NumberUtil.parseDoubleValue(oldQuote.get("SETPRICE"))
                            )
                    )
            );
        }
        return mergeMap;
    }

    /**
     * 处理减小按钮事件
     */
    private void handleReduceButtonEvent(View view) {
        // An empty or non-numeric price has nothing to step from and is left as it is.
        if (!NumberUtil.isNumeric(etPrice.getText().toString().trim())) return;
        // Prices of zero or below are not stepped down but are still rounded and written back.
        // Example: 12.5 with MINP 0.05 gives 12.45; a MINP that is not a number throws.
        double reducePrice = Double.parseDouble(etPrice.getText().toString().trim());
        if (reducePrice > 0) {
            if (!"".equals(priceStep)) {
                reducePrice -= Double.parseDouble(priceStep);
            } else {
                reducePrice -= 0.01;
            }
        }
        BigDecimal bd = new BigDecimal(reducePrice);
        // Rounding to three places removes binary noise such as 12.450000000000001, and printing
        // the double drops trailing zeros, so 12.450 shows "12.45".
        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        etPrice.setText(String.valueOf(bd.doubleValue()));
    }

    /**
     * 注解绑定按钮选择切换事件
     */
    @OnClick({R.id.rbtn_conclude,
            R.id.rbtn_transfer,
            R.id.btn_price_type,
            R.id.btn_price_add,
            R.id.btn_price_reduce,
            R.id.btn_buy_recommend,
            R.id.btn_place_order
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Gives the same range text as updateQuantityRange for this mode.
            case R.id.rbtn_conclude://成交
                tvQuantityRange.setText("数量范围: 0-" + buyableQty);
                break;
            case R.id.rbtn_transfer://转让
                if (!"".equals(transferableQty)) {
                    tvQuantityRange.setText("数量范围：0-" + Integer.parseInt(transferableQty.split("\\.")[0]));
                } else
                    tvQuantityRange.setText("数量范围: 0-");
                break;
            case R.id.btn_price_reduce:
                handleReduceButtonEvent(view);
                break;
            case R.id.btn_price_type://限市价
                // The price-type button cycles: limit goes to market and disables the price
                // controls, market goes back to limit, and dealer mode goes to limit while
                // clearing the chosen dealer, price and order number.
                switch (priceMode) {
                    case 0:
                        priceMode = 1;
                        this.btnPriceType.setBackgroundResource(R.drawable.shi);
                        btnPriceAdd.setEnabled(false);
                        btnPriceReduce.setEnabled(false);
                        etPrice.setEnabled(false);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce1);
                        break;
                    case 1:
                        priceMode = 0;
                        this.btnPriceType.setBackgroundResource(R.drawable.xian);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        break;
                    case 2:
                        priceMode = 0;
                        XhbpFragmentSale.chosenDealer = "";
                        XhbpFragmentSale.chosenPrice = "";
                        XhbpFragmentSale.orderNo = "";
                        this.btnPriceType.setBackgroundResource(R.drawable.xian);
                        this.llChooseDealer.setVisibility(View.GONE);
                        btnPriceAdd.setEnabled(true);
                        btnPriceReduce.setEnabled(true);
                        etPrice.setEnabled(true);
                        btnPriceAdd.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        btnPriceReduce.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);
                        break;
                }
                break;
            case R.id.btn_price_add:
                // Steps like handleReduceButtonEvent, by MINP or 0.01 with three-place rounding,
                // but also steps up from zero or a negative price.
                if (!NumberUtil.isNumeric(etPrice.getText().toString().trim())) break;
                double addprice = Double.parseDouble(etPrice.getText().toString().trim());
                if (!"".equals(priceStep)) {
                    addprice += Double.parseDouble(priceStep);
                } else {
                    addprice += 0.01;
                }
                BigDecimal b = new BigDecimal(addprice);
                b = b.setScale(3, BigDecimal.ROUND_HALF_UP);
                etPrice.setText(String.valueOf(b.doubleValue()));
                break;

		    case R.id.btn_buy_recommend: // 卖出推荐
                if (selectedWare != null) {
                    Intent intent = new Intent(getActivity(),
                             XhbpBuyingRecommend.class);
                    // The recommendation screen gets the ware id, its name and a side flag of "s".
                    intent.putExtra("wareId", selectedWare.get("WID"));
                    intent.putExtra("wareName",selectedWare.get("WNAME"));
                    intent.putExtra("bs", "s");
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_place_order://下单
                if (this.selectedWare != null) {
                    if(this.orderTask == null) {
                        this.orderTask = new TokenTask();
                    }
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        // A click while the task is RUNNING does nothing, so a quick double tap
                        // sends one order.
                        if (orderTask.getStatus() == AsyncTask.Status.PENDING) {
                            orderTask.execute();
                        } else if (orderTask.getStatus() == AsyncTask.Status.RUNNING) {
                            // 正在运行时
                        } else if (orderTask.getStatus() == AsyncTask.Status.FINISHED) {
                            orderTask = new TokenTask();
                            orderTask.execute();
                        }
                    } else {
                        showToast(R.string.network_except);// 网络不可用
                    }
                } else {
                    Toast.makeText(context, "请选择品种", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 页面不可见时回调
     */
    @Override
    public final void onInvisible() {
        super.onInvisible();
    }

    /**
     * 处理接口返回的消息
     */
    final void handleQueryMessage(Message message) {
        // Sorts replies by what code: 10002 fills the ware list, 10007 and 10010 close the loading
        // dialog and show a result, 10110 sets the transferable quantity, and other codes are
        // ignored.
        switch (message.what) {
            case 10002: // 品种列表
                if (message.obj != null) {
                    try {
                        Map<String, Object> resMap = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(resMap)) {
                            List<Map<String, String>> datas = (ArrayList<Map<String, String>>) resMap.get("DATAS");
                            if (datas != null && datas.size() > 0) {
                                // Keeps only wares whose WID equals the WAREID of some entry in
                                // stockInfoMap; a ware matched by several entries is added once
                                // per match, and an entry without WAREID throws and is logged
                                // below.
                                List<Map<String, String>> wares = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    Map<String, String> ware = datas.get(i);
                                    for (String key : ATradeApp.stockInfoMap.keySet()) {
                                        if (ATradeApp.stockInfoMap.get(key).get("WAREID").equals(ware.get("WID"))) {
                                            wares.add(ware);
                                        }
                                    }
                                }
                                // Cleared and refilled in place because wareAdapter holds this
                                // list; an empty or missing DATAS leaves the old rows.
                                wareList.clear();
                                wareList.addAll(wares);
                                synchronized (wareAdapter) {
                                    wareAdapter.notifyDataSetChanged();
                                }
                            } else {
                                AppLog.logError(logTag, "解析品种列表发生失败" + resMap);
                            }
                        } else {
                            errorMsgHandler.handleResponse(null, context, resMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(logTag, "解析品种列表发生异常");
                    }
                }
                break;
            case 10007:
                // Dismissed before the null check, so even an empty message closes the dialog.
                loadingDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map<String, Object> resMap = (Map<String, Object>) message.obj;
                        if (CommonUtils.hasState(resMap)) {
                            if (CommonUtils.isStateOk(resMap)) {
                                if (resMap.containsKey("MSG") && resMap.get("MSG") != null) {
                                    showDialog(getActivity(), resMap.get("MSG").toString());
                                } else {
                                    showDialog(getActivity(), "操作成功");
                                }
                            } else {
                                errorMsgHandler.handleResponse(new SaleDialogCallbackOne(this), getActivity(), resMap, true);
                            }
                        } else {
                            errorMsgHandler.handleResponse(new SaleDialogCallbackTwo(this), getActivity(), resMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10010:
                loadingDialog.dismiss();
                if (message.obj != null) {
                    try {
                        Map<String, Object> resMap = (Map<String, Object>) message.obj;
                        if (CommonUtils.hasState(resMap)) {
                            if (CommonUtils.isStateOk(resMap)) {
                                // Unlike 10007, a MSG of one character or less is replaced with
                                // the default success text.
                                if (resMap.containsKey("MSG") && resMap.get("MSG") != null
                                        && resMap.get("MSG").toString().length() > 1) {
                                    showDialog(getActivity(), resMap.get("MSG").toString());
                                } else {
                                    showDialog(getActivity(), "操作成功");
                                }
                            } else {
                                errorMsgHandler.handleResponse(new SaleDialogCallbackThree(this), getActivity(), resMap, true);
                            }
                        } else {
                            errorMsgHandler.handleResponse(new SaleDialogCallbackFour(this), getActivity(), resMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10110: // 可转让数量
                if (message.obj != null) {
                    try {
                        Map<String, Object> resMap = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(resMap)) {
                            // Only the first row of DATAS is read; an empty list, or an SFNUM that
                            // is not a String, throws and is logged below.
                            Map<String, Object> data = (Map<String, Object>) ((ArrayList) resMap.get("DATAS")).get(0);
                            AppLog.logError(logTag, data.toString() + "&&&&&&");
                            transferableQty = (String) data.get("SFNUM");
                            updateQuantityRange();
                        } else {
                            errorMsgHandler.handleResponse(null, context, resMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(logTag, "解析数据异常");
                    }
                }
                break;
            default:
                break;
        }
    }

}
