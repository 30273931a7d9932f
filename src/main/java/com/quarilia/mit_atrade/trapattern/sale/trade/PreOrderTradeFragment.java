/*
 * Runs an order screen for one trading account: the user picks a ware from a spinner, enters a
 * limit or market price and a quantity, checks them against the ware's limit band and price tick,
 * and saves the confirmed order to a local PreOrderDao table as a pre-order. Saved pre-orders are
 * listed page by page and can later be submitted, which fetches a token and sends a request map
 * through SaleTradeHelper, or cancelled, which deletes the row. Replies from SaleTradeHelper and
 * PreOrderAdapter are Messages that handleTradeMessage dispatches by their what code, and they
 * update the shared fields currentWare, selectedOrder, pageIndex and the quote lists. loadData
 * starts a 500 ms timer and a 5 s timer, and onInvisible, called from onPause, cancels both. Each
 * AsyncTask field is run when PENDING, left alone when RUNNING and replaced when FINISHED, because
 * one AsyncTask instance can execute only once.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.PreOrderDao;
import com.quarilia.mit_atrade.commons.util.PriceStepUtil;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.preferences.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.view.ViewUtils;
import com.quarilia.mit_atrade.commons.widget.WidgetFlipImageView;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.prefs.ListPreference;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPreOrder;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.FiveSpeedAdapter;
import com.quarilia.mit_atrade.trapattern.sale.adapter.PreOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PreOrderTradeFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, WidgetFlipImageView.OnFlipListener {
    /**
     * Tag passed to every AppLog call in this class.
     */
    static final String TAG = AppLog.simpleNameOf(PreOrderTradeFragment.class, true);

    /**
     * Static, so every instance of the fragment shares it; a single-thread executor runs the tasks
     * it is given one at a time, in the order they were submitted.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * onCreateView always resets this to 1. It is written into each saved pre-order as a string,
     * and FetchTokenTask sends "B" for "1" and "S" for any other value.
     */
    int tradeMode;  // 1 buy; 2 sell; 0 splitBuy

    LinearLayout mainLayout;  // main layout
    LinearLayout orderPanel;  // order panel
    /**
     * Made visible in onCreateView and hidden again when the ware list (10002) or the ware info
     * (10003) arrives.
     */
    ProgressBar loadingBar;   // progress bar

    /**
     * Each item is one of the maps in wareList. Choosing an item runs onItemSelected, which resets
     * the inputs and queries the new ware.
     */
    Spinner wareSpinner;                  // ware spinner
    private RadioButton myOrdersRadio;            // my orders radio
    private RadioButton doingOrdersRadio;         // doing orders radio
    private Button priceReduceButton;             // price reduce button
    private Button priceRaiseButton;              // price raise button
    /**
     * Each flip calls onFlip, which toggles limitPriceMode.
     */
    private WidgetFlipImageView priceTypeSwitch;  // price type switch
    private LinearLayout priceInputLayout;        // layout of price input
    /**
     * In market mode this field holds a single space and is disabled. In limit mode it is enabled,
     * and any blank or "0" text is cleared.
     */
    EditText priceInput;       // price input
    private Button numReduceButton;               // num reduce button
    private Button numRaiseButton;                // num raise button
    private LinearLayout numInputLayout;          // layout of num input
    EditText numInput;         // num input
    /**
     * Shows a placeholder until ware info arrives. After that it shows BMAXNUM in buy mode and
     * SMAXNUM in every other mode.
     */
    TextView maxNumText;              // max num
    TextView limitUpText;             // limit up
    TextView limitDownText;           // limit down
    /**
     * onClick disables this button as soon as it is tapped. Every validation failure enables it
     * again; the path that opens the confirmation dialog leaves it disabled.
     */
    Button orderButton;               // order button

    /**
     * Bound to saleFiveAdapter. Its rows are the SALPRICE/SALQTY levels that fillQuotes writes
     * into saleFiveData.
     */
    private ListView buyFiveList;                  // buy five speed bids
    /**
     * Bound to buyFiveAdapter. Its rows are the BUYPRICE/BUYQTY levels that fillQuotes writes into
     * buyFiveData.
     */
    private ListView saleFiveList;                 // sale five speed bids

    private LinearLayout preOrderHeader;
    private Button handForNumButton;
    private Button costPriceButton;
    private Button loseMarketValButton;

    private ImageButton handForNumIcon;
    private ImageButton costPriceIcon;
    private ImageButton loseMarketValIcon;

    // handler
    private Handler handler13;

    // adapter
    FiveSpeedAdapter saleFiveAdapter;
    /**
     * fillQuotes and clearQuotes lock on each adapter object while they notify it.
     */
    FiveSpeedAdapter buyFiveAdapter;

    /**
     * Holds five rows with NAME, PRICE and QTY keys for levels 5 down to 1. fillQuotes and
     * clearQuotes clear it and build it again in place, so the adapter's reference stays valid.
     */
    private ArrayList<Map<String, Object>> saleFiveData;
    /**
     * Holds the same five-row shape for levels 1 up to 5.
     */
    private ArrayList<Map<String, Object>> buyFiveData;

    /**
     * loadData creates this timer lazily and schedules a RefreshTimerTask every 500 ms.
     * onInvisible cancels the timer and sets it to null.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * loadData resets this flag. Once it is true, the empty-page toasts in 10010 are not shown
     * again until the next load.
     */
    boolean noMoreDataShown;

    /**
     * Runs a PollTimerTask every 5 seconds. Its life cycle is the same as refreshTimer's.
     */
    private Timer queryTimer;
    private TimerTask queryTask;
    /**
     * Built in onCreate around handler13. It runs the ware list, quote, ware info and local
     * pre-order queries.
     */
    SaleTradeHelper tradeDataManager;

    /**
     * The three task fields follow the same AsyncTask rule: execute when PENDING, skip when
     * RUNNING, and replace then execute when FINISHED.
     */
    CancelPreOrderTask cancelPreOrderTask;
    SavePreOrderTask savePreOrderTask;
    FetchTokenTask fetchTokenTask;
    /**
     * A one-shot flag. refreshSelection sets it, and the next onWareChanged skips resetting
     * selectedRow's background and then clears it.
     */
    boolean suppressRefresh;
    /**
     * Set to 1 in onCreateView.
     */
    int initialMode;

    /**
     * onWareChanged gives this row its normal background again unless suppressRefresh is set.
     */
    View selectedRow;
    /**
     * The three sort icons, in the order hand-for-num, cost price, lose market value.
     * SortTask.hideViews hides them when the view is built and on every load.
     */
    View[] iconViews;

    /**
     * Holds the price and quantity step buttons, both input fields and the order button. The
     * ware-info reply enables them together through ViewUtils.enableViews.
     */
    List<View> inputViews = new ArrayList<>();
    /**
     * Backs wareAdapter through the WAREID and WARENAME keys. The 10002 reply clears and refills
     * it in place, so the adapter keeps seeing the same list.
     */
    List<Map<String, String>> wareList = new ArrayList<>();

    /**
     * Set to true by loadData when the preference "saleDefaultOrderKinds" is "2" and the stored
     * kind list is not blank. The 10002 reply then keeps only wares whose WAREID is in
     * defaultKindArray.
     */
    boolean filterByDefault = false; //过滤条件
    /**
     * Starts in limit mode. onFlip toggles it, and showConfirmDialog and the price buttons read
     * it.
     */
    boolean limitPriceMode = true;  // price mode (true: limit, false: market)
    /**
     * The page number passed to loadLocalData. Callers set it to 0 and pre-increment it, so the
     * request is for page 1, and the 10010 reply treats page 1 as a fresh list.
     */
    int pageIndex = 0;

    /**
     * 对象SimpleDateFormat用来转化日期输出格式
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    ListView preOrderList;
    /**
     * Backs preOrderAdapter. The 10010 reply replaces it on page 1 and appends to it on later
     * pages.
     */
    ArrayList<EntyPreOrder> preOrders = new ArrayList<>();
    /**
     * 自定义适配器
     */
    PreOrderAdapter<EntyPreOrder> preOrderAdapter;
    private boolean isLoading = false;
    boolean isRefreshing = false;
    boolean isOrderPending = false;
    boolean isSubmitting = false;
    private float priceStep = 0.0f;
    private float minTick = 0.0f;

    /**
     * Best bid and best ask from the last matching 10005 reply. Each is updated only when numeric,
     * and onItemSelected sets both to null.
     */
    String buyPrice;                  // current buy price
    String salePrice;                 // current sale price
    /**
     * showConfirmDialog captures the price when the dialog is shown, using "0" in market mode.
     * SavePreOrderTask stores this value rather than reading the input field again.
     */
    private String currentPrice;                 // submit price
    private String currentNum;                 // submit num
    /**
     * Copied from currentWare when the ware changes.
     */
    String currentWareId;
    /**
     * First the spinner's map, holding at least WAREID and WARENAME. The 10003 reply replaces it
     * with the full ware-info map, which carries LIMITUP, LIMITDOWN, MINPRICE, MINPICKUPNUM,
     * BMAXNUM and SMAXNUM for later checks.
     */
    Map<String, String> currentWare;                 // selected option
    /**
     * Set from the 10012 message bundle. FetchTokenTask builds the order from it, and a successful
     * 10011 reply marks it state "1" in the database.
     */
    EntyPreOrder selectedOrder;

    boolean isWaitingReply = false;
    private int retryCount = 0;

    /**
     * SimpleAdapter that binds WAREID and WARENAME to the two text views of each drop-down row.
     */
    SimpleAdapter wareAdapter;

    /**
     * A comma-separated list of ware ids read from defaultKindsStore. defaultKindArray holds its
     * split pieces.
     */
    private String defaultKinds;

    private ListPreference defaultKindsStore;
    String[] defaultKindArray;

    /**
     * Created once in onCreate. The onPostExecute of each of the three tasks dismisses it.
     */
    CustomProgressDialog loadingDialog;

    /**
     * Both listeners keep a reference to this fragment.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new ComboCheckedListener(this);

    Animation.AnimationListener animationListener = new AnimationEndListener(this);

    /**
     * Restores the background of the previously selected row and highlights the current one.
     */
    static void updateRowSelection(View previousRow, View currentRow) {
        // Checking identity first means the current row is never reset to normal just before it is
        // highlighted again.
        if (previousRow != null && previousRow != currentRow) {
            previousRow.setBackgroundResource(R.drawable.bg_list_item);
        }
        if (currentRow != null) {
            currentRow.setBackgroundResource(R.drawable.bg_list_item_active);
        }
    }

    /**
     * Keeps the highlighted row through the spinner change that follows a row tap.
     */
    static void refreshSelection(PreOrderTradeFragment owner) {
        // onWareChanged reads this flag once and then clears it.
        owner.suppressRefresh = true;
    }

    /**
     * Each poll reads the list again from its first page.
     */
    static void refreshData(PreOrderTradeFragment owner) {
        // Set to zero so that the next pre-incremented request is for page 1.
        owner.pageIndex = 0;
    }

    /**
     * The order panel is hidden once its slide animation has ended.
     */
    static void hideOrderPanel(PreOrderTradeFragment owner) {
        owner.orderPanel.setVisibility(View.GONE);
    }

    /**
     * The main layout takes its new (full) size once the animation has ended.
     */
    static void restoreLayout(PreOrderTradeFragment owner) {
        owner.mainLayout.requestLayout();
    }

    /**
     * Saves the confirmed order locally as a pre-order.
     */
    final void savePreOrder() {
        // The save writes only to the local PreOrderDao, but it still runs only when the network
        // is reported available; otherwise only a toast is shown.
        if (CommonUtils.isNetworkAvailable(context)) {
            // AsyncTask.Status has exactly these three values. A request that arrives while a save
            // is RUNNING is only logged and never runs.
            if (savePreOrderTask.getStatus() == AsyncTask.Status.PENDING) {
                savePreOrderTask.execute(new Void[0]);
            } else if (savePreOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
                AppLog.d(TAG, "请稍后，正在请求...");
            } else if (savePreOrderTask.getStatus() == AsyncTask.Status.FINISHED) {
                // A FINISHED task cannot execute again, so a new instance takes its place.
                savePreOrderTask = new SavePreOrderTask();
                savePreOrderTask.execute(new Void[0]);
            }
        } else {
            showToast(R.string.network_except);
        }
    }

    /**
     * Sets up the handler, the DAO, the helpers and the three tasks. The local pre-order table is
     * wiped whenever the client name stored for this account differs from the current one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before SaleTradeHelper and PreOrderAdapter are built, because both receive
        // it.
        handler13 = new TradeHandler(this);
        preOrderDao = PreOrderDao.getInstance(context);
        // The preference key is the account id followed by "DbDate", and its stored value is the
        // client name at the time of the last wipe.
        TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
        if (PreferenceUtil.hasValue(context, tradeRecord.getAccount() + "DbDate")) {
            String db_name = PreferenceUtil.getString2(context, tradeRecord.getAccount() + "DbDate");
            // For example, if the stored value is "A" and getClientName() now returns "B", every
            // pre-order is deleted and "B" is stored.
            if (!tradeRecord.getClientName().equals(db_name)) {
                preOrderDao.deleteAll();
                PreferenceUtil.saveString(context, tradeRecord.getAccount() + "DbDate", tradeRecord.getClientName());
            }
        } else {
            // When no key exists yet, the table is cleared before its first use for this account.
            preOrderDao.deleteAll();
            PreferenceUtil.saveString(context, tradeRecord.getAccount() + "DbDate", tradeRecord.getClientName());
        }
        fetchTokenTask = new FetchTokenTask();
        savePreOrderTask = new SavePreOrderTask();
        cancelPreOrderTask = new CancelPreOrderTask();
        defaultKindsStore = new ListPreference(context, ATradePattern.EnumPattern.SALE);
        // The helper sends its replies through handler13, so it is created after the handler.
        tradeDataManager = new SaleTradeHelper(handler13);
        // This is the dialog that each task's onPostExecute dismisses.
        loadingDialog = CustomProgressDialog.show(context);
    }

    /**
     * Assigned in onCreate. Every task and reply handler uses it.
     */
    PreOrderDao preOrderDao;

    /**
     * Inflates the layout, wires every listener, fills both quote lists with their initial rows
     * and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every newly created view starts in buy mode.
        tradeMode = 1;

        View view = inflater.inflate(R.layout.sale_pre_order_trade_buy_sale, container, false);

        // A click on the root view goes to HideKeyboardListener.
        view.setOnClickListener(new HideKeyboardListener(this));

        mainLayout = (LinearLayout) view.findViewById(R.id.tzp_trade_main_layout);
        orderPanel = (LinearLayout) view.findViewById(R.id.tzp_trade_main_order_panel);

        // get view by id
        loadingBar = (ProgressBar) view.findViewById(R.id.tzp_trade_pbar_loadding);
        wareSpinner = (Spinner) view.findViewById(R.id.trade_sp_ware_list);
        myOrdersRadio = (RadioButton) view.findViewById(R.id.xg_combo_bt_my);
        doingOrdersRadio = (RadioButton) view.findViewById(R.id.xg_combo_bt_do);
        // The listeners are attached before setChecked, so the initial check is delivered to
        // checkedListener.
        myOrdersRadio.setOnCheckedChangeListener(checkedListener);
        doingOrdersRadio.setOnCheckedChangeListener(checkedListener);
        myOrdersRadio.setChecked(true);
        priceReduceButton = (Button) view.findViewById(R.id.trade_btn_price_reduce);
        priceRaiseButton = (Button) view.findViewById(R.id.trade_btn_price_raise);
        priceTypeSwitch = (WidgetFlipImageView) view.findViewById(R.id.trade_wfi_img_switch_price_type);
        priceInputLayout = (LinearLayout) view.findViewById(R.id.trade_layout_price_input);
        priceInput = (EditText) view.findViewById(R.id.trade_edit_price_input);
        numReduceButton = (Button) view.findViewById(R.id.trade_btn_num_reduce);
        numRaiseButton = (Button) view.findViewById(R.id.trade_btn_num_raise);
        numInputLayout = (LinearLayout) view.findViewById(R.id.trade_layout_num_input);
        numInput = (EditText) view.findViewById(R.id.trade_edit_num_input);
        maxNumText = (TextView) view.findViewById(R.id.trade_tv_max_num);
        limitUpText = (TextView) view.findViewById(R.id.trade_tv_price_limit_up);
        limitDownText = (TextView) view.findViewById(R.id.trade_tv_price_limit_down);
        orderButton = (Button) view.findViewById(R.id.trade_btn_order);
        buyFiveList = (ListView) view.findViewById(R.id.trade_lview_buy_five_speed);
        saleFiveList = (ListView) view.findViewById(R.id.trade_lview_sale_five_speed);
        preOrderHeader = (LinearLayout) view.findViewById(R.id.tzp_buy_sale_trade_order_list_header);
        handForNumButton = (Button) view.findViewById(R.id.tzp_trade_btn_hand_for_num);
        costPriceButton = (Button) view.findViewById(R.id.tzp_trade_btn_cost_price);
        loseMarketValButton = (Button) view.findViewById(R.id.tzp_trade_btn_lose_market_val);
        handForNumIcon = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_hand_for_num);
        costPriceIcon = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_cost_price);
        loseMarketValIcon = (ImageButton) view.findViewById(R.id.tzp_trade_ibtn_lose_market_val);
        // The adapter receives handler13. The 10012 and 10013 replies read an EntyPreOrder from
        // their bundle under the key "MAP".
        preOrderAdapter = new PreOrderAdapter<EntyPreOrder>(context, preOrders, handler13);
        preOrderList = (ListView) view.findViewById(R.id.sale_trade_lv_pre_order_list);

        // 显示进度条
        loadingBar.setVisibility(View.VISIBLE);

        // The selection listener is registered before the adapter is set, so any later selection
        // goes through onItemSelected.
        wareSpinner.setOnItemSelectedListener(this);

        wareAdapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item,
                new String[]{"WAREID", "WARENAME"}, new int[]{R.id.tv_spinner_list_item_ware_id,
                R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareAdapter);

        priceReduceButton.setOnClickListener(this);
        // The order in which views are added here is the order ViewUtils.enableViews receives
        // them.
        inputViews.add(priceReduceButton);
        priceRaiseButton.setOnClickListener(this);
        inputViews.add(priceRaiseButton);
        priceTypeSwitch.setOnFlipListener(this);
        priceInput.setOnFocusChangeListener(this);
        inputViews.add(priceInput);

        numReduceButton.setOnClickListener(this);
        inputViews.add(numReduceButton);
        numRaiseButton.setOnClickListener(this);
        inputViews.add(numRaiseButton);
        numInput.setOnFocusChangeListener(this);
        inputViews.add(numInput);

        // The header row of the pre-order list is always visible on this screen.
        preOrderHeader.setVisibility(View.VISIBLE);
        preOrderList.setAdapter(preOrderAdapter);
        preOrderList.setOnItemClickListener(new WareItemClickListener(this));

        limitUpText.setText("涨停:--");
        limitDownText.setText("跌停:--");

        //下单  跳出确认框
        orderButton.setOnClickListener(this);
        inputViews.add(orderButton);

        // saleFiveData starts with the rows from buildBuyQuotes and is shown in buyFiveList.
        saleFiveData = SaleTradeHelper.buildBuyQuotes();
        saleFiveAdapter = new FiveSpeedAdapter(context, saleFiveData);
        buyFiveList.setAdapter(saleFiveAdapter);

        // buyFiveData starts with the rows from buildSellQuotes and is shown in saleFiveList.
        buyFiveData = SaleTradeHelper.buildSellQuotes();
        buyFiveAdapter = new FiveSpeedAdapter(context, buyFiveData);
        saleFiveList.setAdapter(buyFiveAdapter);

        // Each quote list gets its own item listener, which keeps a reference to this fragment.
        buyFiveList.setOnItemClickListener(new BidPriceItemListener(this));
        saleFiveList.setOnItemClickListener(new AskPriceItemListener(this));
        // initialMode is set here to the same value as tradeMode.
        initialMode = 1;

        // The array is allocated once and refilled each time the view is created.
        if (iconViews == null) {
            iconViews = new View[3];
        }
        iconViews[0] = handForNumIcon;
        iconViews[1] = costPriceIcon;
        iconViews[2] = loseMarketValIcon;

        handForNumButton.setOnClickListener(new ToggleDirectionListener(this));
        costPriceButton.setOnClickListener(new ToggleSideListener(this));
        loseMarketValButton.setOnClickListener(new ToggleTypeListener(this));

        SortTask.hideViews(iconViews);
        // loadData runs its body only while stopped is true, so this flag forces the first load.
        stopped = true;
        // Starts the timers and the first queries before the view is returned.
        loadData();

        return view;
    }

    /**
     * Refreshes the ware filter, the spinner state, the quotes and page 1 of the pre-orders, then
     * restarts both polling timers.
     */
    @Override
    protected final void loadData() {
        // When stopped is false the call does nothing.
        if (stopped) {
            noMoreDataShown = false;

            // onInvisible sets the timers to null after cancelling them. A cancelled Timer cannot
            // schedule again, so a fresh one is created here.
            if (refreshTimer == null) {
                refreshTimer = new Timer();
            }
            if (queryTimer == null) {
                queryTimer = new Timer();
            }
            // Mode 0 keeps the labels it already has.
            if (tradeMode == 1) {
                maxNumText.setText("可买入量:--");
                orderButton.setText("下单");
                orderButton.setBackgroundResource(R.drawable.bg_btn_buy);
            } else if (tradeMode == 2) {
                maxNumText.setText("可卖出量:--");
                orderButton.setText("下单");
                orderButton.setBackgroundResource(R.drawable.bg_btn_sell);
            }
            // 默认筛选货品
            if (PreferenceUtil.hasValue(context, "saleDefaultOrderKinds")) {
                // Only the value "2" turns the default-kind filter on.
                String saleDefaultOrderKinds = PreferenceUtil.getString2(context, "saleDefaultOrderKinds");
                if ("2".equals(saleDefaultOrderKinds)) {
                    defaultKinds = defaultKindsStore.load();
                    // A null or blank stored list leaves the filter off.
                    if (defaultKinds != null && !defaultKinds.trim().equals("")) {
                        defaultKindArray = defaultKinds.split(",");
                        filterByDefault = true;
                    }
                }
            }
            // 同步货品面板与货品列表的状态
            if (wareSpinner != null && wareSpinner.getSelectedItem() != null && wareList != null && currentWare != null) {
                // This runs only when the spinner already has a selection and currentWare is set,
                // that is, after an earlier load.
                if (tradeDataManager.getEntity() != null && tradeDataManager.getEntity().getExtra() != null) {
                    for (int i = 0; i < wareList.size(); i++) {
                        if (tradeDataManager.getEntity().getExtra().equals(wareList.get(i).get("WAREID"))) {
                            // Moving the selection fires onItemSelected, which calls
                            // onWareChanged. If the right row is already selected, onWareChanged
                            // is called directly so the quote and ware-info queries still run
                            // again.
                            if (wareSpinner.getSelectedItemPosition() != i) {
                                wareSpinner.setSelection(i, true);
                            } else {
                                // Runs once for each wareList row whose WAREID matches.
                                onWareChanged();
                            }
                        }
                    }
                } else {
                    // Without a stored ware id, the ware currently in the spinner is queried
                    // again.
                    onWareChanged();
                }
            }
            // query data
            tradeDataManager.queryOtcData();
            // Reset to 0 and pre-incremented, so page 1 is requested.
            pageIndex = 0;
            // Page 1 of the local pre-orders is requested, and its reply (10010) replaces the
            // whole list.
            tradeDataManager.loadLocalData(context, ++pageIndex);
            // hide sorting icons
            SortTask.hideViews(iconViews);
            // A TimerTask can be scheduled only once, so each load builds new task objects.
            refreshTask = new RefreshTimerTask(this);
            if (refreshTimer != null) {
                // First run after 500 ms, then every 500 ms.
                refreshTimer.schedule(refreshTask, 500L, 500L);
            }
            queryTask = new PollTimerTask(this);
            if (queryTimer != null) {
                // First run after 5 s, then every 5 s.
                queryTimer.schedule(queryTask, 5 * 1000, 5 * 1000);
            }
            // Brings the price field into line with limitPriceMode after a reload.
            updatePriceInput();
        }
    }

    /**
     * Sets the price field's background, text and enabled state from limitPriceMode; mode 0 leaves
     * the field unchanged.
     */
    final void updatePriceInput() {
        if (tradeMode != 0) {
            // 限价?市价?
            if (!limitPriceMode) {
                // Market mode: grey background, a single-space placeholder, and the field
                // disabled.
                priceInputLayout.setBackgroundColor(getResources().getColor(R.color.gray));
                priceInput.setText(" ");
                priceInput.setEnabled(false);
            } else {
                // 限价模式
                if (priceInput.getText().toString().trim().equals("0") || "".equals(priceInput.getText().toString().trim())) {
                    // In limit mode a leftover "0" or the market placeholder (a space, which trims
                    // to "") is cleared so the user types a fresh price.
                    priceInput.setText("");
                }
                priceInputLayout.setBackgroundColor(getResources().getColor(R.color.white));
                priceInput.setEnabled(true);
            }
        }
    }

    /**
     * Selects the spinner row whose WAREID equals the helper entity's extra, after the ware list
     * has been reloaded.
     */
    final void syncWareSelection() {
        // Does nothing if any of these is null.
        if (tradeDataManager != null && wareSpinner != null && wareList != null && tradeDataManager.getEntity() != null && tradeDataManager.getEntity().getExtra() != null) {
            for (int i = 0; i < wareList.size(); i++) {
                if (tradeDataManager.getEntity().getExtra().equals(wareList.get(i).get("WAREID"))) {
                    // Only a change of position fires onItemSelected; if the row is already
                    // selected, no query runs.
                    if (wareSpinner.getSelectedItemPosition() != i) {
                        // trigger onItemSelected
                        wareSpinner.setSelection(i, true);
                    }
                }
            }
        }
    }

    /**
     * Handles the price and quantity step buttons and the order button.
     */
    @Override
    public void onClick(View v) {
        // Views not listed here are ignored.
        switch (v.getId()) {
            case R.id.trade_btn_price_reduce://价格减
                // Price steps apply only in limit mode, with the field enabled and a ware loaded.
                if (limitPriceMode) {
                    if (priceInput.isEnabled() && currentWare != null) {
                        // The button's drawable reflects the price before this step. For example,
                        // with LIMITDOWN 9.50 and an input of 9.50 it shows the disabled look, and
                        // stepDown is still called.
                        if (NumberUtil.isNumeric(priceInput.getText().toString().trim())) {
                            if (NumberUtil.parseDouble(priceInput.getText().toString().trim()) <= NumberUtil.parseDouble(currentWare.get("LIMITDOWN"))) {
                                priceReduceButton.setBackgroundResource(R.drawable.bg_btn_reduce_disable);
                            } else {
                                priceReduceButton.setBackgroundResource(R.drawable.bg_btn_sale_fragmet_reduce);//佈景減號
                            }
                        }

                        // RESULT_EMPTY seeds the field from NEWPRICE when it is numeric and
                        // positive, and otherwise from YCLOSEPRICE. If NEWPRICE is absent, nothing
                        // is written. RESULT_OUT_OF_RANGE selects the whole input and warns about the
                        // limit band.
                        switch (PriceStepUtil.stepDown(priceInput, currentWare, "MINPRICE")) {
                            // The text is written only when NEWPRICE exists.
                            case PriceStepUtil.RESULT_EMPTY:
                                if (currentWare.get("NEWPRICE") != null) {
                                    if (NumberUtil.isNumeric(currentWare.get("NEWPRICE")) && NumberUtil.parseDoubleValue(currentWare.get("NEWPRICE")) > 0.0D) {
                                        priceInput.setText(NumberUtil.formatTrimmedAmount(currentWare.get("NEWPRICE"), 2));
                                    } else {
                                        priceInput.setText(NumberUtil.formatTrimmedAmount(currentWare.get("YCLOSEPRICE"), 2));
                                    }
                                }
                                break;
                            // The whole input is selected, so the next keystroke replaces it.
                            case PriceStepUtil.RESULT_OUT_OF_RANGE:
                                priceInput.setSelectAllOnFocus(true);
                                priceInput.selectAll();
                                showToast("输入价格无效，须介于涨停价与跌停价之间！");
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case R.id.trade_btn_price_raise://价格加
                // Mirrors the decrease branch, comparing against LIMITUP.
                if (limitPriceMode) {
                    if (priceInput.isEnabled() && currentWare != null) {
                        if (NumberUtil.isNumeric(priceInput.getText().toString().trim())) {
                            // For example, with LIMITUP 12.00 and an input of 12.00 the disabled
                            // raise drawable is shown.
                            if (NumberUtil.parseDouble(priceInput.getText().toString().trim()) >= NumberUtil.parseDouble(currentWare.get("LIMITUP"))) {
                                priceRaiseButton.setBackgroundResource(R.drawable.bg_btn_raise_disable);
                            } else {
                                priceRaiseButton.setBackgroundResource(R.drawable.bg_btn_raise);//佈景加號
                            }
                        }
                        // stepUp returns the same result codes as stepDown and they are handled
                        // the same way.
                        switch (PriceStepUtil.stepUp(priceInput, currentWare, "MINPRICE")) {
                            case PriceStepUtil.RESULT_EMPTY:
                                if (currentWare.get("NEWPRICE") != null) {
                                    if (NumberUtil.isNumeric(currentWare.get("NEWPRICE")) && NumberUtil.parseDoubleValue(currentWare.get("NEWPRICE")) > 0.0D) {
                                        priceInput.setText(NumberUtil.formatTrimmedAmount(currentWare.get("NEWPRICE"), 2));
                                    } else {
                                        priceInput.setText(NumberUtil.formatTrimmedAmount(currentWare.get("YCLOSEPRICE"), 2));
                                    }
                                }
                                break;
                            case PriceStepUtil.RESULT_OUT_OF_RANGE:
                                priceInput.setSelectAllOnFocus(true);
                                priceInput.selectAll();
                                showToast("输入价格无效，须介于涨停价与跌停价之间！");
                                break;
                            default:
                                break;
                        }
                    }
                }

                break;
            case R.id.trade_btn_num_reduce:// 数量减
                // MINPICKUPNUM is both the step and the floor for the quantity. The ware-info
                // reply forces it to "1" whenever the key is present.
                if (MapUtil.hasStringValue(this.currentWare, "MINPICKUPNUM")) {//[加载商品资讯成功]
                    if (NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                        // For example, 5 − 1 = 4, so the field becomes 4 rounded to two places.
                        double o = DecimalMath.subtract2(NumberUtil.parseDouble(numInput.getText().toString().trim()), NumberUtil.parseDouble(currentWare.get("MINPICKUPNUM")));
                        // A result at or below zero falls back to MINPICKUPNUM. For example, 1 − 1
                        // = 0, so the field is set back to 1.
                        if (o <= 0.0) {
                            // Values are rounded to two places by setScaleRound.
                            numInput.setText(NumberUtil.setScaleRound("" + NumberUtil.parseDouble(currentWare.get("MINPICKUPNUM")), 2));
                        } else {
                            NumberUtil.setScaleRound(String.valueOf(o), 2);
                            String valid = "OK";
                            if (!"OK".equals(valid)) {
                                showToast(valid);
                            } else {
                                numInput.setText(NumberUtil.setScaleRound(String.valueOf(o), 2));
                            }
                        }
                    } else {
                        numInput.setText(NumberUtil.setScaleRound("" + NumberUtil.parseDouble(currentWare.get("MINPICKUPNUM")), 2));
                    }
                } else {
                    // Before ware info has loaded, the quantity is simply set to 1.
                    numInput.setText("1");
                }
                break;
            case R.id.trade_btn_num_raise:// 数量加
                // Uses the same MINPICKUPNUM step as the decrease branch, with the same fallback
                // to "1" before ware info has loaded.
                if (MapUtil.hasStringValue(currentWare, "MINPICKUPNUM")) {//[加载商品资讯成功]
                    // A blank or non-numeric field is seeded with MINPICKUPNUM instead of being
                    // stepped.
                    if (numInput.getText().toString().trim().equals("") || !NumberUtil.isValidNumberPattern(numInput.getText().toString().trim()) || !NumberUtil.isNumeric(numInput.getText().toString().trim())) {
                        String s = NumberUtil.setScaleRound(currentWare.get("MINPICKUPNUM"), 2);
                        // If MINPICKUPNUM rounds to "0", the seed is "1" so the quantity is never
                        // zero.
                        if ("0".equals(s)) {
                            numInput.setText("1");
                            break;
                        } else {
                            numInput.setText(NumberUtil.setScaleRound(currentWare.get("MINPICKUPNUM"), 2));
                            break;
                        }
                    }
                    // For example, 2 + 1 = 3.
                    double add2 = DecimalMath.add2(NumberUtil.parseDouble(numInput.getText().toString().trim()).doubleValue(), NumberUtil.parseDouble(currentWare.get("MINPICKUPNUM")).doubleValue());
                    // The sum can be at or below zero only if the current value is negative; that
                    // case falls back to MINPICKUPNUM.
                    if (add2 <= 0.0d) {
                        numInput.setText(NumberUtil.setScaleRound("" + NumberUtil.parseDouble(currentWare.get("MINPICKUPNUM")), 2));
                    } else {
                        NumberUtil.setScaleRound(String.valueOf(add2), 2);
                        String valid2 = "OK";
                        if (!"OK".equals(valid2)) {
                            showToast(valid2);
                        } else {
                            numInput.setText(NumberUtil.setScaleRound(String.valueOf(add2), 2));
                        }
                    }
                } else {
                    numInput.setText("1");
                }
                break;
            case R.id.trade_btn_order: // 下单
                // Disabling the button first blocks repeated taps while the checks run.
                orderButton.setEnabled(false);
                // The limit-price path needs an enabled price field and a loaded ware. In market
                // mode the field is disabled, so only the quantity is checked.
                if (this.priceInput.isEnabled() && this.currentWare != null) {

                    // 验证用户输入的信息是否完整
                    if (!ViewUtils.isValidNumberInput(priceInput) || !ViewUtils.isValidNumberInput(numInput)) {

                        // Reached when either field is not a valid number.
                        this.showToast("价格或数量填写不完整，请确认后再提交！");
                        orderButton.setEnabled(true);

                    } else if (NumberUtil.parseDouble(priceInput.getText().toString().trim()) > NumberUtil.parseDouble(currentWare.get("LIMITUP")) || NumberUtil.parseDouble(priceInput.getText().toString().trim()) < NumberUtil.parseDouble(currentWare.get("LIMITDOWN"))) {
                        // The band includes both ends, from LIMITDOWN to LIMITUP. An out-of-range
                        // price is cleared.
                        this.showToast("输入价格必须介于涨停价与跌停价之间！");
                        priceInput.setText("");
                        orderButton.setEnabled(true);
                    } else {

                        // 验证用户输入的价格是否为最小变动价位的整数倍
                        double v2 = DecimalMath.divide2(NumberUtil.parseDoubleValue(this.priceInput.getText().toString().trim()), NumberUtil.parseDoubleValue(this.currentWare.get("MINPRICE")));
                        // For example, 10.25 / 0.05 = 205.0, whose fraction is 0, so the price is
                        // accepted; 10.23 / 0.05 = 204.6, whose fraction is 0.6, so it is
                        // rejected.
                        double fraction = DecimalMath.subtract2(v2, Math.floor(v2));
                        // Any non-zero remainder means the price is not a whole number of MINPRICE
                        // steps.
                        if (fraction != 0D) {

                            this.showToast("价格必须为最小变动价位:" + currentWare.get("MINPRICE") + "的整数倍");
                            orderButton.setEnabled(true);

                        } else {

                            String num = numInput.getText().toString().trim();
                            String valid;
                            valid = "OK";
                            if (!"OK".equals(valid)) {
                                this.showToast(valid);
                                orderButton.setEnabled(true);
                            } else {
                                // The order button stays disabled while the dialog is open.
                                this.showConfirmDialog();
                            }
                        }
                    }
                } else if (!ViewUtils.isValidNumberInput(numInput) || this.currentWare == null) {

                    // Reached in market mode, or when no ware is loaded, if the quantity is
                    // invalid.
                    this.showToast("数量填写不完整，请确认后再提交！");
                    orderButton.setEnabled(true);
                } else {
                    String num = numInput.getText().toString().trim();
                    String valid;
                    valid = "OK";
                    if (!"OK".equals(valid)) {
                        this.showToast(valid);
                        orderButton.setEnabled(true);
                    } else {
                        // Market-mode orders need only a valid quantity and a loaded ware.
                        this.showConfirmDialog();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Fills the confirmation dialog with ware id, direction, price and quantity, and saves the
     * price and quantity into currentPrice and currentNum.
     */
    private void showConfirmDialog() {
        // The positive and negative buttons get listeners that keep a reference to this fragment.
        CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_order_dialog, null);
        // set kind id
        final TextView kindIdText = (TextView) view.findViewById(R.id.kind_id);
        // currentWare is non-null on every path in onClick that reaches this method.
        kindIdText.setText(currentWare.get("WAREID"));
        final TextView orderDirectionText = (TextView) view.findViewById(R.id.order_direction);
        // Mode 1 shows the buy label; every other mode, including 0, shows the sell label.
        if (tradeMode == 1) {
            orderDirectionText.setText("买");
        } else {
            orderDirectionText.setText("卖");
        }
        LinearLayout orderTypeLayout = (LinearLayout) view.findViewById(R.id.ll_order_type);
        // The order-type row is always hidden in this dialog.
        orderTypeLayout.setVisibility(View.GONE);

        TextView kindPriceText = (TextView) view.findViewById(R.id.kind_price);
        // In market mode the dialog shows a market label in place of a number.
        if (limitPriceMode) {
            kindPriceText.setText((this.priceInput.getText()).toString());
        } else {
            kindPriceText.setText("市价");
        }
        // In market mode the stored price is "0", so FetchTokenTask later sends PRICE "0".
        if (limitPriceMode) {
            currentPrice = this.priceInput.getText().toString();
        } else {
            currentPrice = "0";
        }
        // The quantity is the field's raw text and is not trimmed.
        currentNum = (this.numInput.getText()).toString();
        final TextView kindNumText = (TextView) view.findViewById(R.id.kind_num);
        kindNumText.setText((this.numInput.getText()).toString());
        builder.setContentView(view);
        builder.setTitle("下单信息确认");
        builder.setPositiveButton("确定", new ConfirmDialogListener(this));
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        CustomAlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * Toggles between limit and market price entry and updates the price field to match.
     */
    @Override
    public final void onFlip() {
        // Unlike updatePriceInput, this has no mode-0 check.
        limitPriceMode = !limitPriceMode;
        if (!limitPriceMode) {
            priceInputLayout.setBackgroundColor(getResources().getColor(R.color.gray));
            priceInput.setText(" ");
            priceInput.setEnabled(false);
        } else {
            // Switching back to limit mode always clears the field, whatever it held.
            priceInput.setText("");
            priceInputLayout.setBackgroundColor(getResources().getColor(R.color.white));
            priceInput.setEnabled(true);
        }
    }

    @Override
    public final void onFlipEnd() {
    }

    /**
     * Called by the spinner; both cached best prices are dropped before the new ware's quotes
     * arrive.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The 10005 reply refills these only when its values are numeric, so they stay null until
        // a valid quote comes in.
        buyPrice = null;
        salePrice = null;
        onWareChanged();
    }

    /**
     * Makes the spinner's selected ware current: records it on the SALE trade record, resets the
     * labels and inputs, and requests its quote and ware info.
     */
    private void onWareChanged() {
        // An unchecked cast; spinner items are always maps taken from wareList.
        currentWare = (Map<String, String>) wareSpinner.getSelectedItem();
        TradeRecord tradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
        // The SALE trade record keeps the ware id as extra and the name as extra2.
        tradeRecord.setExtra(currentWare.get("WAREID"));
        tradeRecord.setExtra2(currentWare.get("WARENAME"));
        // Only mode 0 hides the price-type switch.
        if (tradeMode == 0) { //团购
            maxNumText.setText("可团购量:--");
            priceTypeSwitch.setVisibility(View.GONE);
        } else if (tradeMode == 1) { //买入
            maxNumText.setText("可买入量:--");
        } else if (tradeMode == 2) { //卖出
            maxNumText.setText("可卖出量:--");
        }
        // The limit-band labels show placeholders until the ware-info reply fills them.
        limitUpText.setText("涨停: --");
        limitDownText.setText("跌停: --");
        priceInput.setText("");
        numInput.setText("");
        // The spinner's selection is the same ware as currentWare at this point.
        tradeDataManager.queryWareQuote(((Map<String, String>) wareSpinner.getSelectedItem()).get("WAREID"));
        currentWareId = currentWare.get("WAREID");
        // Its reply replaces currentWare with the full ware-info map.
        tradeDataManager.queryWareInfo(currentWare.get("WAREID"));
        // A row tap sets suppressRefresh first, so the row it highlighted keeps its highlight
        // through the spinner change.
        if (!suppressRefresh) {
            resetRowBackground(selectedRow);
        }
        // Clearing the flag makes the suppression last for one ware change only.
        suppressRefresh = false;
    }

    /**
     * Rebuilds both five-level lists from one quote map and passes referencePrice to both
     * adapters.
     */
    final void fillQuotes(Map<String, String> quoteData, String referencePrice) {
        // The list is rebuilt in place because the adapter holds this same list object.
        saleFiveData.clear();
        // Sell levels are added from 5 down to 1, with keys SALPRICE1..5 and SALQTY1..5; a missing
        // key becomes a null PRICE or QTY.
        for (int i = 5; i > 0; --i) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("NAME", "卖" + i);
            entry.put("PRICE", quoteData.get("SALPRICE" + i));
            entry.put("QTY", quoteData.get("SALQTY" + i));
            saleFiveData.add(entry);
        }
        // Locks on the adapter while it is updated and notified.
        synchronized (saleFiveAdapter) {
            saleFiveAdapter.setReferencePrice(referencePrice);
            saleFiveAdapter.notifyDataSetChanged();
        }
        buyFiveData.clear();
        // Buy levels are added in ascending order 1 to 5, with keys BUYPRICE1..5 and BUYQTY1..5.
        for (int i = 1; i <= 5; ++i) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("NAME", "买" + i);
            entry.put("PRICE", quoteData.get("BUYPRICE" + i));
            entry.put("QTY", quoteData.get("BUYQTY" + i));
            buyFiveData.add(entry);
        }
        synchronized (buyFiveAdapter) {
            buyFiveAdapter.setReferencePrice(referencePrice);
            buyFiveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets both lists to the same ten named rows with "--" values. The reference price already
     * set on each adapter is left unchanged.
     */
    final void clearQuotes() {
        saleFiveData.clear();
        // The sell rows keep the same 5-down-to-1 order as in fillQuotes.
        for (int i = 5; i > 0; --i) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("NAME", "卖" + i);
            entry.put("PRICE", "--");
            entry.put("QTY", "--");
            saleFiveData.add(entry);
        }
        synchronized (saleFiveAdapter) {
            saleFiveAdapter.notifyDataSetChanged();
        }
        buyFiveData.clear();
        for (int i = 1; i <= 5; ++i) {
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put("NAME", "买" + i);
            entry.put("PRICE", "--");
            entry.put("QTY", "--");
            buyFiveData.add(entry);
        }
        synchronized (buyFiveAdapter) {
            buyFiveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * A null row is ignored.
     */
    static void resetRowBackground(View rowView) {
        if (rowView != null) {
            rowView.setBackgroundResource(R.drawable.bg_list_item);
        }
    }

    /**
     * Stops both polling timers and their tasks, and sets all four fields to null so loadData
     * builds new ones.
     */
    @Override
    public final void onInvisible() {
        super.onInvisible();
        // Cancelling the timer discards its scheduled tasks. The tasks are also cancelled
        // separately in case the timer field was already null.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
        if (queryTask != null) {
            queryTask.cancel();
            queryTask = null;
        }
    }

    /**
     * Every resume calls loadData, which runs its body only while stopped is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timers and the queries.
        loadData();
    }

    /**
     * Pausing stops all polling through onInvisible.
     */
    @Override
    public void onPause() {
        super.onPause();
        onInvisible();
    }

    /**
     * Handles the results posted by the trade helper and the pre-order list.
     */
    final void handleTradeMessage(Message message) {
        // 10002 is the ware list, 10003 ware info, 10005 the five-level quote, 10010 a page of
        // pre-orders, 10011 an order result, 10012 a pre-order submit request and 10013 a
        // pre-order cancel request.
        switch (message.what) {
            // Ware list: DATAS is a list of ware maps, optionally filtered by the default kinds,
            // that replaces wareList.
            case 10002:
                // 品种列表
                loadingBar.setVisibility(View.GONE);
                // A null payload only hides the progress bar.
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        // A non-OK state goes to errorMsgHandler; an OK reply with an empty DATAS
                        // list is only logged.
                        if (CommonUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list != null && list.size() > 0) {
                                // For example, with defaultKindArray ["A","B"] and DATAS holding
                                // A, C and B, the result is A and B in DATAS order.
                                ArrayList filteredWares = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    Map ware = (Map) list.get(i);
                                    if (filterByDefault) {
                                        // Every matching entry adds the ware, so an id repeated in
                                        // defaultKindArray adds that ware more than once.
                                        for (int k = 0; k < defaultKindArray.length; k++) {
                                            if (defaultKindArray[k].equals(ware.get("WAREID"))) {
                                                filteredWares.add(ware);
                                            }
                                        }
                                    } else {
                                        filteredWares.add(ware);
                                    }
                                }
                                // The list is cleared and refilled in place, because wareAdapter
                                // holds this list object.
                                wareList.clear();
                                wareList.addAll(filteredWares);
                                synchronized (wareAdapter) {
                                    wareAdapter.notifyDataSetChanged();
                                }
                                // Puts the spinner back on the ware recorded by the helper entity.
                                syncWareSelection();
                                break;
                            }
                            AppLog.d(TAG, "解析品种列表发生失败" + obj);
                            break;
                        }
                        // Parsing exceptions are caught and logged below and leave wareList
                        // unchanged.
                        errorMsgHandler.handleResponse(null, context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.d(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            // Ware info: the first DATAS entry becomes currentWare, and it drives the limit
            // labels, input enabling and the maximum-quantity label.
            case 10003:
                // 商品信息
                loadingBar.setVisibility(View.GONE);
                if (message.obj != null) {
                    Map obj = (Map) message.obj;
                    if (CommonUtils.isStateOk(obj)) {
                        // Only the first entry of DATAS is used.
                        Map ware = (Map) ((ArrayList) obj.get("DATAS")).get(0);
                        // Any MINPICKUPNUM the server sends is replaced with "1", so quantity
                        // steps are always 1.
                        if (ware.containsKey("MINPICKUPNUM")) {
                            ware.put("MINPICKUPNUM", "1");
                        }
                        // From here on every price and quantity check reads this server map
                        // instead of the spinner's map.
                        currentWare = ware;
                        limitUpText.setText("涨停: " + NumberUtil.setScaleRound(currentWare.get("LIMITUP"), 2));
                        limitDownText.setText("跌停: " + NumberUtil.setScaleRound(currentWare.get("LIMITDOWN"), 2));
                        // The inputs are enabled only after a successful ware-info reply.
                        ViewUtils.enableViews(inputViews);
                        // Mode 1 shows BMAXNUM; every other mode shows SMAXNUM.
                        if (tradeMode == 1) {
                            maxNumText.setText("可买数量：" + NumberUtil.formatTrimmedAmount(currentWare.get("BMAXNUM"), 2));
                        } else {
                            maxNumText.setText("可卖数量：" + NumberUtil.formatTrimmedAmount(currentWare.get("SMAXNUM"), 2));
                        }
                        // Applies limitPriceMode to the price field again.
                        updatePriceInput();
                        break;
                    }
                    errorMsgHandler.handleResponse(null, context, obj, true);
                }
                break;
            // Five-level quote: applied only when its WAREID matches the spinner's current ware;
            // otherwise the lists are cleared.
            case 10005:
                // 五档行情
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (CommonUtils.isStateOk(obj)) {
                            // A reply for a ware that is no longer selected is dropped without
                            // clearing the lists.
                            if (obj.get("WAREID").equals(((Map) wareSpinner.getSelectedItem()).get("WAREID"))) {
                                Map quote = (Map) ((ArrayList) obj.get("DATAS")).get(0);
                                // A non-numeric level-1 price leaves the cached value unchanged,
                                // which is null after a ware change.
                                if (NumberUtil.isNumeric(quote.get("BUYPRICE1").toString())) {
                                    buyPrice = quote.get("BUYPRICE1").toString();
                                }
                                if (NumberUtil.isNumeric(quote.get("SALPRICE1").toString())) {
                                    salePrice = quote.get("SALPRICE1").toString();
                                }
                                // YSETPRICE is passed to both adapters as the reference price.
                                fillQuotes(quote, obj.get("YSETPRICE").toString());
                            }
                            break;
                        }
                        // A non-OK state clears both lists.
                        clearQuotes();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parsing exception, such as a missing key, also clears both lists.
                        clearQuotes();
                        break;
                    }
                }
                // A null payload clears both lists.
                clearQuotes();
                break;
            // Page of pre-orders: page 1 replaces the list, later pages append, and an empty page
            // steps pageIndex back.
            case 10010:
                // 预订单列表
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (CommonUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            if (list != null && list.size() > 0) {
                                // Only page 1 clears the list before adding.
                                if (pageIndex == 1) {
                                    preOrders.clear();
                                }
                                // DATAS entries are added as EntyPreOrder items without any check.
                                preOrders.addAll(list);
                                preOrderAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page empties the list and shows the no-data toast
                                // at most once per load.
                                if (pageIndex == 1) {
                                    preOrders.clear();
                                    preOrderAdapter.notifyDataSetChanged();
                                    if (!noMoreDataShown) {
                                        noMoreDataShown = true;
                                        showToast(R.string.no_data);
                                    }
                                } else if (!noMoreDataShown) {
                                    noMoreDataShown = true;
                                    showToast(R.string.no_more_data);
                                }
                                // Steps the page back so the next pre-increment asks for the same
                                // page again. For example, an empty page 3 leaves pageIndex at 2,
                                // so the next request is page 3 again.
                                pageIndex--;
                            }
                            // The list is enabled again after every OK reply, empty or not.
                            preOrderList.setEnabled(true);
                            break;
                        }
                        // A non-OK state goes to errorMsgHandler, and the list stays disabled.
                        errorMsgHandler.handleResponse(null, context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Order result: on success the submitted pre-order is marked sent, the inputs are
            // cleared and the quote, pre-orders and ware info are loaded again.
            case 10011:
                // 下单结果
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        // Anything other than an OK state goes to errorMsgHandler.
                        if (CommonUtils.isStateOk(obj)) {
                            showToast("下单成功！");
                            // State "1" marks the pre-order as submitted; new pre-orders are saved
                            // with "0".
                            selectedOrder.setState("1");
                            preOrderDao.update(selectedOrder);
                            // Set to 0 and pre-incremented below, so page 1 is reloaded.
                            pageIndex = 0;
                            // The cleared price field matches the mode: a space placeholder in
                            // market mode, empty in limit mode.
                            if (!limitPriceMode) {
                                priceInput.setText(" ");
                            } else {
                                priceInput.setText("");
                            }
                            numInput.setText("");
                            // currentWare must be set here, since its WAREID is read for all three
                            // queries.
                            tradeDataManager.queryWareQuote(currentWare.get("WAREID"));
                            tradeDataManager.loadLocalData(context, ++pageIndex);
                            tradeDataManager.queryWareInfo(currentWare.get("WAREID"));
                            break;
                        }
                        errorMsgHandler.handleResponse(null, context, obj, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Submit a pre-order: its EntyPreOrder is stored in selectedOrder, then a token is
            // fetched before the order is sent.
            case 10012:
                // 预订单下单
                selectedOrder = (EntyPreOrder) message.getData().getSerializable("MAP");
                // selectedOrder is already replaced before this network check.
                if (CommonUtils.isNetworkAvailable(context)) {
                    // Same reuse rule as the other tasks. A request that arrives while a fetch is
                    // RUNNING is only logged.
                    if (fetchTokenTask.getStatus() == AsyncTask.Status.PENDING) {
                        fetchTokenTask.execute(new Void[0]);
                        break;
                    }
                    if (fetchTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                        AppLog.d(TAG, "请稍后，正在请求...");
                        break;
                    }
                    if (fetchTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                        fetchTokenTask = new FetchTokenTask();
                        fetchTokenTask.execute(new Void[0]);
                    }
                    break;
                }
                showToast(R.string.network_except);
                break;
            // Cancel a pre-order: its addTime is the key used to delete the local row.
            case 10013:
                // 预订单作废
                if (message.getData() != null && message.getData().getSerializable("MAP") != null) {
                    // Only the addTime is passed to the task.
                    String addTime = ((EntyPreOrder) message.getData().getSerializable("MAP")).getAddTime();
                    // Without a network connection only a toast is shown, even though the delete
                    // is local.
                    if (CommonUtils.isNetworkAvailable(context)) {
                        if (cancelPreOrderTask.getStatus() == AsyncTask.Status.PENDING) {
                            cancelPreOrderTask.execute(new String[]{addTime});
                            break;
                        }
                        if (cancelPreOrderTask.getStatus() == AsyncTask.Status.RUNNING) {
                            AppLog.d(TAG, "请稍后，正在请求...");
                            break;
                        }
                        if (cancelPreOrderTask.getStatus() == AsyncTask.Status.FINISHED) {
                            cancelPreOrderTask = new CancelPreOrderTask();
                            // The addTime is passed as a String[], which the task's doInBackground
                            // receives as its params.
                            cancelPreOrderTask.execute(new String[]{addTime});
                        }
                        break;
                    }
                    showToast(R.string.network_except);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A raw AsyncTask that deletes one local pre-order by addTime on a background thread and then
     * reloads page 1.
     */
    private final class CancelPreOrderTask extends AsyncTask {
        private CancelPreOrderTask() {
        }

        @Override
        protected final Object doInBackground(final Object[] params) {
            // Because execute receives a String[], params is that same array and the cast
            // succeeds.
            return deletePreOrder((String[]) params);
        }

        @Override
        protected final void onPostExecute(final Object o2) {
            // The result is either the map from deletePreOrder or an empty map after an exception.
            final Map<String, Object> hashMap = (Map<String, Object>) o2;
            super.onPostExecute((Object) hashMap);
            loadingDialog.dismiss();
            // Only an explicit "state" of "0" counts as success, and an empty map shows the
            // failure toast.
            if (hashMap != null && "0".equals(hashMap.get("state"))) {
                showToast("作废成功！");
                // After a successful delete, page 1 is loaded again.
                pageIndex = 0;
                tradeDataManager.loadLocalData(context, ++pageIndex);
            } else {
                showToast("作废失败！");
            }
        }

        /**
         * Only array[0] is used; any further elements are ignored.
         */
        private Map<String, Object> deletePreOrder(final String... array) {
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            try {
                preOrderDao.deleteByAddTime(array[0]);
                // "state" is set only after the delete returns without throwing.
                hashMap.put("state", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hashMap;
        }
    }

    /**
     * A raw AsyncTask that stores the confirmed order as a new local pre-order and then reloads
     * page 1.
     */
    private final class SavePreOrderTask extends AsyncTask {
        private SavePreOrderTask() {
        }

        @Override
        protected final Object doInBackground(final Object[] array) {
            return insertPreOrder();
        }

        /**
         * Runs on the main thread; the dialog is dismissed whatever the result.
         */
        @Override
        protected final void onPostExecute(final Object o2) {
            final Map<String, Object> hashMap = (Map<String, Object>) o2;
            super.onPostExecute((Object) hashMap);
            loadingDialog.dismiss();
            // An empty map, left by a failed insert, shows the failure toast.
            if (hashMap != null && "0".equals(hashMap.get("state"))) {
                showToast("保存成功！");
                pageIndex = 0;
                tradeDataManager.loadLocalData(context, ++pageIndex);
            } else {
                showToast("保存失败！");
            }
        }

        /**
         * Builds the row from currentWare and the currentPrice and currentNum values captured by
         * showConfirmDialog.
         */
        private Map<String, Object> insertPreOrder() {
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            try {
                ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
                // currentWare is read here, on the background thread.
                final EntyPreOrder preOrder;
                (preOrder = new EntyPreOrder()).setWareId(currentWare.get("WAREID"));
                preOrder.setWareName(currentWare.get("WARENAME"));
                // Both values are stored as the text captured when the dialog was shown.
                preOrder.setNum(currentNum);
                preOrder.setPrice(currentPrice);
                // Stores "1" for buy mode; FetchTokenTask sends any other value as a sell.
                preOrder.setBuyOrSale("" + tradeMode);
                // "0" marks the row as saved but not yet submitted.
                preOrder.setState("0");
                // A 14-digit timestamp with one-second resolution, which CancelPreOrderTask later
                // uses as the delete key.
                preOrder.setAddTime(timeFormat.format(new Date()));
                // "state" is set only after the insert returns without throwing.
                preOrderDao.insert(preOrder);
                hashMap.put("state", "0");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return hashMap;
        }
    }

    /**
     * A raw AsyncTask that fetches a token in the background, then builds the order request for
     * selectedOrder and sends it through SaleTradeHelper.
     */
    private final class FetchTokenTask extends AsyncTask {
        private FetchTokenTask() {
        }

        /**
         * Runs fetchToken on the background thread.
         */
        @Override
        protected final Object doInBackground(final Object[] array) {
            return fetchToken();
        }

        /**
         * Runs on the main thread. An order is sent only when the result contains a TOKEN key.
         */
        @Override
        protected final void onPostExecute(final Object o2) {
            final Map<String, Object> hashMap = (Map<String, Object>) o2;
            // A failed fetch returns an empty map, which goes to the network-error branch.
            if (hashMap != null && hashMap.size() > 0 && hashMap.containsKey("TOKEN")) {
                final TradeRecord pattern2 = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.SALE);
                // The request map keys are TOKEN, BUYORSAL, BAILTYPE, TRADERID, TRADEPWD, WAREID,
                // PRICE and NUM.
                Map hashMap2 = new HashMap();
                hashMap2.put("TOKEN", hashMap.get("TOKEN").toString());
                // For example, a pre-order saved with buyOrSale "2" is sent with BUYORSAL "S" and
                // BAILTYPE "3".
                if ("1".equals(selectedOrder.getBuyOrSale())) {
                    hashMap2.put("BUYORSAL", "B");// 报单类型
                    hashMap2.put("BAILTYPE", "0");
                } else {
                    hashMap2.put("BUYORSAL", "S");// 报单类型
                    hashMap2.put("BAILTYPE", "3");
                }
                // TRADERID comes from getAccount() and TRADEPWD from getMarket() on the SALE trade
                // record.
                hashMap2.put("TRADERID", pattern2.getAccount());
                hashMap2.put("TRADEPWD", pattern2.getMarket());
                hashMap2.put("WAREID", selectedOrder.getWareId());
                // An empty stored price is sent as "0", the same value showConfirmDialog stores
                // for market orders.
                if ("".equals(selectedOrder.getPrice())) {
                    hashMap2.put("PRICE", "0");
                } else {
                    hashMap2.put("PRICE", selectedOrder.getPrice());
                }
                // The quantity is sent as the text captured in showConfirmDialog.
                hashMap2.put("NUM", selectedOrder.getNum());
                SaleTradeHelper tradeDataManager = PreOrderTradeFragment.this.tradeDataManager;
                // The order is sent on the helper's own executor. The same SaleTradeHelper
                // instance is used, because OrderRequestTask is an inner class of that instance.
                SaleTradeHelper.executor.execute(tradeDataManager.new OrderRequestTask(hashMap2));
            } else {
                // Reached when the token reply is null, empty or has no TOKEN key.
                showToast("网络错误！");
            }
            // The dialog is dismissed in both branches.
            loadingDialog.dismiss();
            super.onPostExecute(o2);
        }

        /**
         * Returns whatever CommonAdapter.fetchLogout() returns, or the initial empty map if that
         * call throws.
         */
        private Map<String, Object> fetchToken() {
            Map<String, Object> fetchLogout = new HashMap<String, Object>();
            try {
                // token
                fetchLogout = new CommonAdapter().fetchLogout();
            } catch (Exception e) {
                // The exception is only printed, and the empty map leads to the network-error
                // toast.
                e.printStackTrace();
            }
            return fetchLogout;
        }
    }
}
