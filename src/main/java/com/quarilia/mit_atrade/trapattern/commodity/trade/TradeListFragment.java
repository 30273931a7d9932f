/*
 * Builds the buy or sell page from its position argument, with a ware spinner, sell and buy depth
 * lists, price and quantity inputs and a holdings list. TradeHelper is built with this fragment's
 * handler, and handleMessage routes replies by message.what: 10002 wares, 10004 holdings, 10005
 * depth, 10003 order result, plus the internal depth-refresh tick. loadData binds BackGoService,
 * loads wares and holdings and starts a 5 s depth loop while the page is visible; onInvisible
 * stops the loop and unbinds. Confirming an order goes through a dialog, then SubmitTokenTask
 * fetches a TOKEN before the order is handed to the helper's executor.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.socket.service.BackGoService;
import com.quarilia.mit_atrade.commons.socket.service.IBackService;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomAlertDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.jq.adapter.FiveSpeedAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.OrderSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JQ买入（位置0）/卖出（位置1）页：商品选择、五档行情、下单面板和持仓汇总。
 * 上滑持仓列表收起下单面板，下滑展开。
 */
public final class TradeListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    static final String TAG = AppLog.simpleNameOf(TradeListFragment.class, true);

    /** Depth refresh tick, re-posted every 5 s while the page is visible. */
    private static final int MSG_REFRESH_DEPTH = 20000;

    /** 0 买入, 1 卖出 */
    private int position;

    TradeHelper helper;
    private Handler handler;
    IBackService backService;
    private BackgroundServiceConnection serviceConnection;
    private boolean serviceBound;

    Spinner wareSpinner;
    SimpleAdapter wareAdapter;
    /**
     * Shared with wareAdapter. It is cleared and refilled in place, never replaced, so the adapter
     * keeps seeing the current data.
     */
    private final List<Map<String, String>> wareList = new ArrayList<Map<String, String>>();
    private String currentWareId;

    FiveSpeedAdapter firstPriceAdapter;
    FiveSpeedAdapter secondPriceAdapter;
    /**
     * Case 10005 overwrites entries 0 to 4 of these lists in place, so they must hold at least
     * five maps. The depth adapters wrap these same list objects, so notifyDataSetChanged is
     * enough to show new values.
     */
    private final ArrayList<Map<String, Object>> sellDepth = TradeHelper.buildSellPlaceholders();
    private final ArrayList<Map<String, Object>> buyDepth = TradeHelper.buildBuyPlaceholders();

    OrderSummaryAdapter<Map<String, String>> holdAdapter;
    ListBaseAdapter<Map<String, String>> wareItemAdapter;
    /**
     * Backing list of holdAdapter, refilled in place by case 10004 for the same reason as
     * wareList.
     */
    private final ArrayList<Map<String, String>> holdings = new ArrayList<Map<String, String>>();

    ListView listView;
    View headerView;
    View contentView;
    View selectedView;
    Button confirmButton;
    EditText priceEdit;
    private EditText numEdit;
    /**
     * true means a limit order with a typed price; false means a market order, whose price is sent
     * as "0".
     */
    boolean priceChecked = true;
    CustomProgressDialog progressDialog;

    int sortDirection;
    View[] sortArrowViews;
    View[] sortLoadingViews;
    ProgressBar holdList;
    ImageButton buyHoldNumSortView;
    ImageButton sellHoldNumSortView;
    ImageButton holdLossSortView;

    boolean panelCollapsed;
    boolean sliding;
    boolean animating;
    int slideCount;
    boolean swipeUp;
    boolean swipeDown;
    float lastX;
    float lastY;
    int firstVisibleItem;
    /**
     * Created with the field rather than in onCreate, so it exists before any view is built.
     */
    Animation.AnimationListener slideAnimationListener = new SlideAnimationListener(this);

    /**
     * The position is stored in the arguments so it survives recreation of the fragment. 0 means
     * buy, and every other value is treated as sell by the button, the dialog and BUYORSAL.
     */
    public static TradeListFragment newInstance(int position) {
        TradeListFragment fragment = new TradeListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances made through newInstance; a fragment built
        // any other way fails here.
        position = getArguments().getInt("position");
        // The handler must exist before TradeHelper, which takes it in its constructor.
        handler = new ListHandler(this);
        helper = new TradeHelper(handler);
        progressDialog = CustomProgressDialog.show(context);
        serviceConnection = new BackgroundServiceConnection(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jq_trade_list, container, false);
        view.setOnClickListener(new HideKeyboardListener(this));
        contentView = view.findViewById(R.id.jq_trade_list_content);
        headerView = view.findViewById(R.id.jq_trade_list_header);

        wareSpinner = (Spinner) view.findViewById(R.id.jq_trade_sp_ware);
        // Each ware map's WAREID and WARENAME values fill the two text views of drop_down_item.
        wareAdapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item, new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name});
        wareSpinner.setAdapter(wareAdapter);
        wareSpinner.setOnItemSelectedListener(this);

        ListView sellList = (ListView) view.findViewById(R.id.jq_trade_lv_sale_five);
        // firstPriceAdapter backs the sell list and secondPriceAdapter the buy list, matching the
        // adapter each price click listener reads from.
        firstPriceAdapter = new FiveSpeedAdapter(context, sellDepth);
        sellList.setAdapter(firstPriceAdapter);
        sellList.setOnItemClickListener(new SellListPriceClickListener(this));
        ListView buyList = (ListView) view.findViewById(R.id.jq_trade_lv_buy_five);
        secondPriceAdapter = new FiveSpeedAdapter(context, buyDepth);
        buyList.setAdapter(secondPriceAdapter);
        buyList.setOnItemClickListener(new BuyListPriceClickListener(this));

        priceEdit = (EditText) view.findViewById(R.id.jq_trade_edit_price);
        numEdit = (EditText) view.findViewById(R.id.jq_trade_edit_num);
        ((CheckBox) view.findViewById(R.id.jq_trade_cb_price)).setOnCheckedChangeListener(new PriceToggleListener(this));
        confirmButton = (Button) view.findViewById(R.id.jq_trade_btn_confirm);
        confirmButton.setText(position == 0 ? "买入" : "卖出");
        confirmButton.setBackgroundResource(position == 0 ? R.drawable.bg_btn_buy : R.drawable.bg_btn_sell);
        confirmButton.setOnClickListener(this);

        holdList = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_hold);
        buyHoldNumSortView = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_hold_num);
        sellHoldNumSortView = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_hold_num);
        holdLossSortView = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_hold_loss);
        view.findViewById(R.id.jq_trade_btn_b_hold_num).setOnClickListener(new HoldNumBuyClickListener(this));
        view.findViewById(R.id.jq_trade_btn_s_hold_num).setOnClickListener(new HoldNumSellClickListener(this));
        view.findViewById(R.id.jq_trade_btn_hold_loss).setOnClickListener(new HoldLossClickListener(this));
        sortArrowViews = new View[]{buyHoldNumSortView, sellHoldNumSortView, holdLossSortView};
        sortLoadingViews = new View[]{holdList};
        // All three sort arrows start hidden.
        clearSortArrows(sortArrowViews);

        listView = (ListView) view.findViewById(R.id.jq_trade_lv_hold);
        holdAdapter = new OrderSummaryAdapter<Map<String, String>>(context, holdings);
        // wareItemAdapter is the same object as holdAdapter, not a second adapter.
        wareItemAdapter = holdAdapter;
        listView.setAdapter(holdAdapter);
        listView.setOnItemClickListener(new WareSelectClickListener(this));
        listView.setOnScrollListener(new ScrollPositionListener(this));
        listView.setOnTouchListener(new SlideTouchListener(this));

        // Makes the price box match the starting priceChecked value of true before anything is
        // shown.
        refreshPriceDisplay();
        // loadData acts only while visible and stopped are both true, so this lets the first call
        // load at once if the page is already visible.
        stopped = true;
        loadData();
        return view;
    }

    @Override
    protected final void loadData() {
        if (visible && stopped && helper != null) {
            // The bindService result is kept so that onInvisible unbinds only after a bind that
            // succeeded.
            serviceBound = getActivity().bindService(new Intent(getActivity(), BackGoService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
            holdList.setVisibility(View.VISIBLE);
            helper.queryWareAsync("");
            helper.queryHolding();
            // Removing any pending tick first keeps a second loadData call within 5 s from
            // starting a second refresh loop.
            handler.removeMessages(MSG_REFRESH_DEPTH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_DEPTH, 5000);
        }
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
        if (handler != null) {
            handler.removeMessages(MSG_REFRESH_DEPTH);
        }
        if (serviceBound) {
            getActivity().unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos is ignored; refreshSelection reads the spinner's selected item and does nothing if
        // that ware is already current.
        refreshSelection(this);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jq_trade_btn_confirm) {
            String price = priceEdit.getText().toString().trim();
            String num = numEdit.getText().toString().trim();
            // Checks run in order: ware, then price (only for limit orders), then quantity; a
            // market order may leave the price empty.
            if (currentWareId == null) {
                showToast("请选择商品");
            } else if (priceChecked && "".equals(price)) {
                showToast("请输入价格");
            } else if ("".equals(num)) {
                showToast("请输入数量");
            } else {
                // Disabled while the dialog is open; both dialog buttons enable it again.
                confirmButton.setEnabled(false);
                CustomAlertDialog.CustomAlertDialogBuilder builder = new CustomAlertDialog.CustomAlertDialogBuilder(context);
                builder.setTitle("下单信息确认");
                // For example, position 1, a limit price of 12.5 and a quantity of 3 give "卖出
                // <ware>", "价格：12.5" and "数量：3" on three lines.
                builder.setMessage((position == 0 ? "买入 " : "卖出 ") + currentWareId + "\n价格："
                        + (priceChecked ? price : "市价") + "\n数量：" + num);
                builder.setPositiveButton("确定", new SubmitConfirmListener(this));
                builder.setNegativeButton("取消", new CancelDialogListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * 限价时价格可输入，点五档价格填入；市价时价格框不可用。
     */
    final void refreshPriceDisplay() {
        // Turning market on also clears the typed price, so switching back to limit starts with an
        // empty box.
        priceEdit.setEnabled(priceChecked);
        if (!priceChecked) {
            priceEdit.setText("");
            priceEdit.setHint("市价");
        } else {
            priceEdit.setHint("价格");
        }
    }

    /**
     * 取TOKEN后提交订单（回复10003）
     */
    final void submitOperation() {
        // An AsyncTask can execute only once, so every submission creates a new task.
        new SubmitTokenTask().execute();
    }

    /** 隐藏持仓列表标题的排序箭头 */
    static void clearSortArrows(View[] views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /** 滑动结束：恢复内容区布局 */
    static void collapseSlide(TradeListFragment fragment) {
        // slideCount is reset every time, but the layout is reset only when no animation is
        // running.
        fragment.slideCount = 0;
        if (!fragment.animating) {
            fragment.contentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** 选中行高亮，上一行恢复 */
    static void switchSelection(View oldView, View newView) {
        // Either view may be null; a first selection passes null as the old view.
        if (oldView != null) {
            oldView.setBackgroundResource(R.drawable.bg_list_item);
        }
        if (newView != null) {
            newView.setBackgroundResource(R.drawable.bg_list_item_active);
        }
    }

    /** 按下拉框当前商品重新取五档行情 */
    @SuppressWarnings("unchecked")
    static void refreshSelection(TradeListFragment fragment) {
        Map<String, String> ware = (Map<String, String>) fragment.wareSpinner.getSelectedItem();
        // Comparing with currentWareId means that reselecting the same ware keeps the inputs and
        // sends no new depth query. When currentWareId is still null, any selected ware counts as
        // a change.
        if (ware != null && !ware.get("WAREID").equals(fragment.currentWareId)) {
            fragment.currentWareId = ware.get("WAREID");
            fragment.priceEdit.setText("");
            fragment.numEdit.setText("");
            fragment.helper.queryDepth(fragment.currentWareId);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void handleMessage(TradeListFragment fragment, Message message) {
        switch (message.what) {
            case MSG_REFRESH_DEPTH:
                // The tick is re-posted only while visible, so the loop ends once the page is
                // hidden and starts again only from loadData. With no ware selected it keeps
                // ticking without querying.
                if (fragment.visible) {
                    if (fragment.currentWareId != null) {
                        fragment.helper.queryDepth(fragment.currentWareId);
                    }
                    fragment.handler.sendEmptyMessageDelayed(MSG_REFRESH_DEPTH, 5000);
                }
                break;
            case 10002: {
                // 商品列表
                Map result = (Map) message.obj;
                if (CommonUtils.isStateOk(result) && result.get("DATAS") != null) {
                    fragment.wareList.clear();
                    fragment.wareList.addAll((List) result.get("DATAS"));
                    fragment.wareAdapter.notifyDataSetChanged();
                    // After a refill the spinner may hold a different ware at its selected index,
                    // and this picks that change up and queries its depth.
                    refreshSelection(fragment);
                } else {
                    fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                }
                break;
            }
            case 10004: {
                // 持仓汇总
                fragment.holdList.setVisibility(View.GONE);
                Map result = (Map) message.obj;
                if (result != null && CommonUtils.isStateOk(result) && result.get("DATAS") != null) {
                    fragment.holdings.clear();
                    fragment.holdings.addAll((List) result.get("DATAS"));
                    fragment.holdAdapter.notifyDataSetChanged();
                } else {
                    fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                }
                break;
            }
            case 10005: {
                // 五档行情：卖5..卖1 在上，买1..买5 在下
                Map result = (Map) message.obj;
                // A failed or empty depth reply is ignored without an error message, and the lists
                // keep their previous values.
                if (result != null && CommonUtils.isStateOk(result) && result.get("DATAS") != null
                        && ((List) result.get("DATAS")).size() > 0) {
                    Map<String, String> quote = (Map<String, String>) ((List) result.get("DATAS")).get(0);
                    // i = 0 writes SALPRICE5 into sellDepth[0] and BUYPRICE1 into buyDepth[0]; i =
                    // 4 writes SALPRICE1 and BUYPRICE5. The best sell price ends up last in the
                    // sell list and the best buy price first in the buy list.
                    for (int i = 0; i < 5; i++) {
                        fragment.sellDepth.get(i).put("PRICE", quote.get("SALPRICE" + (5 - i)));
                        fragment.sellDepth.get(i).put("QTY", quote.get("SALQTY" + (5 - i)));
                        fragment.buyDepth.get(i).put("PRICE", quote.get("BUYPRICE" + (i + 1)));
                        fragment.buyDepth.get(i).put("QTY", quote.get("BUYQTY" + (i + 1)));
                    }
                    // Only the first quote in DATAS is used, and both lists share its YESTBALPRICE
                    // as their reference.
                    fragment.firstPriceAdapter.setReferencePrice(quote.get("YESTBALPRICE"));
                    fragment.secondPriceAdapter.setReferencePrice(quote.get("YESTBALPRICE"));
                    fragment.firstPriceAdapter.notifyDataSetChanged();
                    fragment.secondPriceAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 10003: {
                // 下单结果
                fragment.progressDialog.dismiss();
                Map result = (Map) message.obj;
                if (result != null && CommonUtils.isStateOk(result)) {
                    // The server's MSG text is shown when present; otherwise a fixed success text
                    // is shown.
                    fragment.showDialog(fragment.context, CommonUtils.hasMessage(result) ? result.get("MSG").toString() : "下单成功");
                    // Only the quantity is cleared, while the price is kept for a repeat order;
                    // holdings are queried again to reflect the fill.
                    fragment.numEdit.setText("");
                    fragment.helper.queryHolding();
                } else {
                    fragment.errorMsgHandler.handleResponse(null, fragment.context, result, true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 取TOKEN，再以JQ账号提交：BUYORSAL B/S、价格（市价为0）、数量。
     */
    private final class SubmitTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            Map<String, Object> result = new HashMap<String, Object>();
            try {
                // An exception leaves result as the empty map created above, not null.
                result = new CommonAdapter().fetchLogout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
            // The order is sent only if a TOKEN came back; any other reply goes to the error
            // handler.
            if (result != null && CommonUtils.isStateOk(result) && result.get("TOKEN") != null) {
                TradeRecord record = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.JQ);
                Map<String, String> params = new HashMap<String, String>();
                params.put("TOKEN", result.get("TOKEN").toString());
                params.put("TRADERID", record.getAccount());
                params.put("TRADEPWD", record.getMarket());
                params.put("WAREID", currentWareId);
                params.put("BUYORSAL", position == 0 ? "B" : "S");
                // Price and quantity are read from the inputs again here, not taken from the text
                // shown in the dialog; a market order sends "0".
                params.put("PRICE", priceChecked ? priceEdit.getText().toString().trim() : "0");
                params.put("NUM", numEdit.getText().toString().trim());
                // The order request runs on TradeHelper's executor, not on this AsyncTask's
                // thread.
                TradeHelper.executor.execute(helper.new SubmitOrderTask(params));
            } else {
                progressDialog.dismiss();
                errorMsgHandler.handleResponse(null, context, result, true);
            }
        }
    }
}
