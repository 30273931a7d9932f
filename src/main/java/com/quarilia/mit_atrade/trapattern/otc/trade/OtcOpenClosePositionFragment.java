/*
 * Drives the OTC order screen, where the user picks a ware, a direction and a price mode, fills in
 * price and quantity with an optional stop-loss, take-profit or deal point difference, and
 * confirms an order. Selecting a ware starts WareDetailTask, which loads quantity limits and the
 * price step and then calls OtcTradeRequester.queryWares. Each new quote, whether from
 * handleTradeMessage or a socket push, refreshes buyPrice and salePrice and starts DiffTask, which
 * derives the allowed price band and the stop distances. Confirming runs TokenTask, and its result
 * builds the request map sent through OtcTradeRequester. Results return as Message codes to
 * handleTradeMessage, which refills the ware, counterparty and paged position lists that the click
 * handlers read.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.market.prefs.ListPreference;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;
import com.quarilia.mit_atrade.trapattern.otc.adapter.OtcOwnExpandableAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开平仓接口页面
 */
public class OtcOpenClosePositionFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    static final String logTag = AppLog.simpleNameOf(OtcOpenClosePositionFragment.class, true);

    /**
     * Smallest price change, used to floor the stop bounds and the price band to whole steps. It
     * is static, so it holds the last parsed MINCHANGEPRICE across fragment instances and stays
     * null until DiffTask first parses one; updateStopLimits does nothing while it is null.
     */
    static Double minChangePrice = null;
    /**
     * These adapters are public and static, but onCreateView replaces both with adapters bound to
     * this instance's lists, and each direction click rebinds salesmanAdapter to sellerList or
     * buyerList. Handler cases 11000 and 12000 lock these adapters and notify them after refilling
     * the lists.
     */
    public static SimpleAdapter financierAdapter;
    public static SimpleAdapter salesmanAdapter;

    /**
     * Point offsets parsed by DiffTask from BUYMAXDIFPOINT, BUYMINDIFPOINT, SALEMAXDIFPOINT and
     * SALEMINDIFPOINT. They widen buyPrice and salePrice into the band shown in price-input mode.
     * Being static, each keeps its previous value whenever a response lacks a numeric replacement.
     */
    private static Double buyMaxDiffPoint = 0.0;
    private static Double buyMinDiffPoint = 0.0;
    private static Double saleMaxDiffPoint = 0.0;
    private static Double saleMinDiffPoint = 0.0;

    /**
     * Band edges as display text. selectWare resets them to "0", DiffTask fills them from the
     * quotes and offsets, the quote labels show them in price-input mode, and the price step
     * buttons use them as the starting price when the field holds no number.
     */
    private static String buyMaxPriceText = "";
    private static String buyMinPriceText = "";
    private static String saleMaxPriceText = "";
    private static String saleMinPriceText = "";

    /** The view list. */
    private List<View> views = new ArrayList<View>();
    /**
     * Read from the "type" argument in onCreateView. 0 is the opening flow; any other value makes
     * the quantity controls and the order button use hold quantities and the ISMKFLAT branch, and
     * the value 1 also blocks switching the price mode.
     */
    private int tradeType;

    LinearLayout mainLayout;
    LinearLayout positionPanel;
    private RadioGroup tradeTypeGroup;
    RadioButton buyRadio;
    private RadioButton saleRadio;
    /**
     * Order price. It is editable only in price-input mode on a ware whose WARESTATUS is not "2";
     * in best-price mode it is locked and shows the quote for the checked direction.
     */
    EditText priceInput;
    private Button priceTypeButton;
    /**
     * Order quantity. It is enabled once WareDetailTask or a direction click finds a non-zero
     * allowance for the current direction and flow.
     */
    EditText numInput;
    /**
     * Shows the allowance for the current direction: the max buy or sell quantity when opening,
     * the opposite hold when closing.
     */
    private TextView maxAvailableLabel;
    private Button priceReduceButton;
    private Button priceRaiseButton;
    private Button numReduceButton;
    private Button numRaiseButton;

    /**
     * Each price is split into NumberUtil.dropLastTwo and NumberUtil.lastTwoChars. In best-price
     * mode they show salePrice and buyPrice; in price-input mode they show the band edges for the
     * checked direction.
     */
    private TextView salePriceBigLabel;
    private TextView salePricePointLabel;
    private TextView buyPriceBigLabel;
    private TextView buyPricePointLabel;
    /**
     * Captions above the quote labels: the string resources for sale and buy price in best-price
     * mode, "小于：" and "大于：" in price-input mode.
     */
    private TextView salePriceTipLabel;
    private TextView buyPriceTipLabel;

    /**
     * Deal point difference row. It is visible only in best-price mode, and its input is editable
     * only while maxDiffCheck is ticked.
     */
    private LinearLayout maxDiffLayout;
    CheckBox maxDiffCheck;
    private EditText maxDiffInput;
    private TextView maxDiffLabel;
    private TextView maxDiffTipLabel;

    /**
     * Stop-loss and take-profit rows, visible only in price-input mode. Each row pairs a checkbox
     * with an entry field and a read-only tip field holding the computed bound.
     */
    private LinearLayout downUpPriceLayout;
    CheckBox lossCheck;
    private TextView lossLabel;
    private EditText lossPriceInput;
    /**
     * Holds the comparison sign for the stop-loss, " < " for buy and " > " for sell, matching the
     * rule enforced at order time.
     */
    TextView lossTipLabel;
    EditText lossTipInput;

    CheckBox gainCheck;
    private TextView gainLabel;
    private EditText gainPriceInput;
    TextView gainTipLabel;
    EditText gainTipInput;

    Button orderButton;

    /** The maximum deal point difference. */
    private double maxDiffPoint;

    /** The progress dialog. */
    CustomProgressDialog progressDialog;

    /**
     * Creates a new instance with trade type 0.
     *
     * @return the new fragment
     */
    public static OtcOpenClosePositionFragment newInstance() {

        OtcOpenClosePositionFragment fragment = new OtcOpenClosePositionFragment();
        Bundle b = new Bundle();
        // onCreateView reads this key back into tradeType, so this factory always produces the
        // opening flow.
        b.putInt("type", 0);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Recomputes the stop-loss and take-profit bounds from the entered limit price.
     *
     * @param price the entered price
     */
    void updateStopLimits(String price) {
        // The method works only in price-input mode and only once both quotes and every distance
        // from DiffTask are known; otherwise the previous bounds stay unchanged. Callers pass the
        // entered price text.
        if (salePrice != null && buyPrice != null && maxDiffPointValue != null && buyTakeProfitDc != null
                && saleStopLossDc != null && saleTakeProfitDc != null && minChangePrice != null && marketPriceMode) {
            // spread is the absolute gap between the two quotes. A buy price is shifted down by it
            // and a sell price up by it, so each bound is measured from this shifted base. E.g.
            // buyPrice "100.5" and salePrice "100.0" give a spread of 0.5, and a buy typed at 101
            // gives basePrice 100.5.
            double spread = Math.abs(DecimalMath.subtract2(NumberUtil.parseDoubleValue(buyPrice),
                    NumberUtil.parseDoubleValue(salePrice)));
            double basePrice;
            if (buyRadio.isChecked()) {
                basePrice = NumberUtil.parseDoubleValue(price) - spread;
            } else {
                basePrice = spread + NumberUtil.parseDoubleValue(price);
            }
            if (buyRadio.isChecked()) {
                // Buy stop-loss bound is basePrice minus maxDiffPointValue (parsed from
                // BUYZHISUNDC), floored to a whole number of minChangePrice steps. E.g. base
                // 100.5, distance 2 and step 0.2 give 98.5; floor(98.5 / 0.2) = floor(492.5) =
                // 492, so the bound is 98.4. At order time a buy stop-loss must be below it.
                buyLossLimit = basePrice - maxDiffPointValue;
                // A bound of zero or less is still stored but not shown, so the tip label and the
                // tip input keep their previous text.
                if (buyLossLimit > 0) {
                    buyLossLimit = Math.floor(buyLossLimit / minChangePrice) * minChangePrice;
                    lossTipLabel.setText(" < ");
                    if (lossCheck.isChecked()) {
                        // The bound is written to the tip input only while the stop-loss box is
                        // ticked; updateLossTip shows it later if the box is ticked afterwards.
                        // Without a priceFormat, NumberUtil.setScaleRound rounds to priceScale.
                        lossTipInput.setText(priceFormat == null ? NumberUtil.setScaleRound("" + buyLossLimit, priceScale)
                                : priceFormat.format(buyLossLimit));
                    }
                }
            } else {
                // Sell stop-loss bound sits above the base by saleStopLossDc and is floored the
                // same way. At order time a sell stop-loss must be strictly above it.
                saleLossLimit = saleStopLossDc + basePrice;
                if (saleLossLimit > 0) {
                    saleLossLimit = Math.floor(saleLossLimit / minChangePrice) * minChangePrice;
                    lossTipLabel.setText(" > ");
                    if (lossCheck.isChecked()) {
                        lossTipInput.setText(priceFormat == null ? NumberUtil.setScaleRound("" + saleLossLimit, priceScale)
                                : priceFormat.format(saleLossLimit));
                    }
                }
            }
            if (buyRadio.isChecked()) {
                // Take-profit bounds mirror the stop-loss: for a buy, the base plus
                // buyTakeProfitDc (the order must be above it); for a sell, the base minus
                // saleTakeProfitDc (the order must be below it). Both are floored to
                // minChangePrice steps.
                buyGainLimit = basePrice + buyTakeProfitDc;
                if (buyGainLimit > 0) {
                    buyGainLimit = Math.floor(buyGainLimit / minChangePrice) * minChangePrice;
                    gainTipLabel.setText(" > ");
                    if (gainCheck.isChecked()) {
                        gainTipInput.setText(priceFormat == null ? NumberUtil.setScaleRound("" + buyGainLimit, priceScale)
                                : priceFormat.format(buyGainLimit));
                    }
                }
            } else {
                saleGainLimit = basePrice - saleTakeProfitDc;
                if (saleGainLimit > 0) {
                    saleGainLimit = Math.floor(saleGainLimit / minChangePrice) * minChangePrice;
                    gainTipLabel.setText(" < ");
                    if (gainCheck.isChecked()) {
                        gainTipInput.setText(priceFormat == null ? NumberUtil.setScaleRound("" + saleGainLimit, priceScale)
                                : priceFormat.format(saleGainLimit));
                    }
                }
            }
        }
    }

    boolean startPageLoading() {
        // Only sets the flag; the constant true is the whole return value. Handler case 10004
        // clears pageLoading when a page arrives.
        pageLoading = true;
        return true;
    }

    boolean stopRefreshing() {
        // Clears refreshing and always returns false.
        refreshing = false;
        return false;
    }

    boolean markDataReady() {
        // Sets dataReady and always returns true.
        dataReady = true;
        return true;
    }

    /**
     * Redraws the position list from positionData.
     */
    void refreshPositionList() {
        // Locks the same adapter monitor that the push receiver and handler case 10004 hold while
        // they change positionData, so this redraw does not run inside one of those updates.
        synchronized (positionAdapter) {
            positionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the position panel as collapsed; ListAnimationListener hides its view.
     */
    void hidePositionPanel() {
        // Only the fields change here; both values match the defaults the fragment starts with.
        panelExpanded = false;
        panelState = 0;
    }

    /**
     * Fetches a token and then submits the order.
     */
    void submitWithToken() {
        // An AsyncTask can execute only once. A pending task, such as the one built in onCreate,
        // is started; a finished one is replaced by a fresh task; a running one is left alone, so
        // repeated taps while a token request is in flight send no second request.
        if (tokenTask == null) {
            tokenTask = new TokenTask();
        }
        // The network check comes first; without a connection no task starts and only a toast is
        // shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (tokenTask.getStatus() == AsyncTask.Status.PENDING) {
                tokenTask.execute();
            } else if (tokenTask.getStatus() != AsyncTask.Status.RUNNING
                    && tokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                tokenTask = new TokenTask();
                tokenTask.execute();
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requester posts its results to uiHandler, so the handler must exist before
        // OtcTradeRequester is built a few lines below.
        uiHandler = new TradeMessageHandler(this);
        // Holds the user's default ware list for OTC; loadData reads it when the
        // otcDefaultOrderKinds preference is "2".
        defaultKindsStore = new ListPreference(context, ATradePattern.EnumPattern.OTC);
        // Local broadcasts stay inside the app. The receiver and filter built here are registered
        // in loadData and unregistered in unbindAndUnregister.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        pushReceiver = new PushReceiver();
        serviceIntent = new Intent(getActivity(), BackGoService.class);

        // 定义过滤器,接受服务器推送来的数据
        pushFilter = new IntentFilter();
        pushFilter.addAction("SOCKET_PUSH_HEART_BEAT_ACTION");
        // Both actions reach PushReceiver, but only the data action updates prices; the heartbeat
        // action falls to its logging branch.
        pushFilter.addAction("SOCKET_PUSH_DATA_ACTION");
        // The first token task is created pending here; submitWithToken starts it, or replaces it
        // once it has finished.
        tokenTask = new TokenTask();
        tradeController = new OtcTradeRequester(uiHandler);

        // Made once per fragment. Handler cases 10006, 10007 and 10008 dismiss it when an order
        // result arrives.
        progressDialog = CustomProgressDialog.show(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Bundle bundle = getArguments();
        // The arguments bundle comes from newInstance; tradeType decides the opening or closing
        // behaviour for the whole lifetime of the view.
        tradeType = bundle.getInt("type");
        View root = inflater.inflate(R.layout.otc_trade_open_close_position, container, false);

        root.setOnClickListener(new HideKeyboardListener(this));
        mainLayout = (LinearLayout) root.findViewById(R.id.otc_trade_main_layout);
        positionPanel = (LinearLayout) root.findViewById(R.id.otc_trade_open_close_position_panel);
        financierSpinner = (Spinner) root.findViewById(R.id.otc_trade_sp_rongzironghuo_list);
        salesmanSpinner = (Spinner) root.findViewById(R.id.otc_trade_sp_caigouxiaoshou_list);
        financierLayout = (LinearLayout) root.findViewById(R.id.ll_rzrh);
        // The financier row starts hidden, although its spinner is still wired and filled by
        // handler case 11000.
        financierLayout.setVisibility(View.GONE);

        financierLabel = (TextView) root.findViewById(R.id.rongzironghuo_text);
        salesmanLabel = (TextView) root.findViewById(R.id.caigouxiaoshou_text);

        wareSpinner = (Spinner) root.findViewById(R.id.otc_trade_sp_ware_list);

        positionList = (PullToRefreshListView) root.findViewById(R.id.ase_lview_otc_trade_position_detail);
        tradeTypeGroup = (RadioGroup) root.findViewById(R.id.otc_trade_rgp_buy_sale);
        buyRadio = (RadioButton) root.findViewById(R.id.trade_rbtn_buy);
        saleRadio = (RadioButton) root.findViewById(R.id.trade_rbtn_sale);
        priceInput = (EditText) root.findViewById(R.id.otc_trade_edit_price_input);
        priceTypeButton = (Button) root.findViewById(R.id.otc_trade_btn_market_or_limit_price);
        numInput = (EditText) root.findViewById(R.id.otc_trade_edit_num_input);
        maxAvailableLabel = (TextView) root.findViewById(R.id.otc_trade_tv_max_available);
        priceReduceButton = (Button) root.findViewById(R.id.otc_trade_btn_price_reduce);
        priceRaiseButton = (Button) root.findViewById(R.id.otc_trade_btn_price_raise);
        numReduceButton = (Button) root.findViewById(R.id.otc_trade_btn_num_reduce);
        numRaiseButton = (Button) root.findViewById(R.id.otc_trade_btn_num_raise);

        salePriceBigLabel = (TextView) root.findViewById(R.id.otc_trade_tv_sale_price_big);
        salePricePointLabel = (TextView) root.findViewById(R.id.otc_trade_tv_sale_price_point);
        buyPriceBigLabel = (TextView) root.findViewById(R.id.otc_trade_tv_buy_price_big);
        buyPricePointLabel = (TextView) root.findViewById(R.id.otc_trade_tv_buy_price_point);
        salePriceTipLabel = (TextView) root.findViewById(R.id.otc_trade_tv_tip_sale_price);
        buyPriceTipLabel = (TextView) root.findViewById(R.id.otc_trade_tv_tip_buy_price);

        maxDiffLayout = (LinearLayout) root.findViewById(R.id.otc_trade_layout_max_dif_point);
        maxDiffCheck = (CheckBox) root.findViewById(R.id.otc_trade_cb_max_dif_point);
        maxDiffInput = (EditText) root.findViewById(R.id.otc_trade_edit_max_dif_pointet);
        maxDiffLabel = (TextView) root.findViewById(R.id.otc_trade_tv_max_dif_point);
        maxDiffTipLabel = (TextView) root.findViewById(R.id.otc_trade_tv_tip_max_dif_point);

        // Inputs that depend on a checkbox start disabled; the checkbox and label cases in onClick
        // enable them.
        maxDiffInput.setEnabled(false);

        downUpPriceLayout = (LinearLayout) root.findViewById(R.id.otc_trade_layout_down_up_price);
        lossCheck = (CheckBox) root.findViewById(R.id.otc_trade_cb_loss_price);
        lossLabel = (TextView) root.findViewById(R.id.otc_trade_tv_loss_price);
        lossPriceInput = (EditText) root.findViewById(R.id.otc_trade_edit_loss_price);
        lossTipLabel = (TextView) root.findViewById(R.id.otc_trade_tv_tip_loss_price);
        lossTipInput = (EditText) root.findViewById(R.id.otc_trade_edit_tip_loss_price);

        lossPriceInput.setEnabled(false);

        gainCheck = (CheckBox) root.findViewById(R.id.otc_trade_cb_gain_price);
        gainLabel = (TextView) root.findViewById(R.id.otc_trade_tv_gain_price);
        gainPriceInput = (EditText) root.findViewById(R.id.otc_trade_edit_gain_price);
        gainTipLabel = (TextView) root.findViewById(R.id.otc_trade_tv_tip_gain_price);
        gainTipInput = (EditText) root.findViewById(R.id.otc_trade_edit_tip_gain_price);

        gainPriceInput.setEnabled(false);

        orderButton = (Button) root.findViewById(R.id.otc_trade_btn_order);

        financierSpinner.setOnItemSelectedListener(this);
        // Each spinner binds directly to one of the fragment's lists, so the handler cases only
        // refill those lists in place and call notifyDataSetChanged; replacing a list object would
        // detach it from its adapter.
        financierAdapter = new SimpleAdapter(getActivity(), financierList, R.layout.drop_down_item_two, new String[] { "ACCOUNT_NAME" },
                new int[] { R.id.tv_spinner_list_item_rongzironghuo });
        financierSpinner.setAdapter(financierAdapter);

        salesmanSpinner.setOnItemSelectedListener(this);
        salesmanAdapter = new SimpleAdapter(getActivity(), sellerList, R.layout.drop_down_item_two, new String[] { "NAME" },
                new int[] { R.id.tv_spinner_list_item_rongzironghuo });
        salesmanSpinner.setAdapter(salesmanAdapter);

        // ======设置OtcWareList
        wareSpinner.setOnItemSelectedListener(this);
        // The ware spinner shows WARENO and WARENAME from wareList, which handler case 10001
        // fills. Each selection reaches selectWare through onItemSelected.
        wareAdapter = new SimpleAdapter(getActivity(), wareList, R.layout.drop_down_item,
                new String[] { "WARENO", "WARENAME" }, new int[] {
                        R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name });
        wareSpinner.setAdapter(wareAdapter);

        // ======设置OtcOwnList
        positionAdapter = new OtcOwnExpandableAdapter<Map<String, String>>(getActivity(), positionData);
        ListView realView = positionList.getRefreshableView();
        realView.setAdapter(new com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableAdapter(positionAdapter, (byte) 0));

        // Only pulling from the start is enabled; PullRefreshListener receives this fragment.
        positionList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        positionList.setOnRefreshListener(new PullRefreshListener(this));

        // Buy is the starting direction. setChecked does not fire the click listener set on the
        // next line, so the buy styling from the radio case in onClick is applied only after the
        // user taps a radio.
        buyRadio.setChecked(true);
        buyRadio.setOnClickListener(this);
        saleRadio.setOnClickListener(this);

        // wareChanged and wareLoaded start false here and become true in selectWare; the text
        // watchers on price and quantity receive this fragment.
        wareChanged = false;
        priceInput.addTextChangedListener(new SearchTextWatcher(this));

        wareLoaded = false;
        numInput.addTextChangedListener(new SearchInputWatcher(this));
        priceReduceButton.setOnClickListener(this);
        priceRaiseButton.setOnClickListener(this);
        numReduceButton.setOnClickListener(this);
        numRaiseButton.setOnClickListener(this);
        priceTypeButton.setOnClickListener(this);

        maxDiffLayout.setVisibility(View.VISIBLE);
        maxDiffCheck.setOnClickListener(this);
        maxDiffLabel.setOnClickListener(this);

        downUpPriceLayout.setVisibility(View.GONE);
        lossCheck.setOnClickListener(this);
        lossLabel.setOnClickListener(this);

        lossTipInput.setEnabled(false);

        gainCheck.setOnClickListener(this);
        gainLabel.setOnClickListener(this);

        gainTipInput.setEnabled(false);

        orderButton.setOnClickListener(this);

        // loadData continues only when stopped is true and BaseFragment reports the fragment
        // visible; otherwise it returns without loading.
        stopped = true;
        loadData();
        return root;
    }

    @Override
    protected final void loadData() {
        if (!visible || !stopped) {// 如果Fragment不可见或者未启动就返回，停止加载数据
            return;
        }

        // Registers for pushes and binds the socket service each time loading passes the guard;
        // onPause and onInvisible undo both through unbindAndUnregister. serviceBound keeps the
        // result of bindService.
        broadcastManager.registerReceiver(pushReceiver, pushFilter);
        serviceBound = getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // When the otcDefaultOrderKinds preference is "2" and the stored list is not blank, it is
        // split on commas, and handler case 10001 keeps only wares whose WARENO appears in it.
        if (PreferenceUtil.hasValue(context, "otcDefaultOrderKinds")
                && "2".equals(PreferenceUtil.getString2(context, "otcDefaultOrderKinds"))) {
            defaultKinds = defaultKindsStore.load();
            if (defaultKinds != null && !defaultKinds.trim().equals("")) {
                defaultKindsArray = defaultKinds.split(",");
                useDefaultKinds = true;
            }
        }

        // If a ware list and a selection already exist, the ware stored on the trade record
        // (getExtra, written by selectWare) is reselected. Moving the spinner to a different
        // position fires onItemSelected, while an unchanged position needs the direct selectWare
        // call. Without a list, QuerySeqTask is queued on the requester's executor.
        if (wareSpinner != null && wareSpinner.getSelectedItem() != null && wareList != null && selectedWare != null) {
            if (tradeController.getEntity() != null && tradeController.getEntity().getExtra() != null) {
                for (int i = 0; i < wareList.size(); i++) {

                    if (tradeController.getEntity().getExtra().equals((wareList.get(i)).get("WARENO"))) {
                        if (wareSpinner.getSelectedItemPosition() != i) {
                            wareSpinner.setSelection(i, true);
                        } else {
                            selectWare();
                        }

                    }
                }
            } else {
                selectWare();
            }
        } else {
            OtcTradeRequester.EXECUTOR.execute(new QuerySeqTask(tradeController));
        }

        // Best-price mode keeps the price field locked and gray; it shows the quote instead.
        if (!marketPriceMode) {
            priceInput.setEnabled(false);
            priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
        }

        // Paging restarts at the first page. requestSeq is pre-incremented, so page 1 is
        // requested, and handler case 10004 clears positionData when page 1 arrives.
        loadMode = 1;
        requestSeq = 0;
        totalPage = 0;
        lastPageSize = 0;
        tradeController.queryPage(++requestSeq);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming repeats the first-page position query, so the list reloads from page 1 each
        // time the fragment resumes, in addition to the query in loadData.
        loadMode = 1;
        requestSeq = 0;
        totalPage = 0;
        lastPageSize = 0;
        tradeController.queryPage(++requestSeq);

    }

    /**
     * Handles clicks on the order panel controls.
     *
     * @param view the view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.otc_trade_btn_price_reduce:
            // Price stepping works only while the field is editable and the step is known;
            // minPriceTick stays 0 until WareDetailTask parses MINPRICE.
            if (priceInput.isEnabled() && minPriceTick != 0) {
                if (NumberUtil.isNumeric(priceInput.getText().toString().trim())) {
                    // A negative value snaps to a single tick instead of stepping.
                    if (Double.valueOf(priceInput.getText().toString().trim()) < 0) {
                        priceInput.setText(NumberUtil.formatToScale(minPriceTick + "", priceScale));
                        break;
                    }
                    // DecimalMath.subtract2 is used in place of plain subtraction before
                    // formatting to priceScale. E.g. 10.00 minus 0.05 at scale 2 gives "9.95". A
                    // result that formats to "0" is replaced by one tick, so the price never steps
                    // down to zero.
                    String valueStr = DecimalMath.subtract2(Double.valueOf(priceInput.getText().toString().trim()), minPriceTick) + "";
                    String newPrice = NumberUtil.formatToScale(valueStr, priceScale);
                    if (newPrice.equals("0")) {
                        priceInput.setText(NumberUtil.formatToScale(minPriceTick + "", priceScale));
                    } else {
                        priceInput.setText(newPrice);
                    }
                } else {
                    // Text that is not a number, including an empty field, jumps to the lower band
                    // edge for the checked direction.
                    if (buyRadio.isChecked()) {
                        priceInput.setText(buyMinPriceText);
                    } else {
                        priceInput.setText(saleMinPriceText);
                    }

                }
            }
            break;

        case R.id.otc_trade_btn_price_raise:
            if (priceInput.isEnabled() && minPriceTick != 0) {
                if (NumberUtil.isNumeric(priceInput.getText().toString().trim())) {
                    if (Double.valueOf(priceInput.getText().toString().trim()) < 0) {
                        priceInput.setText(NumberUtil.formatToScale(minPriceTick + "", priceScale));
                        break;
                    }
                    // Same scheme upward: the value plus one tick, formatted to priceScale, and a
                    // "0" result is replaced by one tick.
                    String valueStr = DecimalMath.add2(Double.valueOf(priceInput.getText().toString().trim()), minPriceTick) + "";
                    String newPrice = NumberUtil.formatToScale(valueStr, priceScale);
                    if (newPrice.equals("0")) {
                        priceInput.setText(NumberUtil.formatToScale(minPriceTick + "", priceScale));
                    } else {
                        priceInput.setText(newPrice);
                    }
                } else {
                    // A field without a number starts at the upper band edge for the checked
                    // direction.
                    if (buyRadio.isChecked()) {
                        priceInput.setText(buyMaxPriceText);
                    } else {
                        priceInput.setText(saleMaxPriceText);
                    }

                }
            }
            break;

        case R.id.otc_trade_btn_num_reduce:
            // Quantity steps need minTradeQty (from MINTRADE) and a non-zero allowance. When
            // opening the allowance is maxBuyQty or maxSellQty; when closing a buy checks
            // sellHoldQty and a sell checks buyHoldQty. With a zero allowance the click returns at
            // once.
            if (numInput.isEnabled() && minTradeQty != 0) {
                if (tradeType == 0) {
                    if (buyRadio.isChecked()) {

                        if (maxBuyQty == 0) {
                            return;
                        }

                    } else {

                        if (maxSellQty == 0) {
                            return;
                        }
                    }
                } else {
                    if (buyRadio.isChecked()) {

                        if (sellHoldQty == 0) {
                            return;
                        }

                    } else {

                        if (buyHoldQty == 0) {
                            return;
                        }
                    }

                }
                // E.g. "300" with minTradeQty 100 becomes 200 formatted by NumberUtil.toFixedTwo.
                // A result formatting to "0" is replaced by minTradeQty, so the quantity does not
                // step below one unit; text that is not a number starts at one unit.
                if (NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                    if (Double.valueOf(numInput.getText().toString().trim()) < 0) {
                        numInput.setText(NumberUtil.toFixedTwo(minTradeQty + ""));
                        break;
                    }
                    String valueStr = Double.valueOf(numInput.getText().toString().trim()) - minTradeQty + "";
                    if (NumberUtil.toFixedTwo(valueStr).equals("0")) {
                        numInput.setText(minTradeQty + "");
                    } else {
                        numInput.setText(NumberUtil.toFixedTwo(valueStr));
                    }
                } else {
                    numInput.setText(NumberUtil.toFixedTwo(minTradeQty + ""));
                }
            }
            break;

        case R.id.otc_trade_btn_num_raise:
            if (numInput.isEnabled() && minTradeQty != 0) {
                if (tradeType == 0) {
                    if (buyRadio.isChecked()) {

                        if (maxBuyQty == 0) {
                            return;
                        }

                    } else {

                        if (maxSellQty == 0) {
                            return;
                        }
                    }
                } else {
                    if (buyRadio.isChecked()) {

                        if (sellHoldQty == 0) {
                            return;
                        }

                    } else {

                        if (buyHoldQty == 0) {
                            return;
                        }
                    }

                }
                if (NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                    if (Double.valueOf(numInput.getText().toString().trim()) < 0) {
                        numInput.setText(NumberUtil.toFixedTwo(minTradeQty + ""));
                        break;
                    }
                    // Raising stops once the integer value of the field reaches the compared
                    // quantity: when opening, maxSellQty while buy is checked and maxBuyQty while
                    // sell is; when closing, sellHoldQty or buyHoldQty.
                    if (tradeType == 0) {
                        if (buyRadio.isChecked()) {

                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) >= maxSellQty) {

                                break;
                            }

                        } else {

                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) >= maxBuyQty) {

                                break;
                            }
                        }
                    } else {
                        if (buyRadio.isChecked()) {

                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) >= sellHoldQty) {

                                break;
                            }

                        } else {

                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) >= buyHoldQty) {

                                break;
                            }
                        }

                    }

                    // Adds one minTradeQty to the current value and formats it with
                    // NumberUtil.toFixedTwo.
                    String valueStr = (Double.valueOf(numInput.getText().toString().trim()) + minTradeQty) + "";
                    numInput.setText(NumberUtil.toFixedTwo(valueStr));
                } else {
                    numInput.setText(NumberUtil.toFixedTwo(minTradeQty + ""));
                }
            }
            break;

        case R.id.otc_trade_cb_max_dif_point:
            // The click has already toggled the box, so this only copies its state to the input.
            if (maxDiffCheck.isChecked()) {
                maxDiffInput.setEnabled(true);
            } else {
                maxDiffInput.setEnabled(false);
            }

            break;

        case R.id.otc_trade_tv_max_dif_point:
            // The label is a second hit area: it toggles the box itself and then copies the state
            // to the input, like the checkbox case.
            maxDiffCheck.setChecked(!maxDiffCheck.isChecked());

            if (maxDiffCheck.isChecked()) {
                maxDiffInput.setEnabled(true);
            } else {
                maxDiffInput.setEnabled(false);
            }

            break;

        case R.id.trade_rbtn_buy:

            // Restyles the panel and the order button for buy.
            tradeTypeGroup.setBackgroundResource(R.drawable.bg_otc_buy);
            orderButton.setBackgroundResource(R.drawable.bg_btn_buy);
            orderButton.setText(getResources().getString(R.string.otc_open_position_buy));

            financierLabel.setText("融资方：");
            salesmanLabel.setText("销售商：");

            // Clears buyerList and binds the salesman spinner to sellerList; the sell case does
            // the opposite, so each list holds data only until handler case 12000 refills both.
            buyerList.clear();

            salesmanSpinner.setOnItemSelectedListener(this);
            salesmanAdapter = new SimpleAdapter(getActivity(), sellerList, R.layout.drop_down_item_two, new String[] { "NAME" },
                    new int[] { R.id.tv_spinner_list_item_caigouxiaoshou });
            salesmanSpinner.setAdapter(salesmanAdapter);

            // Without a selected ware and both quotes, only the styling and the spinner change;
            // the steps below read the quote strings and the ware map.
            if (selectedWare == null || buyPrice == null || salePrice == null) {
                return;
            }

            if (tradeType == 0) {

                // WARESTATUS "2" locks the price field; any other status reopens it empty,
                // although the best-price branch below locks it again.
                if (selectedWare != null && "2".equals(selectedWare.get("WARESTATUS").toString())) {
                    // 设置挂起状态
                    priceInput.setEnabled(false);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    // 清除挂起状态
                    priceInput.setText("");
                    priceInput.setEnabled(true);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // Clears price, quantity, the checkboxes and all four stop bounds, so a bound
                // computed for one direction is never checked against the other.
                resetOrderInputs();

                // With a buy allowance, the label shows it in NumberUtil.formatWithUnits form, the
                // quantity field is enabled, and in best-price mode the buy quote is loaded.
                if (maxBuyQty != 0) {
                    maxAvailableLabel.setText(getResources().getString(R.string.otc_can_buy_num) + NumberUtil.formatWithUnits(maxBuyQty + ""));

                    if (!marketPriceMode) {
                        priceInput.setText(buyPrice);
                    } else {
                        priceInput.setText("");
                    }

                    if (maxBuyQty != 0) {
                        numInput.setEnabled(true);
                        numInput.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }

                // Best-price mode: quote captions, button text "最优", a locked price field holding
                // the quote for the checked direction, the diff row shown and the stop rows
                // hidden, and the quote labels showing salePrice and buyPrice.
                if (!marketPriceMode) {
                    salePriceTipLabel.setText(getResources().getString(R.string.otc_sale_price));
                    buyPriceTipLabel.setText(getResources().getString(R.string.otc_buy_price));
                    priceTypeButton.setText("最优");

                    if (buyRadio.isChecked()) {
                        priceInput.setText(buyPrice);
                    } else {
                        priceInput.setText(salePrice);
                    }

                    priceInput.setEnabled(false);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                    priceTypeButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));

                    downUpPriceLayout.setVisibility(View.GONE);
                    maxDiffLayout.setVisibility(View.VISIBLE);

                    salePriceBigLabel.setText(NumberUtil.dropLastTwo(salePrice));
                    salePricePointLabel.setText(NumberUtil.lastTwoChars(salePrice));
                    buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyPrice));
                    buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyPrice));

                } else {
                    // Price-input mode: the comparison signs for the checked direction (buy loss
                    // below and gain above, sell the reverse), the red "指价" button, the stop rows
                    // shown, and the quote labels showing the band edges.
                    if (buyRadio.isChecked()) {
                        lossTipLabel.setText(" < ");
                        gainTipLabel.setText(" > ");
                    } else {
                        lossTipLabel.setText(" > ");
                        gainTipLabel.setText(" < ");
                    }

                    salePriceTipLabel.setText("小于：");
                    buyPriceTipLabel.setText("大于：");
                    priceTypeButton.setText("指价");
                    priceTypeButton.setBackgroundColor(getResources().getColor(R.color.red));

                    downUpPriceLayout.setVisibility(View.VISIBLE);
                    maxDiffLayout.setVisibility(View.GONE);

                    if (buyRadio.isChecked()) {
                        salePriceBigLabel.setText(NumberUtil.dropLastTwo(buyMinPriceText));
                        salePricePointLabel.setText(NumberUtil.lastTwoChars(buyMinPriceText));
                        buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyMaxPriceText));
                        buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyMaxPriceText));
                    } else {
                        salePriceBigLabel.setText(NumberUtil.dropLastTwo(saleMinPriceText));
                        salePricePointLabel.setText(NumberUtil.lastTwoChars(saleMinPriceText));
                        buyPriceBigLabel.setText(NumberUtil.dropLastTwo(saleMaxPriceText));
                        buyPricePointLabel.setText(NumberUtil.lastTwoChars(saleMaxPriceText));
                    }

                    // When both band texts are non-empty, the price field is cleared; both
                    // direction branches clear it the same way.
                    if (buyMinPriceText != null && !"".equals(buyMinPriceText) && saleMaxPriceText != null && !"".equals(saleMaxPriceText)) {
                        if (buyRadio.isChecked()) {
                            priceInput.setText("");
                        } else {
                            priceInput.setText("");
                        }
                    }
                }
            } else {
                // Closing flow: a buy is measured against sellHoldQty, and the quantity field is
                // enabled only when that is non-zero; the label is shown either way.
                if (sellHoldQty != 0) {
                    maxAvailableLabel.setText("卖持仓量：" + NumberUtil.formatWithUnits(sellHoldQty + ""));
                    numInput.setEnabled(true);
                    numInput.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    maxAvailableLabel.setText("卖持仓量：" + NumberUtil.formatWithUnits(sellHoldQty + ""));
                }
                if (!marketPriceMode) {
                    priceInput.setText(buyPrice);
                } else {
                    priceInput.setText("");
                }

            }

            break;

        case R.id.trade_rbtn_sale:

            tradeTypeGroup.setBackgroundResource(R.drawable.bg_otc_sell);
            orderButton.setBackgroundResource(R.drawable.bg_btn_sell);
            orderButton.setText(getResources().getString(R.string.otc_open_position_sell));

            financierLabel.setText("融货方：");
            salesmanLabel.setText("采购商：");

            // Mirror of the buy case: sell styling, counterparty captions for sell, sellerList
            // cleared and the spinner bound to buyerList.
            sellerList.clear();

            salesmanSpinner.setOnItemSelectedListener(this);
            salesmanAdapter = new SimpleAdapter(getActivity(), buyerList, R.layout.drop_down_item_two, new String[] { "NAME" },
                    new int[] { R.id.tv_spinner_list_item_caigouxiaoshou });
            salesmanSpinner.setAdapter(salesmanAdapter);

            if (selectedWare == null || buyPrice == null || salePrice == null) {
                return;
            }
            if (tradeType == 0) {
                if (selectedWare != null && "2".equals(selectedWare.get("WARESTATUS").toString())) {
                    // 设置挂起状态
                    priceInput.setEnabled(false);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    // 清除挂起状态
                    priceInput.setText("");
                    priceInput.setEnabled(true);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                }

                resetOrderInputs();

                // When opening, the sell allowance is maxSellQty; in best-price mode the field
                // first takes salePrice and is then set again by the checked radio below.
                if (maxSellQty != 0) {
                    maxAvailableLabel.setText(getResources().getString(R.string.otc_can_sell_num) + NumberUtil.formatWithUnits(maxSellQty + ""));

                    if (!marketPriceMode) {
                        priceInput.setText(salePrice);
                    } else {
                        priceInput.setText("");
                    }

                    if (maxSellQty != 0) {
                        numInput.setEnabled(true);
                        numInput.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                }

                if (!marketPriceMode) {
                    priceTypeButton.setText("最优");

                    if (buyRadio.isChecked()) {
                        priceInput.setText(buyPrice);
                    } else {
                        priceInput.setText(salePrice);
                    }

                    priceInput.setEnabled(false);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                    priceTypeButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));

                    downUpPriceLayout.setVisibility(View.GONE);
                    maxDiffLayout.setVisibility(View.VISIBLE);

                    salePriceTipLabel.setText(getResources().getString(R.string.otc_sale_price));
                    buyPriceTipLabel.setText(getResources().getString(R.string.otc_buy_price));

                    salePriceBigLabel.setText(NumberUtil.dropLastTwo(salePrice));
                    salePricePointLabel.setText(NumberUtil.lastTwoChars(salePrice));
                    buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyPrice));
                    buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyPrice));
                } else {
                    if (buyRadio.isChecked()) {
                        lossTipLabel.setText(" < ");
                        gainTipLabel.setText(" > ");
                    } else {
                        lossTipLabel.setText(" > ");
                        gainTipLabel.setText(" < ");
                    }

                    salePriceTipLabel.setText("小于：");
                    buyPriceTipLabel.setText("大于：");
                    priceTypeButton.setText("指价");

                    priceTypeButton.setBackgroundColor(getResources().getColor(R.color.red));

                    downUpPriceLayout.setVisibility(View.VISIBLE);
                    maxDiffLayout.setVisibility(View.GONE);

                    if (buyRadio.isChecked()) {
                        salePriceBigLabel.setText(NumberUtil.dropLastTwo(buyMinPriceText));
                        salePricePointLabel.setText(NumberUtil.lastTwoChars(buyMinPriceText));
                        buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyMaxPriceText));
                        buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyMaxPriceText));
                    } else {
                        salePriceBigLabel.setText(NumberUtil.dropLastTwo(saleMinPriceText));
                        salePricePointLabel.setText(NumberUtil.lastTwoChars(saleMinPriceText));
                        buyPriceBigLabel.setText(NumberUtil.dropLastTwo(saleMaxPriceText));
                        buyPricePointLabel.setText(NumberUtil.lastTwoChars(saleMaxPriceText));
                    }

                    if (buyMinPriceText != null && !"".equals(buyMinPriceText) && saleMaxPriceText != null && !"".equals(saleMaxPriceText)) {
                        if (buyRadio.isChecked()) {
                            priceInput.setText("");
                        } else {
                            priceInput.setText("");
                        }
                    }
                }
            } else {

                // When closing, a sell is measured against buyHoldQty, and its text label is shown
                // whether or not it is zero.
                if (buyHoldQty != 0) {
                    maxAvailableLabel.setText("买持仓量：" + NumberUtil.formatWithUnits(buyHoldQty + ""));
                    numInput.setEnabled(true);
                    numInput.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    maxAvailableLabel.setText("买持仓量：" + NumberUtil.formatWithUnits(buyHoldQty + ""));
                }
                if (!marketPriceMode) {
                    priceInput.setText(salePrice);
                } else {
                    priceInput.setText("");
                }

            }

            break;

        case R.id.otc_trade_btn_market_or_limit_price:
            // Only the opening flow can switch the price mode; tradeType 1 ignores the button.
            if (tradeType == 1) {
                return;
            }

            // Flips the mode and resets the form before the ware guard, so the inputs are cleared
            // even when no ware or quote is known yet.
            marketPriceMode = !marketPriceMode;

            resetOrderInputs();

            if (selectedWare == null || buyPrice == null || salePrice == null) {
                return;
            }

            // Entering price-input mode unlocks the price field empty unless the ware is
            // suspended, shows the stop rows and puts the band edges for the checked direction
            // into the quote labels.
            if (marketPriceMode) {

                salePriceTipLabel.setText("小于：");
                buyPriceTipLabel.setText("大于：");
                priceTypeButton.setText("指价");
                if (selectedWare != null && "2".equals(selectedWare.get("WARESTATUS").toString())) {
                    // 设置挂起状态
                    priceInput.setEnabled(false);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                } else {
                    // 清除挂起状态
                    priceInput.setText("");
                    priceInput.setEnabled(true);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                }
                priceTypeButton.setBackgroundColor(getResources().getColor(R.color.red));

                downUpPriceLayout.setVisibility(View.VISIBLE);
                maxDiffLayout.setVisibility(View.GONE);

                if (buyRadio.isChecked()) {
                    lossTipLabel.setText(" < ");

                    gainTipLabel.setText(" > ");
                    priceInput.setText("");

                    salePriceBigLabel.setText(NumberUtil.dropLastTwo(buyMinPriceText));
                    salePricePointLabel.setText(NumberUtil.lastTwoChars(buyMinPriceText));
                    buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyMaxPriceText));
                    buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyMaxPriceText));
                } else {
                    lossTipLabel.setText(" > ");

                    gainTipLabel.setText(" < ");

                    priceInput.setText("");
                    salePriceBigLabel.setText(NumberUtil.dropLastTwo(saleMinPriceText));
                    salePricePointLabel.setText(NumberUtil.lastTwoChars(saleMinPriceText));
                    buyPriceBigLabel.setText(NumberUtil.dropLastTwo(saleMaxPriceText));
                    buyPricePointLabel.setText(NumberUtil.lastTwoChars(saleMaxPriceText));
                }
            } else {
                salePriceTipLabel.setText(getResources().getString(R.string.otc_sale_price));
                buyPriceTipLabel.setText(getResources().getString(R.string.otc_buy_price));
                priceTypeButton.setText("最优");

                if (buyRadio.isChecked()) {
                    // Returning to best-price mode copies the quote into the locked field unless
                    // it is "--" or "0"; selectWare sets "0" until a quote arrives.
                    if (buyPrice != null && !"--".equals(buyPrice) && !"0".equals(buyPrice)) {
                        priceInput.setText(buyPrice);
                    }
                } else if (salePrice != null && !"--".equals(salePrice) && !"0".equals(salePrice)) {
                    priceInput.setText(salePrice);
                }

                priceInput.setEnabled(false);
                priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                priceTypeButton.setBackgroundColor(getResources().getColor(R.color.dark_gray));

                downUpPriceLayout.setVisibility(View.GONE);
                maxDiffLayout.setVisibility(View.VISIBLE);

                salePriceBigLabel.setText(NumberUtil.dropLastTwo(salePrice));
                salePricePointLabel.setText(NumberUtil.lastTwoChars(salePrice));
                buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyPrice));
                buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyPrice));

            }

            break;

        case R.id.otc_trade_cb_loss_price:
            // Ticking enables and focuses the stop-loss entry and shows the current bound;
            // unticking clears the typed price and the bound.
            if (lossCheck.isChecked()) {
                lossPriceInput.setEnabled(true);
                lossPriceInput.requestFocus();
                updateLossTip(true);
            } else {
                lossPriceInput.setText("");
                lossPriceInput.setEnabled(false);
                updateLossTip(false);
            }

            break;

        case R.id.otc_trade_tv_loss_price:
            // The label toggles the box and then behaves like the checkbox case.
            lossCheck.setChecked(!lossCheck.isChecked());

            if (lossCheck.isChecked()) {
                lossPriceInput.setEnabled(true);
                lossPriceInput.requestFocus();
                updateLossTip(true);
            } else {
                lossPriceInput.setText("");
                lossPriceInput.setEnabled(false);
                updateLossTip(false);
            }

            break;

        case R.id.otc_trade_cb_gain_price:
            // Take-profit follows the same tick and untick behaviour, using updateGainTip.
            if (gainCheck.isChecked()) {
                gainPriceInput.setEnabled(true);
                gainPriceInput.requestFocus();
                updateGainTip(true);
            } else {
                gainPriceInput.setText("");
                gainPriceInput.setEnabled(false);
                updateGainTip(false);
            }

            break;

        case R.id.otc_trade_tv_gain_price:
            gainCheck.setChecked(!gainCheck.isChecked());

            if (gainCheck.isChecked()) {
                gainPriceInput.setEnabled(true);
                gainPriceInput.requestFocus();
                updateGainTip(true);
            } else {
                gainPriceInput.setText("");
                gainPriceInput.setEnabled(false);
                updateGainTip(false);
            }

            break;

        case R.id.otc_trade_btn_order:

            // Validation runs from the outside in and stops at the first failed check with a
            // toast; only a request that passes every check opens the confirm dialog. A break
            // leaves the switch, so no dialog appears.
            if (selectedWare != null) {

                // A suspended ware, WARESTATUS "2", cannot take any order.
                if ("2".equals(selectedWare.get("WARESTATUS").toString())) {
                    showToast("该品种被挂起，请稍后重试！");

                } else {

                    if (marketPriceMode) {
                        // Price-input orders require ISPRICEOPEN "1" on the ware.
                        if ("1".equals(selectedWare.get("ISPRICEOPEN").toString())) {
                            if (priceInput.getText().toString() == null || "".equals(priceInput.getText().toString().trim())
                                    || !NumberUtil.isNumeric(priceInput.getText().toString().trim())) {
                                showToast("价格输入不正确");
                            } else {
                                double priceTotal = NumberUtil.parseDoubleValue(priceInput.getText().toString().trim());
                                // The price must be positive.
                                if (priceTotal <= 0) {
                                    showToast("输入价格不正确，请检查后重试！");
                                } else {
                                    // The price must be a whole number of ticks. With step 0.05,
                                    // 10.05 / 0.05 = 201 passes, while 10.03 / 0.05 = 200.6 leaves
                                    // 0.6 and is rejected.
                                    double priceDoubleValue = DecimalMath.divide2(priceTotal, minPriceTick);
                                    if (DecimalMath.subtract2(priceDoubleValue, Math.floor(priceDoubleValue)) != 0) {
                                        showToast("价格必须为最小变动价位:" + minPriceTick + "的整数倍");
                                    } else {

                                        if (numInput.getText().toString() == null || "".equals(numInput.getText().toString().trim())
                                                || !NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                                            showToast("数量输入不正确");
                                        } else {

                                            // The quantity is read as an integer and must be
                                            // positive, within maxBuyQty or maxSellQty for the
                                            // direction, within maxOnceQty, and a multiple of
                                            // minTradeQty. E.g. with minTradeQty 100, 250 fails
                                            // with remainder 50 and 300 passes.
                                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) <= 0) {
                                                showToast("输入数量不正确，请检查后重试！");
                                            } else {

                                                if (buyRadio.isChecked()) {

                                                    if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxBuyQty) {
                                                        showToast("输入数量大于最大可买量:" + maxBuyQty);
                                                        break;
                                                    }

                                                } else {

                                                    if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxSellQty) {
                                                        showToast("输入数量大于最大可卖量:" + maxSellQty);
                                                        break;
                                                    }
                                                }

                                                if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxOnceQty) {
                                                    showToast("单笔最大下单量为" + maxOnceQty);
                                                } else {
                                                    if ((NumberUtil.parseIntValue(numInput.getText().toString().trim()) % minTradeQty) != 0) {
                                                        showToast("数量必须为最小买卖单位:" + minTradeQty + "的整数倍");
                                                    } else {

                                                        // The stop and take-profit checks run only for
                                                        // ticked boxes, and the typed value must be a
                                                        // number.
                                                        if (lossCheck.isChecked()) {
                                                            if (lossPriceInput.getText().toString() == null
                                                                    || "".equals(lossPriceInput.getText().toString().trim())
                                                                    || !NumberUtil.isNumeric(lossPriceInput.getText().toString().trim())) {
                                                                showToast("止损价格输入不正确");
                                                                break;
                                                            } else {
                                                                // A buy stop-loss must be positive and strictly
                                                                // below buyLossLimit; a sell stop-loss must be
                                                                // strictly above saleLossLimit. Both limits come
                                                                // from updateStopLimits; while one is still null
                                                                // (not yet computed), only the sign is checked.
                                                                if (buyRadio.isChecked()) {
                                                                    if (NumberUtil.parseDoubleValue(lossPriceInput.getText().toString()) <= 0) {
                                                                        showToast("止损价格输入不正确");
                                                                        break;
                                                                    } else if (buyLossLimit != null && NumberUtil.parseDoubleValue(lossPriceInput.getText().toString()) >= buyLossLimit) {
                                                                        showToast("止损价格需要小于" + buyLossLimit);
                                                                        break;
                                                                    }
                                                                } else {
                                                                    if (NumberUtil.parseDoubleValue(lossPriceInput.getText().toString()) <= 0) {
                                                                        showToast("止损价格输入不正确");
                                                                        break;
                                                                    } else if (saleLossLimit != null && NumberUtil.parseDoubleValue(lossPriceInput.getText().toString()) <= saleLossLimit) {
                                                                        showToast("止损价格需要大于" + saleLossLimit);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        if (gainCheck.isChecked()) {
                                                            if (gainPriceInput.getText().toString() == null
                                                                    || "".equals(gainPriceInput.getText().toString().trim())
                                                                    || !NumberUtil.isNumeric(gainPriceInput.getText().toString().trim())) {
                                                                showToast("止盈价格输入不正确");
                                                                break;
                                                            } else {
                                                                // Take-profit mirrors the stop-loss rule: a buy must
                                                                // be strictly above buyGainLimit, a sell strictly
                                                                // below saleGainLimit, once the limit is known.
                                                                if (buyRadio.isChecked()) {
                                                                    if (NumberUtil.parseDoubleValue(gainPriceInput.getText().toString()) <= 0) {
                                                                        showToast("止盈价格输入不正确");
                                                                        break;
                                                                    } else if (buyGainLimit != null && NumberUtil.parseDoubleValue(gainPriceInput.getText().toString()) <= buyGainLimit) {
                                                                        showToast("止盈价格需要大于" + buyGainLimit);
                                                                        break;
                                                                    }

                                                                } else {
                                                                    if (NumberUtil.parseDoubleValue(gainPriceInput.getText().toString()) <= 0) {
                                                                        showToast("止盈价格输入不正确");
                                                                        break;
                                                                    } else if (saleGainLimit != null && NumberUtil.parseDoubleValue(gainPriceInput.getText().toString()) >= saleGainLimit) {
                                                                        showToast("止盈价格需要小于" + saleGainLimit);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // The dialog repeats ware number, direction, mode,
                                                        // price and quantity from the current fields; in
                                                        // this branch the price shown is the typed one.
                                                        CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(
                                                                getActivity());
                                                        View confirmOrderView = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_order_dialog, null);
                                                        TextView kindIdTitle = (TextView) confirmOrderView.findViewById(R.id.kind_id_title);
                                                        TextView kindIdValue = (TextView) confirmOrderView.findViewById(R.id.kind_id);

                                                        kindIdTitle.setText(getResources().getString(R.string.otc_ware) + ":");
                                                        kindIdValue.setText(selectedWare.get("WARENO"));

                                                        ((TextView) confirmOrderView.findViewById(R.id.order_direction_title)).setText(getResources().getString(
                                                                        R.string.buy_or_sell)
                                                                + ":");

                                                        TextView orderDirectionValue = (TextView) confirmOrderView.findViewById(R.id.order_direction);

                                                        if (buyRadio.isChecked()) {
                                                            orderDirectionValue.setText(getResources().getString(R.string.otc_open_position_buy));
                                                        } else {
                                                            orderDirectionValue.setText(getResources().getString(R.string.otc_open_position_sell));
                                                        }
                                                        TextView orderTypeValue = (TextView) confirmOrderView.findViewById(R.id.order_type);
                                                        ((TextView) confirmOrderView.findViewById(R.id.tv_tip_order_type)).setText("类型:");

                                                        if (marketPriceMode) {
                                                            orderTypeValue.setText("指价");
                                                        } else {
                                                            orderTypeValue.setText("最优");
                                                        }
                                                        TextView kindPriceValue = (TextView) confirmOrderView.findViewById(R.id.kind_price);

                                                        if (marketPriceMode) {
                                                            kindPriceValue.setText(priceInput.getText().toString());
                                                        } else {
                                                            savedPrice = priceInput.getText().toString();
                                                            kindPriceValue.setText(savedPrice);
                                                        }

                                                        ((TextView) confirmOrderView.findViewById(R.id.kind_num)).setText(numInput.getText().toString());

                                                        builder.setContentView(confirmOrderView);
                                                        builder.setTitle("下单信息确认");

                                                        // Each order branch sets its own pair of button
                                                        // listeners, and all of them are constructed with
                                                        // this fragment.
                                                        builder.setPositiveButton("确定", new TradeSubmitListener(this));
                                                        builder.setNegativeButton("取消", new TradeCancelListener(this));

                                                        builder.create().show();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            showToast("该品种当前不允许指价建仓");
                        }

                    } else {
                        if (tradeType == 0) {
                            // Best-price opening requires ISMKOPEN "1" on the ware.
                            if ("1".equals(selectedWare.get("ISMKOPEN").toString())) {
                                if (numInput.getText().toString() == null || "".equals(numInput.getText().toString().trim())
                                        || !NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                                    showToast("数量输入不正确");
                                } else {
                                    if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) <= 0) {
                                        showToast("输入数量不正确");
                                    } else {
                                        if (buyRadio.isChecked()) {

                                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxBuyQty) {
                                                showToast("输入数量大于最大可买量:" + maxBuyQty);
                                                break;
                                            }

                                        } else {

                                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxSellQty) {
                                                showToast("输入数量大于最大可卖量:" + maxSellQty);
                                                break;
                                            }
                                        }

                                        if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxOnceQty) {
                                            showToast("单笔最大下单量为:" + maxOnceQty);
                                        } else {

                                            if ((NumberUtil.parseIntValue(numInput.getText().toString().trim()) % minTradeQty) != 0) {
                                                showToast("数量必须为最小买卖单位:" + minTradeQty + "的整数倍");
                                            } else {
                                                // With the diff box unticked this check is skipped,
                                                // and TokenTask then sends DIFPOINT "0". With it
                                                // ticked, the value must be a number in
                                                // 0..maxDiffPoint.
                                                if (maxDiffCheck.isChecked()) {
                                                    if (maxDiffInput.getText().toString() == null
                                                            || "".equals(maxDiffInput.getText().toString().trim())
                                                            || !NumberUtil.isNumeric(maxDiffInput.getText().toString().trim())) {
                                                        showToast("成交点差输入不正确");
                                                        break;
                                                    } else {
                                                        if (NumberUtil.parseDoubleValue(maxDiffInput.getText().toString().trim()) > maxDiffPoint
                                                                || NumberUtil.parseDoubleValue(maxDiffInput.getText().toString().trim()) < 0) {

                                                            // maxDiffPoint is a double, so whole values end in
                                                            // ".0"; dropping the last two characters prints "10"
                                                            // for 10.0.
                                                            String maxPoint = maxDiffPoint + "";

                                                            showToast("有效成交点差范围：0-" + maxPoint.substring(0, maxPoint.length() - 2));

                                                            break;
                                                        }
                                                    }
                                                }

                                                CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(getActivity());
                                                View confirmOrderView = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_order_dialog, null);
                                                TextView kindIdTitle = (TextView) confirmOrderView.findViewById(R.id.kind_id_title);
                                                TextView kindIdValue = (TextView) confirmOrderView.findViewById(R.id.kind_id);

                                                kindIdTitle.setText(getResources().getString(R.string.otc_ware) + ":");
                                                kindIdValue.setText(selectedWare.get("WARENO"));

                                                ((TextView) confirmOrderView.findViewById(R.id.order_direction_title)).setText(getResources().getString(
                                                                R.string.buy_or_sell)
                                                        + ":");

                                                TextView orderDirectionValue = (TextView) confirmOrderView.findViewById(R.id.order_direction);

                                                if (buyRadio.isChecked()) {
                                                    orderDirectionValue.setText(getResources().getString(R.string.otc_open_position_buy));
                                                } else {
                                                    orderDirectionValue.setText(getResources().getString(R.string.otc_open_position_sell));
                                                }
                                                TextView orderTypeValue = (TextView) confirmOrderView.findViewById(R.id.order_type);
                                                ((TextView) confirmOrderView.findViewById(R.id.tv_tip_order_type)).setText("类型:");

                                                if (marketPriceMode) {
                                                    orderTypeValue.setText("指价");
                                                } else {
                                                    orderTypeValue.setText("最优");
                                                }
                                                TextView kindPriceValue = (TextView) confirmOrderView.findViewById(R.id.kind_price);

                                                if (marketPriceMode) {
                                                    kindPriceValue.setText(priceInput.getText().toString());
                                                } else {
                                                    // savedPrice freezes the quote shown in the dialog.
                                                    // TokenTask sends it as PRICE while the field is
                                                    // locked, so pushes that rewrite the field after
                                                    // confirmation do not change the submitted price.
                                                    savedPrice = priceInput.getText().toString();
                                                    kindPriceValue.setText(savedPrice);
                                                }

                                                ((TextView) confirmOrderView.findViewById(R.id.kind_num)).setText(numInput.getText().toString());

                                                builder.setContentView(confirmOrderView);
                                                builder.setTitle("下单信息确认");

                                                builder.setPositiveButton("确定", new OrderSubmitListener(this));
                                                builder.setNegativeButton("取消", new CancelDismissListener(this));

                                                builder.create().show();
                                            }
                                        }
                                    }
                                }
                            } else {
                                showToast("该品种当前不允许最优建仓");
                            }

                        } else {
                            // Best-price closing requires ISMKFLAT "1"; the quantity is capped by
                            // sellHoldQty for a buy and buyHoldQty for a sell, then by maxOnceQty
                            // and the minTradeQty multiple.
                            if ("1".equals(selectedWare.get("ISMKFLAT").toString())) {
                                if ("".equals(numInput.getText().toString().trim())
                                        || !NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                                    showToast("数量输入不正确");
                                } else {
                                    if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) <= 0) {
                                        showToast("输入数量不正确");
                                    } else {

                                        if (buyRadio.isChecked()) {

                                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > sellHoldQty) {
                                                showToast("输入数量大于持仓量:" + sellHoldQty);
                                                break;
                                            }

                                        } else {

                                            if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > buyHoldQty) {
                                                showToast("输入数量大于持仓量:" + buyHoldQty);
                                                break;
                                            }
                                        }

                                        if (NumberUtil.parseIntValue(numInput.getText().toString().trim()) > maxOnceQty) {

                                            showToast("单笔最大下单量为:" + maxOnceQty);

                                        } else {
                                            if ((NumberUtil.parseIntValue(numInput.getText().toString().trim()) % minTradeQty) != 0) {
                                                showToast("数量必须为最小买卖单位:" + minTradeQty + "的整数倍");
                                            } else {
                                                if (maxDiffCheck.isChecked()) {
                                                    if (maxDiffInput.getText().toString() == null
                                                            || "".equals(maxDiffInput.getText().toString().trim())
                                                            || !NumberUtil.isNumeric(maxDiffInput.getText().toString().trim())) {
                                                        showToast("成交点差输入不正确");
                                                        break;
                                                    } else {
                                                        if (NumberUtil.parseDoubleValue(maxDiffInput.getText().toString().trim()) > maxDiffPoint
                                                                || NumberUtil.parseDoubleValue(maxDiffInput.getText().toString().trim()) < 0) {
                                                            // Here the range tip prints the whole double text,
                                                            // e.g. "0-10.0".
                                                            showToast("有效成交点差范围：0-" + maxDiffPoint);
                                                            break;
                                                        }
                                                    }
                                                }

                                                CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(getActivity());
                                                View confirmOrderView = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_order_dialog, null);
                                                TextView kindIdTitle = (TextView) confirmOrderView.findViewById(R.id.kind_id_title);
                                                TextView kindIdValue = (TextView) confirmOrderView.findViewById(R.id.kind_id);

                                                kindIdTitle.setText(getResources().getString(R.string.otc_ware) + ":");
                                                kindIdValue.setText(selectedWare.get("WARENO"));

                                                ((TextView) confirmOrderView.findViewById(R.id.order_direction_title)).setText(getResources().getString(
                                                                R.string.buy_or_sell)
                                                        + ":");

                                                TextView orderDirectionValue = (TextView) confirmOrderView.findViewById(R.id.order_direction);

                                                if (buyRadio.isChecked()) {
                                                    orderDirectionValue.setText(getResources().getString(R.string.otc_open_position_buy));
                                                } else {
                                                    orderDirectionValue.setText(getResources().getString(R.string.otc_open_position_sell));
                                                }
                                                TextView orderTypeValue = (TextView) confirmOrderView.findViewById(R.id.order_type);
                                                ((TextView) confirmOrderView.findViewById(R.id.tv_tip_order_type)).setText("类型:");

                                                if (marketPriceMode) {
                                                    orderTypeValue.setText("指价");
                                                } else {
                                                    orderTypeValue.setText("最优");
                                                }
                                                TextView kindPriceValue = (TextView) confirmOrderView.findViewById(R.id.kind_price);

                                                if (marketPriceMode) {
                                                    kindPriceValue.setText(priceInput.getText().toString());
                                                } else {
                                                    savedPrice = priceInput.getText().toString();
                                                    kindPriceValue.setText(savedPrice);
                                                }

                                                ((TextView) confirmOrderView.findViewById(R.id.kind_num)).setText(numInput.getText().toString());

                                                builder.setContentView(confirmOrderView);
                                                builder.setTitle("下单信息确认");

                                                builder.setPositiveButton("确定", new SubmitConfirmListener(this));
                                                builder.setNegativeButton("取消", new DismissClickListener(this));

                                                builder.create().show();
                                            }
                                        }
                                    }
                                }
                            } else {
                                showToast("该品种当前不允许最优平仓");
                            }
                        }
                    }
                }

            } else {
                // Without a selected ware, nothing is validated and the user is asked to select a
                // ware again.
                showToast("品种信息为空，请再选择一次品种！");
            }
            break;

        default:
            break;
        }
    }

    /** The financier spinner. */
    private Spinner financierSpinner;

    /** The salesman spinner. */
    private Spinner salesmanSpinner;

    /** The financier layout. */
    private LinearLayout financierLayout;

    /** The financier label. */
    private TextView financierLabel;

    /** The salesman label. */
    private TextView salesmanLabel;

    /** The ware spinner. */
    private Spinner wareSpinner;

    /** The financier list. */
    List<Map<String, String>> financierList = new ArrayList<Map<String, String>>();

    /** The second financier list. */
    List<Map<String, String>> financierListAlt = new ArrayList<Map<String, String>>();

    /** The seller list. */
    List<Map<String, String>> sellerList = new ArrayList<Map<String, String>>();

    /** The buyer list. */
    List<Map<String, String>> buyerList = new ArrayList<Map<String, String>>();

    /** The position list. */
    PullToRefreshListView positionList;

    /** The position adapter. */
    OtcOwnExpandableAdapter<Map<String, String>> positionAdapter;

    /** The selected ware. */
    Map<String, String> selectedWare;

    /** The ware adapter. */
    SimpleAdapter wareAdapter;

    /** The token task. */
    TokenTask tokenTask;

    /** The token. */
    private String token = null;

    /** The ware detail task. */
    private WareDetailTask wareDetailTask;

    /** The ware list. */
    List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();

    /**
     * Quantity step from MINTRADE. It is 0 until loaded, and while it is 0 the quantity step
     * buttons do nothing.
     */
    private int minTradeQty;

    /**
     * Hold quantities: buyHoldQty comes from STRANSNUM and sellHoldQty from BTRANSNUM. In the
     * closing flow a buy is capped by sellHoldQty and a sell by buyHoldQty.
     */
    private int buyHoldQty;
    private int sellHoldQty;

    /**
     * Opening allowances from MAXBQTY and MAXSQTY. A zero value keeps the quantity field disabled
     * and the step buttons inert.
     */
    private int maxBuyQty;
    private int maxSellQty;

    /**
     * Price tick from MINPRICE, used by the step buttons and the whole-tick check on price-input
     * orders.
     */
    private double minPriceTick;

    /**
     * Set by loadData from the stored default ware list; when true, handler case 10001 filters
     * wares by defaultKindsArray.
     */
    boolean useDefaultKinds = false;
    private ListPreference defaultKindsStore;
    private String defaultKinds;
    String[] defaultKindsArray;

    /**
     * Per-order cap from ONCENUM.
     */
    private int maxOnceQty;
    /**
     * false is best-price mode (button "最优", locked quote price, diff row); true is price-input
     * mode ("指价", typed price, stop rows). Only opening can switch it.
     */
    boolean marketPriceMode = false;

    private DiffTask diffTask = null;

    /**
     * Quotes kept as text. selectWare sets them to "0"; handler case 10005 and PushReceiver
     * overwrite them, and each overwrite is followed by loadDiffPoint.
     */
    String salePrice = null;
    String buyPrice = null;

    boolean pageLoading = false;

    /** The load mode. */
    int loadMode = 1;

    /** The request seq. */
    int requestSeq = 0;

    /** The total page. */
    int totalPage = 0;

    /** The last page size. */
    int lastPageSize = 0;

    /**
     * Rows shown by positionAdapter. Handler case 10004 edits it and updateHoldDiff rewrites
     * HOLD_DIFF and COUNT_PRICE in place.
     */
    ArrayList<Map<String, String>> positionData = new ArrayList<Map<String, String>>();

    /**
     * Distances from DiffTask used by updateStopLimits: maxDiffPointValue from BUYZHISUNDC,
     * buyTakeProfitDc from BUYZHIYINGDC, saleStopLossDc from SALEZHISUNDC and saleTakeProfitDc
     * from SALEZHIYINGDC. No bound is computed while any of them is null.
     */
    Double maxDiffPointValue = null;
    Double buyTakeProfitDc = null;
    Double saleStopLossDc = null;
    Double saleTakeProfitDc = null;

    /**
     * Bounds from updateStopLimits, set to null by resetOrderInputs; a null bound makes order
     * validation check only the sign of a stop price.
     */
    Double buyLossLimit = null;
    Double buyGainLimit = null;
    Double saleLossLimit = null;
    Double saleGainLimit = null;

    /** The price format. */
    DecimalFormat priceFormat = null;

    /** The price scale. */
    int priceScale = 2;

    /** The submit pending. */
    private boolean submitPending = false;

    /** The paused flag. */
    boolean pausedFlag = false;

    /** The data ready. */
    boolean dataReady = false;

    /** The refreshing. */
    boolean refreshing = false;

    /**
     * On item selected.
     *
     * @param parent the parent
     * @param view the view
     * @param position the position
     * @param id the id
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The ware, financier and salesman spinners all use this listener, so a selection in any
        // of them reruns selectWare for the currently selected ware.
        selectWare();
    }

    @SuppressWarnings("unchecked")
    private void selectWare() {
        // Format and scale return to their defaults until WareDetailTask derives them from the new
        // ware's price step.
        priceFormat = null;
        priceScale = 2;

        // The SimpleAdapter items are the ware maps from wareList, so the selected item is the
        // ware map itself.
        selectedWare = (Map<String, String>) wareSpinner.getSelectedItem();
        if (selectedWare != null) {
            // The ware number and name go on the OTC trade record, which loadData reads back
            // through getExtra to restore the selection.
            TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);

            tradeRecord.setExtra(selectedWare.get("WARENO"));
            tradeRecord.setExtra2(selectedWare.get("WARENAME"));

            priceInput.setText("");
            numInput.setText("");

            maxAvailableLabel.setText("");
            salePriceBigLabel.setText("");
            // The point labels show "0" and the big labels are empty until quotes arrive.
            salePricePointLabel.setText("0");
            buyPriceBigLabel.setText("");
            buyPricePointLabel.setText("0");

            maxDiffCheck.setChecked(false);
            lossCheck.setChecked(false);
            lossTipLabel.setText("");
            lossTipInput.setText("");
            lossPriceInput.setText("");
            lossPriceInput.setEnabled(false);

            gainCheck.setChecked(false);
            gainTipLabel.setText("");
            gainTipInput.setText("");
            gainPriceInput.setText("");
            gainPriceInput.setEnabled(false);
            // Band texts and quotes become "0" instead of null, so the null guards in onClick pass
            // and the labels show "0"-based text until real quotes arrive.
            buyMinPriceText = "0";
            buyMaxPriceText = "0";
            saleMinPriceText = "0";
            saleMaxPriceText = "0";
            salePrice = "0";
            buyPrice = "0";

            wareChanged = true;
            wareLoaded = true;

            // A suspended ware, WARESTATUS "2", locks the price field; otherwise the field is
            // reopened only in price-input mode.
            if ("2".equals(selectedWare.get("WARESTATUS").toString())) {
                // 设置挂起状态
                priceInput.setEnabled(false);
                priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                if (marketPriceMode) {
                    // 清除挂起状态
                    priceInput.setText("");
                    priceInput.setEnabled(true);
                    priceInput.setBackgroundColor(getResources().getColor(R.color.white));
                }

            }

            // Starts the load chain: ware detail, then tradeController.queryWares, and the quotes
            // that start DiffTask.
            loadWareDetail();

        }
    }

    /**
     * On nothing selected.
     *
     * @param arg0 the arg0
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    private boolean wareChanged;

    boolean wareLoaded;

    /**
     * Reset order inputs.
     */
    final void resetOrderInputs() {
        // Clears the form and sets all four stop bounds to null, so validation skips the bound
        // comparison until updateStopLimits runs again. Called on a direction switch, a price-mode
        // toggle and after order results 10006 and 10007.
        priceInput.setText("");
        numInput.setText("");
        buyGainLimit = null;
        saleGainLimit = null;
        buyLossLimit = null;
        saleLossLimit = null;
        maxDiffCheck.setChecked(false);
        maxDiffInput.setEnabled(false);

        lossCheck.setChecked(false);
        lossTipInput.setText("");
        lossPriceInput.setText("");
        lossPriceInput.setEnabled(false);

        gainCheck.setChecked(false);
        gainTipInput.setText("");
        gainPriceInput.setText("");
        gainPriceInput.setEnabled(false);

        updateLossTip(false);
        updateGainTip(false);
    }

    private void updateGainTip(boolean checked) {
        // Shows the take-profit bound for the checked direction only when it is known and
        // positive; otherwise the tip keeps its text. Unchecking always clears it.
        if (checked) {
            if (buyRadio.isChecked()) {
                if (buyGainLimit != null && buyGainLimit > 0) {
                    if (priceFormat == null) {
                        gainTipInput.setText(NumberUtil.setScaleRound(buyGainLimit + "", priceScale));
                    } else {
                        gainTipInput.setText(priceFormat.format(buyGainLimit));
                    }
                }
            } else if (saleGainLimit != null && saleGainLimit > 0) {
                if (priceFormat == null) {
                    gainTipInput.setText(NumberUtil.setScaleRound(saleGainLimit + "", priceScale));
                } else {
                    gainTipInput.setText(priceFormat.format(saleGainLimit));
                }
            }
        } else {
            gainTipInput.setText("");
        }

    }

    private void updateLossTip(boolean checked) {
        // Same rule as updateGainTip for the stop-loss bound.
        if (checked) {
            if (buyRadio.isChecked()) {
                if (buyLossLimit != null && buyLossLimit > 0) {
                    if (priceFormat == null) {
                        lossTipInput.setText(NumberUtil.setScaleRound(buyLossLimit + "", priceScale));
                    } else {
                        lossTipInput.setText(priceFormat.format(buyLossLimit));
                    }
                }
            } else if (saleLossLimit != null && saleLossLimit > 0) {
                if (priceFormat == null) {
                    lossTipInput.setText(NumberUtil.setScaleRound(saleLossLimit + "", priceScale));
                } else {
                    lossTipInput.setText(priceFormat.format(saleLossLimit));
                }
            }
        } else {
            lossTipInput.setText("");
        }

    }

    /**
     * Load ware detail.
     */
    final void loadWareDetail() {
        // Same single-use task scheme as submitWithToken, except that a running request only logs.
        // The ware number comes from selectedWare, so a ware must be selected first.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (wareDetailTask == null) {
                wareDetailTask = new WareDetailTask();
            }
            if (wareDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                wareDetailTask.execute(selectedWare.get("WARENO").toString());
            } else if (wareDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.logError(logTag, "请稍后，正在请求...");
            } else if (wareDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                wareDetailTask = new WareDetailTask();
                wareDetailTask.execute(selectedWare.get("WARENO").toString());
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Ware detail task.
     */
    private final class WareDetailTask extends AsyncTask<String, String, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            // Runs off the main thread and only builds and sends the request; every view update
            // waits for onPostExecute.
            return queryWareDetail(params);
        }

        private Map<String, Object> queryWareDetail(String... params) {
            OtcApi otcAdapter = new OtcApi();
            Map<String, Object> middleMap = new HashMap<String, Object>();
            Map<String, String> requestMap = new HashMap<String, String>();
            // The request carries the trader identity from the requester's TradeRecord plus the
            // ware id. An exception leaves the empty map, which onPostExecute then checks with
            // CommonUtils.hasState.
            requestMap.put("TRADERID", tradeController.getEntity().name);
            requestMap.put("TRADERNO", tradeController.getEntity().getAccount());
            requestMap.put("TRADEPWD", tradeController.getEntity().getMarket());
            requestMap.put("WAREID", params[0]);
            try {
                middleMap = otcAdapter.queryOrderStatus(requestMap);
            } catch (Exception e) {

                e.printStackTrace();
            }
            return middleMap;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {

            try {

                // A null result, or one without a state, is dropped silently.
                if (result == null || !CommonUtils.hasState(result)) {
                    return;
                }

                if (CommonUtils.isStateOk(result)) {
                    AppLog.logError(logTag, "######GetWareInfoDetailTaskgetresult######");
                    // Only the first entry of DATAS is read.
                    Map<String, String> detailMap = ((ArrayList<Map<String, String>>) result.get("DATAS")).get(0);

                    // Each limit is overwritten only when its field is present and numeric, so a
                    // missing field keeps the previous ware's value.
                    if (MapUtil.hasObjectValue(detailMap, "MINTRADE")
                            && NumberUtil.isNumeric(detailMap.get("MINTRADE").toString())) {
                        minTradeQty = NumberUtil.parseInteger(String.valueOf(detailMap.get("MINTRADE")));
                    }

                    if (MapUtil.hasObjectValue(detailMap, "MINPRICE")) {
                        if (NumberUtil.isNumeric(detailMap.get("MINPRICE").toString())) {
                            minPriceTick = NumberUtil.parseDouble(String.valueOf(detailMap.get("MINPRICE")));
                        }

                        // The step text, not the parsed number, determines the number of decimals.
                        String priceTickStr = detailMap.get("MINPRICE").toString();

                        // Derive the price decimal places from the minimum price step
                        if (priceTickStr.contains(".")) {
                            // Up to four trailing zeros after the point are stripped before
                            // counting. E.g. "0.050" becomes "0.05", giving 2 digits and
                            // "#,##0.00"; "1.0" becomes "1.", giving 0 digits, so priceScale is 0
                            // and no format is set. A step without a point keeps the defaults.
                            if (priceTickStr.endsWith("0")) {

                                if (priceTickStr.endsWith("0000")) {
                                    priceTickStr = priceTickStr.substring(0, priceTickStr.length() - 4);
                                } else if (priceTickStr.endsWith("000")) {
                                    priceTickStr = priceTickStr.substring(0, priceTickStr.length() - 3);
                                } else if (priceTickStr.endsWith("00")) {
                                    priceTickStr = priceTickStr.substring(0, priceTickStr.length() - 2);
                                } else if (priceTickStr.endsWith("0")) {
                                    priceTickStr = priceTickStr.substring(0, priceTickStr.length() - 1);
                                }
                            }

                            int digits = priceTickStr.substring(priceTickStr.indexOf(".") + 1).length();
                            priceScale = digits;
                            if (digits > 0) {
                                if (digits == 1) {
                                    priceFormat = new DecimalFormat("#,##0.0");
                                } else if (digits == 2) {
                                    priceFormat = new DecimalFormat("#,##0.00");
                                } else if (digits == 3) {
                                    priceFormat = new DecimalFormat("#,##0.000");
                                } else if (digits == 4) {
                                    priceFormat = new DecimalFormat("#,##0.0000");
                                }

                                // Without grouping, 1234.5 formats as "1234.50" instead of
                                // "1,234.50", which keeps the text numeric for the inputs and the
                                // parsing that follows.
                                priceFormat.setGroupingUsed(false);
                            }
                        }
                    }

                    if (MapUtil.hasObjectValue(detailMap, "MAXSQTY")
                            && NumberUtil.isNumeric(detailMap.get("MAXSQTY").toString())) {
                        maxSellQty = NumberUtil.parseInteger(String.valueOf(detailMap.get("MAXSQTY")));
                    }
                    if (MapUtil.hasObjectValue(detailMap, "MAXBQTY")
                            && NumberUtil.isNumeric(detailMap.get("MAXBQTY").toString())) {
                        maxBuyQty = NumberUtil.parseInteger(String.valueOf(detailMap.get("MAXBQTY")));
                    }
                    if (MapUtil.hasObjectValue(detailMap, "ONCENUM")
                            && NumberUtil.isNumeric(detailMap.get("ONCENUM").toString())) {
                        maxOnceQty = NumberUtil.parseInteger(String.valueOf(detailMap.get("ONCENUM")));
                    }
                    if (MapUtil.hasObjectValue(detailMap, "STRANSNUM")
                            && NumberUtil.isNumeric(detailMap.get("STRANSNUM").toString())) {
                        buyHoldQty = NumberUtil.parseInteger(String.valueOf(detailMap.get("STRANSNUM")));
                    }
                    if (MapUtil.hasObjectValue(detailMap, "BTRANSNUM")
                            && NumberUtil.isNumeric(detailMap.get("BTRANSNUM").toString())) {
                        sellHoldQty = NumberUtil.parseInteger(String.valueOf(detailMap.get("BTRANSNUM")));
                    }

                    // Updates the allowance label for the current flow and direction using
                    // NumberUtil.formatAmount with 2 decimals, and enables the quantity field when
                    // the allowance is non-zero.
                    if (tradeType == 0) {
                        if (buyRadio.isChecked()) {
                            maxAvailableLabel.setText(getResources().getString(R.string.otc_can_buy_num) + NumberUtil.formatAmount(maxBuyQty + "", 2));

                            if (maxBuyQty != 0) {
                                numInput.setEnabled(true);
                                numInput.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            maxAvailableLabel.setText(getResources().getString(R.string.otc_can_sell_num) + NumberUtil.formatAmount(maxSellQty + "", 2));

                            if (maxSellQty != 0) {
                                numInput.setEnabled(true);
                                numInput.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }
                    } else {
                        if (buyRadio.isChecked()) {
                            maxAvailableLabel.setText("卖持仓量：" + NumberUtil.formatAmount(sellHoldQty + "", 2));

                            if (sellHoldQty != 0) {
                                numInput.setEnabled(true);
                                numInput.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            maxAvailableLabel.setText("买持仓量：" + NumberUtil.formatAmount(buyHoldQty + "", 2));

                            if (buyHoldQty != 0) {
                                numInput.setEnabled(true);
                                numInput.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }

                    }

                    AppLog.logError(logTag, "######getSpecialWareInfo######");

                    // Only a successful detail load goes on to tradeController.queryWares for this
                    // ware.
                    tradeController.queryWares(selectedWare.get("WARENO").toString());
                } else {
                    // A failed state goes to errorMsgHandler; any exception while parsing is only
                    // printed.
                    errorMsgHandler.handleResponse(null, getActivity(), result, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads the point differences and price bounds of the selected ware.
     */
    private final class DiffTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            // Runs off the main thread; the views are updated in onPostExecute.
            return queryWareDiff();
        }

        /**
         * Query ware diff.
         *
         * @return the map
         */
        private Map<String, Object> queryWareDiff() {
            Map<String, Object> middleMap = new HashMap<String, Object>();

            MarketAdapter marketApi = new MarketAdapter();
            Map<String, String> requestMap = new HashMap<String, String>();
            // selectedWare is read on the worker thread, so the ware selected when the task runs
            // decides which ware is queried.
            requestMap.put("WAREID", selectedWare.get("WARENO").toString());

            try {
                middleMap = marketApi.queryHoldings(requestMap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return middleMap;
        }

        /**
         * Accepts the diff point result map.
         *
         * @param result the result
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Map<String, Object> result) {

            if (result != null) {
                AppLog.logError(logTag, "######2008######" + result.toString());

                // A failed state goes to errorMsgHandler, and nothing below runs.
                if (!CommonUtils.isStateOk(result)) {
                    errorMsgHandler.handleResponse(null, getActivity(), result, true);
                } else {
                    try {
                        Map<String, String> responseData = ((ArrayList<Map<String, String>>) result.get("DATAS")).get(0);
                        String buyMaxPoint = responseData.get("BUYMAXDIFPOINT").toString().trim();
                        String buyMinPoint = responseData.get("BUYMINDIFPOINT").toString().trim();
                        String saleMaxPoint = responseData.get("SALEMAXDIFPOINT").toString().trim();
                        String saleMinPoint = responseData.get("SALEMINDIFPOINT").toString().trim();

                        // Each offset is replaced only when its text is numeric; otherwise the
                        // static value from an earlier response remains.
                        if (!"".equals(buyMaxPoint) && NumberUtil.isNumeric(buyMaxPoint)) {
                            buyMaxDiffPoint = NumberUtil.parseDoubleValue(buyMaxPoint);
                        }

                        if (!"".equals(buyMinPoint) && NumberUtil.isNumeric(buyMinPoint)) {
                            buyMinDiffPoint = NumberUtil.parseDoubleValue(buyMinPoint);
                        }

                        if (!"".equals(saleMaxPoint) && NumberUtil.isNumeric(saleMaxPoint)) {
                            saleMaxDiffPoint = NumberUtil.parseDoubleValue(saleMaxPoint);
                        }

                        if (!"".equals(saleMinPoint) && NumberUtil.isNumeric(saleMinPoint)) {
                            saleMinDiffPoint = NumberUtil.parseDoubleValue(saleMinPoint);
                        }

                        // MAXDIFPOINT also seeds the diff input with DEFAULTDIFPOINT and writes
                        // the range tip; e.g. 10 parses to 10.0, whose text without its last two
                        // characters gives "0-10".
                        if (responseData.containsKey("MAXDIFPOINT") && responseData.get("MAXDIFPOINT") != null
                                && NumberUtil.isNumeric(responseData.get("MAXDIFPOINT").toString().trim())) {
                            maxDiffPoint = NumberUtil.parseDoubleValue(responseData.get("MAXDIFPOINT").toString().trim());
                            maxDiffInput.setText(responseData.get("DEFAULTDIFPOINT").toString().trim());
                            String maxDiffStr = maxDiffPoint + "";
                            maxDiffTipLabel.setText("有效成交点差范围：" + "0-" + maxDiffStr.substring(0, maxDiffStr.length() - 2));
                        }

                        if (responseData.containsKey("MINCHANGEPRICE") && responseData.get("MINCHANGEPRICE") != null
                                && NumberUtil.isNumeric(responseData.get("MINCHANGEPRICE").toString().trim())) {
                            minChangePrice = NumberUtil.parseDoubleValue(responseData.get("MINCHANGEPRICE").toString().trim());
                        }

                        if (responseData.containsKey("BUYZHIYINGDC") && responseData.get("BUYZHIYINGDC") != null
                                && NumberUtil.isNumeric(responseData.get("BUYZHIYINGDC").toString().trim())) {
                            buyTakeProfitDc = NumberUtil.parseDoubleValue(responseData.get("BUYZHIYINGDC").toString().trim());
                        }

                        if (responseData.containsKey("BUYZHISUNDC") && responseData.get("BUYZHISUNDC") != null
                                && NumberUtil.isNumeric(responseData.get("BUYZHISUNDC").toString().trim())) {
                            // BUYZHISUNDC is stored in maxDiffPointValue, the distance
                            // updateStopLimits subtracts for a buy stop-loss.
                            maxDiffPointValue = NumberUtil.parseDoubleValue(responseData.get("BUYZHISUNDC").toString().trim());
                        }

                        if (responseData.containsKey("SALEZHIYINGDC") && responseData.get("SALEZHIYINGDC") != null
                                && NumberUtil.isNumeric(responseData.get("SALEZHIYINGDC").toString().trim())) {
                            saleTakeProfitDc = NumberUtil.parseDoubleValue(responseData.get("SALEZHIYINGDC").toString().trim());
                        }

                        if (responseData.containsKey("SALEZHISUNDC") && responseData.get("SALEZHISUNDC") != null
                                && NumberUtil.isNumeric(responseData.get("SALEZHISUNDC").toString().trim())) {
                            saleStopLossDc = NumberUtil.parseDoubleValue(responseData.get("SALEZHISUNDC").toString().trim());
                        }

                        // Band around the sale quote: up = (salePrice + saleMaxDiffPoint) /
                        // minChangePrice and down = (salePrice - saleMinDiffPoint) /
                        // minChangePrice, each floored and multiplied back by the step. E.g. quote
                        // 100, offsets 3 and 2, step 0.5: up 206 gives 103, down 196 gives 98.
                        if (!"".equals(salePrice) && NumberUtil.isNumeric(salePrice)) {

                            Double initValue = Double.valueOf(salePrice);

                            Double upValue = DecimalMath.divide2(DecimalMath.add2(initValue, saleMaxDiffPoint), minChangePrice);
                            Double downValue = DecimalMath.divide2(DecimalMath.subtract2(initValue, saleMinDiffPoint), minChangePrice);

                            if (priceFormat != null) {
                                saleMaxPriceText = priceFormat.format(Math.floor(upValue) * minChangePrice);
                                saleMinPriceText = priceFormat.format(Math.floor(downValue) * minChangePrice);
                            } else {
                                saleMaxPriceText = NumberUtil.setScaleRound(Math.floor(upValue) * minChangePrice + "", priceScale);
                                saleMinPriceText = NumberUtil.setScaleRound(Math.floor(downValue) * minChangePrice + "", priceScale);
                            }
                        }

                        // The same band is built around the buy quote with the buy offsets.
                        if (!"".equals(buyPrice) && NumberUtil.isNumeric(buyPrice)) {

                            Double initValue = Double.valueOf(buyPrice);

                            Double upValue = DecimalMath.divide2(DecimalMath.add2(initValue, buyMaxDiffPoint), minChangePrice);
                            Double downValue = DecimalMath.divide2(DecimalMath.subtract2(initValue, buyMinDiffPoint), minChangePrice);

                            if (priceFormat != null) {
                                buyMaxPriceText = priceFormat.format(Math.floor(upValue) * minChangePrice);
                                buyMinPriceText = priceFormat.format(Math.floor(downValue) * minChangePrice);
                            } else {
                                buyMaxPriceText = NumberUtil.setScaleRound(Math.floor(upValue) * minChangePrice + "", priceScale);
                                buyMinPriceText = NumberUtil.setScaleRound(Math.floor(downValue) * minChangePrice + "", priceScale);
                            }
                        }

                        // The labels follow the mode: band edges for the checked direction in
                        // price-input mode, the raw quotes in best-price mode.
                        if (marketPriceMode) {
                            if (buyRadio.isChecked()) {
                                salePriceBigLabel.setText(NumberUtil.dropLastTwo(buyMinPriceText));
                                salePricePointLabel.setText(NumberUtil.lastTwoChars(buyMinPriceText));
                                buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyMaxPriceText));
                                buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyMaxPriceText));
                            } else {
                                salePriceBigLabel.setText(NumberUtil.dropLastTwo(saleMinPriceText));
                                salePricePointLabel.setText(NumberUtil.lastTwoChars(saleMinPriceText));
                                buyPriceBigLabel.setText(NumberUtil.dropLastTwo(saleMaxPriceText));
                                buyPricePointLabel.setText(NumberUtil.lastTwoChars(saleMaxPriceText));
                            }
                        } else {
                            salePriceBigLabel.setText(NumberUtil.dropLastTwo(salePrice));
                            salePricePointLabel.setText(NumberUtil.lastTwoChars(salePrice));
                            buyPriceBigLabel.setText(NumberUtil.dropLastTwo(buyPrice));
                            buyPricePointLabel.setText(NumberUtil.lastTwoChars(buyPrice));
                        }

                        // In best-price mode the locked price field is refreshed with the quote
                        // for the checked direction.
                        if (!marketPriceMode) {
                            if (buyRadio.isChecked()) {
                                priceInput.setText(buyPrice);
                            } else {
                                priceInput.setText(salePrice);
                            }
                        }

                        AppLog.logError(logTag, "######2008######END");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Load diff point.
     */
    final void loadDiffPoint() {

        // Runs after every quote change. It uses the single-use task scheme, and a running task is
        // left alone so a burst of pushes does not queue several requests.
        if (diffTask == null) {
            diffTask = new DiffTask();
        }
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (diffTask.getStatus() == AsyncTask.Status.PENDING) {
                diffTask.execute((Void) null);
            } else if (diffTask.getStatus() != AsyncTask.Status.RUNNING
                    && diffTask.getStatus() == AsyncTask.Status.FINISHED) {
                diffTask = new DiffTask();
                diffTask.execute((Void) null);
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Token task.
     */
    private final class TokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            return fetchToken();
        }

        /**
         * Fetch token.
         *
         * @return the map
         */
        private Map<String, Object> fetchToken() {
            // The token comes from CommonAdapter.fetchLogout; an exception leaves an empty map for
            // onPostExecute.
            CommonAdapter commonAdapter = new CommonAdapter();

            Map<String, Object> middleMap = new HashMap<String, Object>();

            try {
                middleMap = commonAdapter.fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return middleMap;
        }

        /**
         * Accepts the token result map and submits the order.
         *
         * @param result the result
         */
        @Override
        protected void onPostExecute(Map<String, Object> result) {

            // A null result, a result without a state, or a missing TOKEN each end in a toast; a
            // failed state goes to errorMsgHandler. Only a usable token leads to a request.
            if (result != null) {
                if (!CommonUtils.hasState(result)) {
                    showToast("获取TOKEN发生异常" + result);
                } else if (CommonUtils.isStateOk(result)) {
                    if (!result.containsKey("TOKEN") || result.get("TOKEN") == null) {
                        showToast("获取TOKEN失败" + result);
                    } else {
                        // The request branch follows the mode and tradeType at the moment the
                        // token arrives.
                        token = result.get("TOKEN").toString();
                        if (marketPriceMode) {
                            // Price-input order: PRICE is the typed value, or "0" while the field
                            // is locked; DOWNPRICE and UPPRICE carry the stop prices, or "0" when
                            // unticked. OtcTradeRequester.submitTrade sends it.
                            Map<String, String> reqMap = new HashMap<String, String>();
                            TradeRecord trdRecord = tradeController.getEntity();
                            reqMap.put("TRADERID", trdRecord.name);
                            reqMap.put("TRADERNO", trdRecord.getAccount());
                            reqMap.put("TRADEPWD", trdRecord.getMarket());
                            reqMap.put("CUSTID", trdRecord.description);
                            reqMap.put("SCUSTID", trdRecord.imageUrl);
                            financierSpinner.getSelectedItem();
                            salesmanSpinner.getSelectedItem();
                            reqMap.put("BSCUSTID", "");
                            reqMap.put("BSCUSTNO", "");

                            if (buyRadio.isChecked()) {
                                // Direction is sent as "B" or "S" from the checked radio.
                                reqMap.put("BUYORSAL", "B");
                            } else {
                                reqMap.put("BUYORSAL", "S");
                            }

                            reqMap.put("WAREID", selectedWare.get("WARENO"));

                            if (priceInput.isEnabled()) {
                                reqMap.put("PRICE", priceInput.getText().toString());
                            } else {
                                reqMap.put("PRICE", "0");
                            }

                            reqMap.put("NUM", numInput.getText().toString());
                            reqMap.put("TOKEN", token);

                            if (lossCheck.isChecked()) {
                                reqMap.put("DOWNPRICE", lossPriceInput.getText().toString());
                            } else {
                                reqMap.put("DOWNPRICE", "0");
                            }

                            if (gainCheck.isChecked()) {
                                reqMap.put("UPPRICE", gainPriceInput.getText().toString());
                            } else {
                                reqMap.put("UPPRICE", "0");
                            }

                            tradeController.submitTrade(reqMap);
                        } else {
                            // In best-price mode, tradeType 1 goes to queryTrade (MTOTC1002) and any
                            // other value to TradeFetchTask (MTOTC1004). Both send savedPrice while the price
                            // field is read-only, and DIFPOINT "0" when the diff box is unticked.
                            if (tradeType == 1) {
                                Map<String, String> reqMap = new HashMap<String, String>();
                                TradeRecord trdRecord = tradeController.getEntity();
                                reqMap.put("TRADERID", trdRecord.name);
                                reqMap.put("TRADERNO", trdRecord.getAccount());
                                reqMap.put("TRADEPWD", trdRecord.getMarket());
                                reqMap.put("CUSTID", trdRecord.description);
                                reqMap.put("SCUSTID", trdRecord.imageUrl);
                                financierSpinner.getSelectedItem();
                                salesmanSpinner.getSelectedItem();
                                reqMap.put("BSCUSTID", "");
                                reqMap.put("BSCUSTNO", "");

                                if (buyRadio.isChecked()) {
                                    reqMap.put("BUYORSAL", "B");
                                } else {
                                    reqMap.put("BUYORSAL", "S");
                                }

                                reqMap.put("WAREID", selectedWare.get("WARENO"));

                                if (priceInput.isEnabled()) {
                                    reqMap.put("PRICE", priceInput.getText().toString());
                                } else {
                                    if (buyRadio.isChecked()) {
                                        reqMap.put("PRICE", savedPrice);
                                    } else {
                                        reqMap.put("PRICE", savedPrice);
                                    }

                                }
                                reqMap.put("NUM", numInput.getText().toString());

                                if (maxDiffCheck.isChecked()) {
                                    reqMap.put("DIFPOINT", maxDiffInput.getText().toString());
                                } else {
                                    reqMap.put("DIFPOINT", "0");
                                }

                                reqMap.put("TOKEN", token);

                                tradeController.queryTrade(reqMap);
                            } else {
                                Map<String, String> reqMap = new HashMap<String, String>();
                                TradeRecord trdRecord = tradeController.getEntity();
                                reqMap.put("TRADERID", trdRecord.name);
                                reqMap.put("TRADERNO", trdRecord.getAccount());
                                reqMap.put("TRADEPWD", trdRecord.getMarket());
                                reqMap.put("CUSTID", trdRecord.description);
                                reqMap.put("SCUSTID", trdRecord.imageUrl);
                                financierSpinner.getSelectedItem();
                                salesmanSpinner.getSelectedItem();
                                reqMap.put("BSCUSTID", "");
                                reqMap.put("BSCUSTNO", "");

                                if (buyRadio.isChecked()) {
                                    reqMap.put("BUYORSAL", "B");
                                } else {
                                    reqMap.put("BUYORSAL", "S");
                                }

                                reqMap.put("WAREID", selectedWare.get("WARENO"));

                                if (priceInput.isEnabled()) {
                                    reqMap.put("PRICE", priceInput.getText().toString());
                                } else {
                                    if (buyRadio.isChecked()) {
                                        reqMap.put("PRICE", savedPrice);
                                    } else {
                                        reqMap.put("PRICE", savedPrice);
                                    }

                                }

                                reqMap.put("NUM", numInput.getText().toString());
                                if (maxDiffCheck.isChecked()) {
                                    reqMap.put("DIFPOINT", maxDiffInput.getText().toString());
                                } else {
                                    reqMap.put("DIFPOINT", "0");
                                }
                                reqMap.put("TOKEN", token);

                                // Any tradeType other than 1 runs TradeFetchTask, an inner class
                                // of the requester, on the requester's shared executor.
                                OtcTradeRequester.EXECUTOR.execute(tradeController.new TradeFetchTask(reqMap));
                            }
                        }
                    }
                } else {
                    errorMsgHandler.handleResponse(null, getActivity(), result, true);
                }
            } else {
                showToast("获取TOKEN失败" + result);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Quote captured when a best-price confirm dialog opens; null until then. TokenTask sends it
     * as PRICE while the price field is locked.
     */
    private String savedPrice;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the bind and registration in loadData; onInvisible makes the same call.
        unbindAndUnregister();
    }

    /** The service intent. */
    private Intent serviceIntent;

    /** The push filter. */
    private IntentFilter pushFilter;

    /** The push receiver. */
    private PushReceiver pushReceiver;

    /** The socket service. */
    IBackService socketService;

    /** The service bound. */
    private boolean serviceBound = false;

    /** The broadcast manager. */
    private LocalBroadcastManager broadcastManager;

    /**
     * Receive server push data.
     */
    private final class PushReceiver extends BroadcastReceiver {

        @SuppressWarnings("unchecked")
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the data action is processed; any other action, such as the heartbeat, is only
            // logged.
            if (intent.getAction().equals("SOCKET_PUSH_DATA_ACTION")) {
                // The pushed quotes arrive as a list of SerializableMap under "message".
                List<SerializableMap> serializableListMap = (List<SerializableMap>) intent.getSerializableExtra("message");

                if (CollectionUtils.isEmpty(serializableListMap)) {
                    AppLog.logInfo(logTag, "2、接受数据为空=====>" + intent);
                } else {
                    for (int i = 0; i < serializableListMap.size(); i++) {
                        Map<String, String> updateData = serializableListMap.get(i).getMap();

                        // An entry is used only in OTC mode, with a ware selected and both
                        // level-one prices present, and with SALPRICE1 not "0".
                        if ("OTC".equals(updateData.get("MODE")) && selectedWare != null
                                && !"0".equals(updateData.get("SALPRICE1")) && updateData.containsKey("SALPRICE1")
                                && updateData.get("SALPRICE1") != null && updateData.containsKey("BUYPRICE1")
                                && updateData.get("BUYPRICE1") != null) {

                            // Every qualifying quote revalues the matching positions, even for
                            // wares other than the selected one; ATradeApp.wareMap supplies each
                            // ware's POINT.
                            if (positionData != null && positionData.size() > 0 && ATradeApp.wareMap != null) {
                                synchronized (positionAdapter) {
                                    updateHoldDiff(positionData, ATradeApp.wareMap, updateData);
                                    positionAdapter.notifyDataSetChanged();
                                }
                            }

                            // Only a quote for the selected ware replaces buyPrice and salePrice,
                            // refreshes the locked price in best-price mode and reloads the band
                            // through loadDiffPoint.
                            if (selectedWare.get("WARENO").equals(updateData.get("WAREID"))) {
                                salePrice = updateData.get("SALPRICE1").toString();

                                buyPrice = updateData.get("BUYPRICE1").toString();
                                if (!marketPriceMode) {
                                    if (buyRadio.isChecked()) {
                                        priceInput.setText(buyPrice);
                                    } else {
                                        priceInput.setText(salePrice);
                                    }
                                }

                                loadDiffPoint();
                            }
                        }
                    }
                }
            } else {
                AppLog.logInfo(logTag, "2、接受非正式数据=====>" + intent);
            }
        }
    }

    /**
     * The same connection object is passed to bindService in loadData and to unbindService in
     * unbindAndUnregister; it is created with this fragment.
     */
    private ServiceConnection serviceConnection = new BackgroundServiceConnection(this);

    /**
     * Unbind and unregister.
     */
    private void unbindAndUnregister() {
        // serviceBound holds the result of bindService, so the service is unbound only after a
        // successful bind, and resetting the flag makes a second call skip the unbind.
        if (serviceConnection != null && pushReceiver != null && broadcastManager != null) {
            if (serviceBound) {
                getActivity().unbindService(serviceConnection);
                serviceBound = false;
            }
            broadcastManager.unregisterReceiver(pushReceiver);
        }
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
        // Becoming invisible releases the service and receiver, like onPause.
        unbindAndUnregister();
    }

    /**
     * Recomputes the floating profit and count price of the held positions from a pushed quote.
     *
     * @param list the held positions
     * @param wareMap the wares by number
     * @param quote the pushed quote
     */
    @SuppressWarnings("rawtypes")
    protected static void updateHoldDiff(ArrayList<Map<String, String>> list, Map<String, Object> wareMap, Map<String, String> quote) {
        // Does nothing when the ware is missing from wareMap or its POINT is not a positive
        // integer.
        if (wareMap.get(quote.get("WAREID")) != null
                && NumberUtil.parseIntValue((String) ((Map) wareMap.get(quote.get("WAREID"))).get("POINT")) > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).get("WARE_ID").equals(quote.get("WAREID"))) {
                    // Rows with BUY_SALE "1" use the sale quote: (SALPRICE1 - HOLD_PRICE) x
                    // HOLD_NUM x POINT. E.g. hold price 100, quote 102, 3 lots and POINT 10 give
                    // 60.0; COUNT_PRICE becomes the quote used.
                    if ("1".equals(list.get(i).get("BUY_SALE"))) {
                        Double countPrice = NumberUtil.parseDoubleValue(quote.get("SALPRICE1").toString());
                        Double holdDiff = DecimalMath.multiply2(DecimalMath.multiply2(
                                DecimalMath.subtract2(countPrice.doubleValue(), NumberUtil.parseDoubleValue(list.get(i).get("HOLD_PRICE"))),
                                NumberUtil.parseIntValue(list.get(i).get("HOLD_NUM"))),
                                NumberUtil.parseIntValue((String) ((Map) wareMap.get(quote.get("WAREID"))).get("POINT")));
                        list.get(i).put("HOLD_DIFF", String.valueOf(holdDiff));
                        list.get(i).put("COUNT_PRICE", String.valueOf(countPrice));
                    } else if ("2".equals(list.get(i).get("BUY_SALE"))) {
                        Double countPrice = NumberUtil.parseDoubleValue(quote.get("BUYPRICE1").toString());
                        Double holdDiff = DecimalMath.multiply2(DecimalMath.multiply2(
                                DecimalMath.subtract2(NumberUtil.parseDoubleValue(list.get(i).get("HOLD_PRICE")), countPrice.doubleValue()),
                                NumberUtil.parseIntValue(list.get(i).get("HOLD_NUM"))),
                                NumberUtil.parseIntValue((String) ((Map) wareMap.get(quote.get("WAREID"))).get("POINT")));
                        list.get(i).put("COUNT_PRICE", String.valueOf(countPrice));
                        list.get(i).put("HOLD_DIFF", String.valueOf(holdDiff));
                    }
                }
            }
        }
    }

    /**
     * Handles the results posted to the UI handler.
     *
     * @param msg the message
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    final void handleTradeMessage(Message msg) {
        // Dispatches the codes that OtcTradeRequester posts through uiHandler. Each data case
        // casts msg.obj to a result map, sends failed states to errorMsgHandler and only prints
        // parsing exceptions.
        switch (msg.what) {
        case 10001:
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    if (CommonUtils.isStateOk(result)) {
                        List dataList = (ArrayList) result.get("DATAS");
                        if (dataList != null && dataList.size() > 0) {
                            ArrayList filteredList = new ArrayList();
                            for (int i = 0; i < dataList.size(); i++) {
                                Map item = (Map) dataList.get(i);
                                // 10001 carries the ware list. With useDefaultKinds, a ware is
                                // added once for each time its WARENO appears in
                                // defaultKindsArray; otherwise every ware is kept.
                                if (useDefaultKinds) {
                                    for (int j = 0; j < defaultKindsArray.length; j++) {
                                        if (defaultKindsArray[j].equals(item.get("WARENO"))) {
                                            filteredList.add(item);
                                        }
                                    }
                                } else {
                                    filteredList.add(item);
                                }
                            }
                            // wareList is refilled in place because wareAdapter holds this list
                            // object.
                            wareList.clear();
                            wareList.addAll(filteredList);
                            // ATradeApp.wareMap is built from the unfiltered list only when it is
                            // empty, so later ware lists do not change it; updateHoldDiff reads
                            // POINT from it.
                            if (ATradeApp.wareMap == null || ATradeApp.wareMap.size() == 0) {
                                ATradeApp.wareMap = new HashMap<>();
                                for (int i = 0; i < dataList.size(); i++) {
                                    ((Map) ATradeApp.wareMap).put(((Map) dataList.get(i)).get("WARENO"), dataList.get(i));
                                }
                            }
                            synchronized (wareAdapter) {
                                wareAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AppLog.logError(logTag, "解析品种列表发生失败" + result);
                        }
                    } else {
                        errorMsgHandler.handleResponse(null, getActivity(), result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logError(logTag, "解析品种列表发生异常");
                }
            }
            break;

        case 10004:
            // 10004 is a page of positions; pageLoading is cleared as soon as it arrives.
            pageLoading = false;
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    if (CommonUtils.isStateOk(result)) {
                        List dataList = (ArrayList) result.get("DATAS");
                        if (dataList.size() > 0) {
                            // MSG carries the total row count, which NumberUtil.pageCount turns
                            // into totalPage; lastPageSize records the size of the final page for
                            // trimming.
                            if (MapUtil.hasStringValue((Map) msg.obj, "MSG")) {
                                totalPage = NumberUtil.pageCount(NumberUtil.parseInteger(result.get("MSG").toString()).intValue());
                            }
                            if (requestSeq == totalPage) {
                                lastPageSize = dataList.size();
                            }
                            // Page 1 replaces the whole list.
                            if (requestSeq == 1) {
                                positionData.clear();
                            }
                            // Keep at most 120 rows, dropping rows from the far end
                            if (loadMode > 0) {
                                // Forward loads (loadMode > 0) drop the oldest rows from the
                                // front: 40 per page, or lastPageSize when the last page arrives.
                                // E.g. 120 rows plus a 40-row page 4 drop rows 0-39 and end at
                                // 120. Otherwise rows are trimmed from the end and the page is
                                // prepended.
                                if (positionData.size() > 119) {
                                    if (requestSeq == totalPage) {
                                        for (int i = 0; i < lastPageSize; i++) {
                                            positionData.remove(0);
                                        }
                                    } else {
                                        for (int i = 0; i < 40; i++) {
                                            positionData.remove(0);
                                        }
                                    }
                                }
                                positionData.addAll(dataList);
                            } else {
                                if (positionData.size() > 119) {
                                    for (int i = 0; i < 40; i++) {
                                        positionData.remove(positionData.size() - 1);
                                    }
                                }
                                positionData.addAll(0, dataList);
                            }
                            positionList.setEnabled(true);
                        } else {
                            // A successful but empty page clears the list.
                            positionData.clear();
                        }
                        synchronized (positionAdapter) {
                            positionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        errorMsgHandler.handleResponse(null, getActivity(), result, true);
                        // A failed page decrements requestSeq, so the next queryPage(++requestSeq)
                        // asks for the same page again.
                        requestSeq--;
                    }
                    // The pull-to-refresh indicator is closed whether the page succeeded or
                    // failed.
                    positionList.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        case 10005:
            // 10005 is a quote for the selected ware. It is used only when both prices are present
            // and not "0", and then follows the same path as a pushed quote.
            if (msg.obj != null && !"".equals(msg.obj)) {
                Map result = (Map) msg.obj;
                if (CommonUtils.isStateOk(result)) {
                    if (MapUtil.hasObjectValue(result, "DATAS")) {
                        try {
                            Map quote = (Map) ((ArrayList) result.get("DATAS")).get(0);
                            if (quote.containsKey("SALPRICE1") && quote.get("SALPRICE1") != null
                                    && !"0".equals(quote.get("SALPRICE1")) && quote.containsKey("BUYPRICE1")
                                    && quote.get("BUYPRICE1") != null && !"0".equals(quote.get("BUYPRICE1"))) {
                                salePrice = ((String) quote.get("SALPRICE1")).toString();
                                buyPrice = ((String) quote.get("BUYPRICE1")).toString();
                                if (!marketPriceMode) {
                                    if (buyRadio.isChecked()) {
                                        priceInput.setText(buyPrice);
                                    } else {
                                        priceInput.setText(salePrice);
                                    }
                                }
                                loadDiffPoint();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    errorMsgHandler.handleResponse(null, getActivity(), result, true);
                }
            }
            break;

        case 10006:
            // Order results 10006, 10007 and 10008 each dismiss the progress dialog first,
            // whatever the outcome.
            progressDialog.dismiss();
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    if (CommonUtils.isStateOk(result)) {
                        if (result.containsKey("MSG") && result.get("MSG") != null) {
                            showDialog(getActivity(), result.get("MSG").toString());
                        } else {
                            showDialog(getActivity(), "操作成功");
                        }
                        // On success: show MSG or a default text, reset the form, reload the ware
                        // limits and reload positions from page 1.
                        resetOrderInputs();
                        loadWareDetail();
                        loadMode = 1;
                        requestSeq = 0;
                        totalPage = 0;
                        lastPageSize = 0;
                        tradeController.queryPage(++requestSeq);
                    } else {
                        errorMsgHandler.handleResponse(new TradeErrorCallback(this), getActivity(), result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        case 10007:
            progressDialog.dismiss();
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    // 10007 also requires a state; on success it locks the price field as well
                    // before the same reset and reloads.
                    if (CommonUtils.hasState(result)) {
                        if (CommonUtils.isStateOk(result)) {
                            if (result.containsKey("MSG") && result.get("MSG") != null) {
                                showDialog(getActivity(), result.get("MSG").toString());
                            } else {
                                showDialog(getActivity(), "操作成功");
                            }
                            priceInput.setEnabled(false);
                            priceInput.setBackgroundColor(getResources().getColor(R.color.gray));
                            numInput.setText("");
                            resetOrderInputs();
                            loadWareDetail();
                            loadMode = 1;
                            requestSeq = 0;
                            totalPage = 0;
                            lastPageSize = 0;
                            tradeController.queryPage(++requestSeq);
                        } else {
                            errorMsgHandler.handleResponse(new TradeInfoCallback(this), getActivity(), result, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        case 10008:
            progressDialog.dismiss();
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    if (CommonUtils.isStateOk(result)) {
                        if (result.containsKey("MSG") && result.get("MSG") != null) {
                            showDialog(getActivity(), result.get("MSG").toString());
                        } else {
                            showDialog(getActivity(), "操作成功");
                        }
                        // 10008 on success clears only the quantity and the diff box, leaving the
                        // stop inputs, then reloads the limits and positions.
                        numInput.setText("");
                        maxDiffCheck.setChecked(false);
                        loadWareDetail();
                        loadMode = 1;
                        requestSeq = 0;
                        totalPage = 0;
                        lastPageSize = 0;
                        tradeController.queryPage(++requestSeq);
                    } else {
                        errorMsgHandler.handleResponse(new TradeMessageCallback(this), getActivity(), result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        case 11000:
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    if (CommonUtils.isStateOk(result)) {
                        List dataList = (ArrayList) result.get("DATAS");
                        if (dataList != null && dataList.size() > 0) {
                            ArrayList firstList = new ArrayList();
                            ArrayList secondList = new ArrayList();
                            for (int i = 0; i < dataList.size(); i++) {
                                Map item = (Map) dataList.get(i);
                                // 11000 splits entries for the selected ware by TYPE: "1" goes to
                                // financierList (shown by the financier spinner) and "2" to
                                // financierListAlt; other types are ignored.
                                switch ((String) item.get("TYPE")) {
                                case "1":
                                    if (selectedWare.get("WARENO").equals(item.get("WAREID"))) {
                                        firstList.add(item);
                                    }
                                    break;
                                case "2":
                                    if (selectedWare.get("WARENO").equals(item.get("WAREID"))) {
                                        secondList.add(item);
                                    }
                                    break;
                                default:
                                    break;
                                }
                            }
                            financierList.clear();
                            financierListAlt.clear();
                            financierList.addAll(firstList);
                            financierListAlt.addAll(secondList);
                            AppLog.logError(logTag, financierList + "*******************");
                            synchronized (financierAdapter) {
                                financierAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AppLog.logError(logTag, "解析品种列表发生失败" + result);
                        }
                    } else {
                        errorMsgHandler.handleResponse(null, getActivity(), result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logError(logTag, "解析品种列表发生异常");
                }
            }
            break;

        case 12000:
            if (msg.obj != null) {
                try {
                    Map result = (Map) msg.obj;
                    if (CommonUtils.isStateOk(result)) {
                        List dataList = (ArrayList) result.get("DATAS");
                        if (dataList != null && dataList.size() > 0) {
                            ArrayList sellers = new ArrayList();
                            ArrayList buyers = new ArrayList();
                            for (int i = 0; i < dataList.size(); i++) {
                                Map item = (Map) dataList.get(i);
                                // 12000 splits counterparties by TYPE, "S" into sellerList and "B"
                                // into buyerList, and notifies both adapters; the salesman spinner
                                // shows whichever list the checked direction bound.
                                switch ((String) item.get("TYPE")) {
                                case "S":
                                    sellers.add(item);
                                    break;
                                case "B":
                                    buyers.add(item);
                                    break;
                                default:
                                    break;
                                }
                            }
                            buyerList.clear();
                            sellerList.clear();
                            sellerList.addAll(sellers);
                            AppLog.logError(logTag, sellerList + "###################");
                            buyerList.addAll(buyers);
                            synchronized (salesmanAdapter) {
                                salesmanAdapter.notifyDataSetChanged();
                            }
                            synchronized (financierAdapter) {
                                financierAdapter.notifyDataSetChanged();
                            }
                        } else {
                            AppLog.logError(logTag, "解析品种列表发生失败" + result);
                        }
                    } else {
                        errorMsgHandler.handleResponse(null, getActivity(), result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logError(logTag, "解析品种列表发生异常");
                }
            }
            break;

        case 20001:
            // 20001 ends a refresh with a toast and closes the pull indicator.
            showToast("加载完毕");
            positionList.onRefreshComplete();
            break;

        default:
            break;
        }
    }

    /**
     * Created in onCreate; the requester posts its results here and handleTradeMessage processes
     * them.
     */
    Handler uiHandler;

    /**
     * Owns the trade record and the background requests; it is built in onCreate with uiHandler as
     * its result target.
     */
    OtcTradeRequester tradeController;

    private float touchDownX = 0;

    /** The touch down Y. */
    private float touchDownY = 0;

    /** The panel expanded. */
    private boolean panelExpanded = false;

    /** The panel state. */
    private int panelState = 0;

    /** The animation listener. */
    Animation.AnimationListener animationListener = new ListAnimationListener(this);
}
