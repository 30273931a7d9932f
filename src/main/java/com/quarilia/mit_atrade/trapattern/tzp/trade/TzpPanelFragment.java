/*
 * Runs one page of the trade panel, chosen by the position argument. onCreate pairs a
 * MessageHandler with a TzpTradeHelper, whose queries report back as Messages that
 * handleOwnerMessage applies by their what code, refilling the shared lists in place and notifying
 * their adapters. loadData fires the ware query and the list query and starts a five-second Timer,
 * and onInvisible stops it. The submit button validates input and opens a confirm dialog. waitDef
 * then either cancels the selected order or fetches a token and places the buy or sell order.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.FiveSpeedAdapter;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.OrderDetailAdapter;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * TZP交易面板：位置0买入、1卖出（商品、五档行情、下单和持仓列表），位置2撤单（委托列表）。
 * 上滑列表收起面板头部，下滑展开。
 */
public final class TzpPanelFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    static final String TAG = AppLog.simpleNameOf(TzpPanelFragment.class, true);

    /** 0 买入, 1 卖出, 2 撤单 */
    private int position;

    /**
     * Built with handler in onCreate; every query this class makes goes through it.
     */
    TzpTradeHelper helper;
    private Handler handler;
    /**
     * Non-null only while a refresh schedule is running; loadData starts one only when this is
     * null, so at most one schedule runs.
     */
    private Timer refreshTimer;

    Spinner wareSpinner;
    SimpleAdapter wareAdapter;
    private final List<Map<String, String>> wares = new ArrayList<Map<String, String>>();
    /**
     * The WAREID whose depth was last requested. It is null until a ware is picked, which blocks
     * submitting, and it is sent as WAREID with the order.
     */
    String depthKey;

    FiveSpeedAdapter buyPriceAdapter;
    FiveSpeedAdapter sellPriceAdapter;
    /**
     * The 10005 reply writes rows 0 to 4 of both depth lists, so each placeholder list must hold
     * at least five maps.
     */
    private final ArrayList<Map<String, Object>> sellDepth = TzpTradeHelper.buildSellPlaceholders();
    private final ArrayList<Map<String, Object>> buyDepth = TzpTradeHelper.buildBuyPlaceholders();

    StoreAdapter wareListAdapter;
    /**
     * holdings and orders are final and are refilled in place by handleOwnerMessage; they are the
     * same lists handed to the list adapters in onCreateView.
     */
    private final ArrayList<Map<String, String>> holdings = new ArrayList<Map<String, String>>();
    OrderDetailAdapter<Map<String, String>> passedWareAdapter;
    private final ArrayList<Map<String, String>> orders = new ArrayList<Map<String, String>>();

    EditText priceEdit;
    private EditText numEdit;
    boolean autoFillPrice = true;
    Button submitButton;
    ImageButton newPriceButton;
    ImageButton cansNumButton;
    ImageButton bsFloatButton;
    /**
     * The highlighted order row. onClick and waitDef map it back to an index in orders, and
     * loadOrders clears it before a reload.
     */
    View selectedView;
    ProgressBar progressBar;
    CustomProgressDialog progressDialog;
    int sortState;
    View[] sortViews;

    View slidingPanel;
    View headerPanel;
    ListView listView;
    boolean panelHidden;
    boolean shouldHide;
    boolean shouldShow;
    boolean sliding;
    boolean animating;
    int slideTicks;
    float lastTouchX;
    float lastTouchY;
    int firstVisibleItem;
    Animation.AnimationListener animationListener = new SlideAnimationListener(this);

    /**
     * The position travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, and onCreate reads it back from there, so instances must be built here.
     */
    public static TzpPanelFragment newInstance(int position) {
        TzpPanelFragment fragment = new TzpPanelFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        handler = new MessageHandler(this);
        helper = new TzpTradeHelper(handler);
        // Created once here, and dismissed when a cancel, buy or sell reply arrives or when the
        // token fetch fails.
        progressDialog = CustomProgressDialog.show(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tzp_trade_panel, container, false);
        slidingPanel = view.findViewById(R.id.tzp_panel_content);
        headerPanel = view.findViewById(R.id.tzp_panel_header);
        progressBar = (ProgressBar) view.findViewById(R.id.tzp_panel_pbar);

        wareSpinner = (Spinner) view.findViewById(R.id.tzp_panel_sp_ware);
        // Each map in wares shows its WAREID and WARENAME; the spinner's selected item is that
        // map, which refreshPrice reads back.
        wareAdapter = new SimpleAdapter(context, wares, R.layout.drop_down_item, new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareAdapter);
        wareSpinner.setOnItemSelectedListener(this);

        ListView sellList = (ListView) view.findViewById(R.id.tzp_panel_lv_sale_five);
        sellPriceAdapter = new FiveSpeedAdapter(context, sellDepth);
        sellList.setAdapter(sellPriceAdapter);
        sellList.setOnItemClickListener(new SellPriceItemClickListener(this));
        ListView buyList = (ListView) view.findViewById(R.id.tzp_panel_lv_buy_five);
        buyPriceAdapter = new FiveSpeedAdapter(context, buyDepth);
        buyList.setAdapter(buyPriceAdapter);
        buyList.setOnItemClickListener(new BuyPriceItemClickListener(this));

        priceEdit = (EditText) view.findViewById(R.id.tzp_panel_edit_price);
        numEdit = (EditText) view.findViewById(R.id.tzp_panel_edit_num);
        ((CheckBox) view.findViewById(R.id.tzp_panel_cb_price)).setOnCheckedChangeListener(this);
        submitButton = (Button) view.findViewById(R.id.tzp_panel_btn_submit);
        submitButton.setText(position == 0 ? "买入" : (position == 1 ? "卖出" : "撤单"));
        // Only position 0 gets the buy background; the sell and cancel pages share the sell one.
        submitButton.setBackgroundResource(position == 0 ? R.drawable.bg_btn_buy : R.drawable.bg_btn_sell);
        submitButton.setOnClickListener(this);

        newPriceButton = (ImageButton) view.findViewById(R.id.tzp_panel_ibtn_new_price);
        cansNumButton = (ImageButton) view.findViewById(R.id.tzp_panel_ibtn_cans_num);
        bsFloatButton = (ImageButton) view.findViewById(R.id.tzp_panel_ibtn_bs_float);
        view.findViewById(R.id.tzp_panel_btn_new_price).setOnClickListener(new NewPriceClickListener(this));
        view.findViewById(R.id.tzp_panel_btn_cans_num).setOnClickListener(new CansNumClickListener(this));
        view.findViewById(R.id.tzp_panel_btn_bs_float).setOnClickListener(new BsFloatClickListener(this));
        // The three sort buttons and the progress bar are grouped so that SortTask can hide them
        // together.
        sortViews = new View[]{newPriceButton, cansNumButton, bsFloatButton, progressBar};
        SortTask.hideViews(sortViews);

        listView = (ListView) view.findViewById(R.id.tzp_panel_lv_list);
        // getActivity is passed because StoreAdapter casts its context to Activity when it
        // inflates rows.
        wareListAdapter = new StoreAdapter(getActivity(), holdings);
        passedWareAdapter = new OrderDetailAdapter<Map<String, String>>(getActivity(), orders);
        if (position == 2) {
            // The revoke page lists the orders; the sort titles belong to the holdings list.
            view.findViewById(R.id.tzp_panel_title).setVisibility(View.GONE);
            listView.setAdapter(passedWareAdapter);
            listView.setOnItemClickListener(new PassedWareItemClickListener(this));
        } else {
            listView.setAdapter(wareListAdapter);
            listView.setOnItemClickListener(new WareItemClickListener(this));
        }
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnTouchListener(new SlidePanelTouchListener(this));

        // loadData proceeds only when visible and stopped are both true, so stopped is set here to
        // let the first call through.
        stopped = true;
        loadData();
        return view;
    }

    @Override
    protected final void loadData() {
        if (visible && stopped && helper != null) {
            helper.queryWare("");
            query();
            // The first refresh runs 5000 ms after scheduling and then every 5000 ms, on the
            // Timer's own thread rather than the main thread.
            if (refreshTimer == null) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new RefreshTimerTask(this), 5000, 5000);
            }
        }
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
        if (refreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let the next
            // loadData create a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * 刷新列表：撤单页取委托，其余取持仓
     */
    final void query() {
        // The cancel page refreshes its order list, and the buy and sell pages call queryDeal.
        if (position == 2) {
            loadOrders();
        } else {
            helper.queryDeal();
        }
    }

    /**
     * 取委托列表（回复10004）
     */
    final void loadOrders() {
        // A reload rebinds the rows, so the old highlight no longer marks a known order.
        selectedView = null;
        helper.queryHolding();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        autoFillPrice = isChecked;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        refreshPrice();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 按下拉框当前商品重新取五档行情
     */
    @SuppressWarnings("unchecked")
    final void refreshPrice() {
        Map<String, String> ware = (Map<String, String>) wareSpinner.getSelectedItem();
        // A new query runs only on a new WAREID, which keeps the inputs when the same ware is
        // reselected or the ware list reply calls this again. Choosing ware A after ware B clears
        // price and number and asks for A's depth.
        if (ware != null && !ware.get("WAREID").equals(depthKey)) {
            depthKey = ware.get("WAREID");
            priceEdit.setText("");
            numEdit.setText("");
            helper.queryDepth(depthKey);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tzp_panel_btn_submit) {
            return;
        }
        String message;
        if (position == 2) {
            // getPositionForView returns INVALID_POSITION when the remembered view is no longer a
            // row of the list, so both a missing selection and a stale one are refused.
            if (selectedView == null || listView.getPositionForView(selectedView) == AdapterView.INVALID_POSITION) {
                showToast("请选择要撤销的委托");
                return;
            }
            Map<String, String> order = orders.get(listView.getPositionForView(selectedView));
            message = "撤销委托 " + order.get("ORDERNO") + "？";
        } else {
            String price = priceEdit.getText().toString().trim();
            String num = numEdit.getText().toString().trim();
            if (depthKey == null) {
                showToast("请选择商品");
                return;
            } else if ("".equals(price)) {
                showToast("请输入价格");
                return;
            } else if ("".equals(num)) {
                showToast("请输入数量");
                return;
            }
            // For a buy of ware A1 at price 10 and number 2, the message reads "买入 A1", followed
            // by "价格：10" and "数量：2" on their own lines.
            message = (position == 0 ? "买入 " : "卖出 ") + depthKey + "\n价格：" + price + "\n数量：" + num;
        }
        // Disabled while the dialog is open; both dialog buttons enable it again.
        submitButton.setEnabled(false);
        CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(context);
        builder.setTitle("信息确认");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new ConfirmDialogClickListener(this));
        builder.setNegativeButton("取消", new CancelDialogClickListener(this));
        builder.create().show();
    }

    /**
     * 确认后执行：撤单页撤销选中的委托（10008），其余取TOKEN后下单（买入10011、卖出10013）
     */
    final void waitDef() {
        if (position == 2) {
            Map<String, String> order = orders.get(listView.getPositionForView(selectedView));
            Set<String> keys = new HashSet<String>();
            // The order is identified by ORDERNO, WAREID and ORDERDATE joined with commas, so
            // order 7 of ware A1 on date D gives "7,A1,D"; the set holds only this one key.
            keys.add(order.get("ORDERNO") + "," + order.get("WAREID") + "," + order.get("ORDERDATE"));
            TzpTradeHelper.executor.execute(helper.new CancelOrdersTask(keys));
        } else {
            // An AsyncTask can be executed only once, so each confirmed submit creates a new task.
            new SubmitTokenTask().execute();
        }
    }

    /** 滑动结束：恢复面板布局 */
    final void resetLayout() {
        slideTicks = 0;
        // While animating is true the panel's layout is left alone and only the tick count is
        // reset.
        if (!animating) {
            slidingPanel.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** 取消行高亮 */
    static void deselectView(View view) {
        // A null view, such as when there is no previous selection, is skipped.
        if (view != null) {
            view.setBackgroundResource(R.drawable.bg_list_item);
        }
    }

    /** 选中行高亮，上一行恢复 */
    static void switchSelectedView(View oldView, View newView) {
        deselectView(oldView);
        if (newView != null) {
            newView.setBackgroundResource(R.drawable.bg_list_item_active);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void handleOwnerMessage(TzpPanelFragment owner, Message message) {
        Map result = (Map) message.obj;
        switch (message.what) {
            case 10003:
                // 商品列表
                if (CommonUtils.isStateOk(result) && result.get("DATAS") != null) {
                    // The list is refilled in place, then refreshPrice requests depth for
                    // whichever ware the spinner now shows.
                    owner.wares.clear();
                    owner.wares.addAll((List) result.get("DATAS"));
                    owner.wareAdapter.notifyDataSetChanged();
                    owner.refreshPrice();
                } else {
                    owner.errorMsgHandler.handleResponse(null, owner.context, result, true);
                }
                break;
            case 10005:
                // 五档行情
                if (result != null && CommonUtils.isStateOk(result) && result.get("DATAS") != null
                        && ((List) result.get("DATAS")).size() > 0) {
                    Map<String, String> quote = (Map<String, String>) ((List) result.get("DATAS")).get(0);
                    // Sell rows are filled in reverse, with i = 0 taking level 5 and i = 4 taking
                    // level 1, while buy rows run from level 1. So the sell list ends with level 1
                    // and the buy list starts with it.
                    for (int i = 0; i < 5; i++) {
                        owner.sellDepth.get(i).put("PRICE", quote.get("SALPRICE" + (5 - i)));
                        owner.sellDepth.get(i).put("QTY", quote.get("SALQTY" + (5 - i)));
                        owner.buyDepth.get(i).put("PRICE", quote.get("BUYPRICE" + (i + 1)));
                        owner.buyDepth.get(i).put("QTY", quote.get("BUYQTY" + (i + 1)));
                    }
                    // Both depth lists get the same YESTBALPRICE as their reference value.
                    owner.sellPriceAdapter.setReferencePrice(quote.get("YESTBALPRICE"));
                    owner.buyPriceAdapter.setReferencePrice(quote.get("YESTBALPRICE"));
                    owner.sellPriceAdapter.notifyDataSetChanged();
                    owner.buyPriceAdapter.notifyDataSetChanged();
                }
                // A failed or empty depth reply is not reported, and the last depth values stay on
                // screen.
                break;
            case 10009:
                // 持仓（库存）
                if (result != null && CommonUtils.isStateOk(result) && result.get("DATAS") != null) {
                    owner.holdings.clear();
                    owner.holdings.addAll((List) result.get("DATAS"));
                    owner.wareListAdapter.notifyDataSetChanged();
                } else {
                    owner.errorMsgHandler.handleResponse(null, owner.context, result, true);
                }
                break;
            case 10004:
                // 委托
                if (result != null && CommonUtils.isStateOk(result) && result.get("DATAS") != null) {
                    owner.orders.clear();
                    owner.orders.addAll((List) result.get("DATAS"));
                    owner.passedWareAdapter.notifyDataSetChanged();
                } else {
                    owner.errorMsgHandler.handleResponse(null, owner.context, result, true);
                }
                break;
            case 10008:
            case 10011:
            case 10013:
                // 撤单、买入、卖出结果
                owner.progressDialog.dismiss();
                if (result != null && CommonUtils.isStateOk(result)) {
                    // The reply's MSG is shown when present, and a default success text otherwise.
                    owner.showDialog(owner.context, CommonUtils.hasMessage(result) ? result.get("MSG").toString() : "操作成功");
                    // Only the number is cleared and the price stays; query then reloads this
                    // page's list to show the change.
                    owner.numEdit.setText("");
                    owner.query();
                } else {
                    owner.errorMsgHandler.handleResponse(null, owner.context, result, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 取TOKEN，再以TZP账号提交：买入 MTTZP1001，卖出 MTTZP1002。
     */
    private final class SubmitTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            // Starting from an empty map means an exception yields an empty map rather than null.
            // onPostExecute then sends it to the error branch unless it passes the state and TOKEN
            // checks.
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                result = new CommonAdapter().fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // onPostExecute runs on the main thread, so the edit fields can be read here; price
            // and number are taken from them again at this point.
            if (result != null && CommonUtils.isStateOk(result) && result.get("TOKEN") != null) {
                TradeRecord account = helper.getAccount();
                Map<String, String> params = new HashMap<String, String>();
                params.put("TOKEN", result.get("TOKEN").toString());
                params.put("TRADERID", account.getAccount());
                params.put("TRADEPWD", account.getMarket());
                params.put("WAREID", depthKey);
                params.put("PRICE", priceEdit.getText().toString().trim());
                params.put("NUM", numEdit.getText().toString().trim());
                // BUYORSAL is B on position 0 and S otherwise.
                params.put("BUYORSAL", position == 0 ? "B" : "S");
                if (position == 0) {
                    // Buys go through SubmitOrderTask and sells through PlaceOrderTask, both on
                    // the shared executor.
                    TzpTradeHelper.executor.execute(helper.new SubmitOrderTask(params));
                } else {
                    TzpTradeHelper.executor.execute(helper.new PlaceOrderTask(params));
                }
            } else {
                // On failure the progress dialog is closed here, because no order reply will
                // arrive to close it.
                progressDialog.dismiss();
                errorMsgHandler.handleResponse(null, context, result, true);
            }
        }
    }
}
