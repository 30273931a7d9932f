/*
 * Shows a trade deal screen with two switchable lists, a pull-to-refresh detail list and a summary
 * list, each with sortable column headers whose indicator icons start hidden. onCreate builds the
 * message handler and a TradeHelper around it; onCreateView binds views, sets stopped and calls
 * loadData, which acts only while visible and stopped are both true. loadData gives each list a
 * fresh data list and adapter, wires the sort and refresh listeners, then issues the account and
 * trade queries. handleTradeMessage dispatches on a Message's what code and copies DATAS rows from
 * a successful result into the matching list.
 */
package com.quarilia.mit_atrade.trapattern.preorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.JqTradeDealSummaryAdapter;
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.XhbpTradeDealDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TradeDealFragment extends BaseFragment implements View.OnClickListener {
    /**
     * An ImageButton, not a Button; it fills slot 0 of summaryButtons and is hidden along with the
     * other summary indicators.
     */
    ImageButton wareContNumButton;
    private Button bContNumSFlatButton;
    ImageButton bContNumSFlatImageButton;
    private Button bAvgPriceButton;
    ImageButton bAvgPriceImageButton;
    private Button sContNumButton;
    ImageButton sContNumImageButton;
    private Button sAvgPriceButton;
    ImageButton sAvgPriceImageButton;
    /**
     * The five summary sort indicators, allocated once and refilled on every loadData so
     * SortTask.hideViews can hide them as a group.
     */
    View[] summaryButtons;
    private RelativeLayout summaryLayout;
    ProgressBar summaryProgress;
    private ImageButton summaryToggle;
    PullToRefreshListView summaryList;
    /**
     * Backing list of summaryAdapter; handleTradeMessage clears and refills this same instance, so
     * replacing it would also need a new adapter.
     */
    ArrayList<Map<String, String>> summaryData;
    JqTradeDealSummaryAdapter<Map<String, String>> summaryAdapter;
    private Handler handler;
    TradeHelper tradeManager;
    private Button priceNumButton;
    ImageButton priceNumImageButton;
    private Button commMoneyButton;
    ImageButton commMoneyImageButton;
    /**
     * Reset to 1 by each loadData, as is summarySortOrder.
     */
    int detailSortOrder;
    /**
     * The two detail sort indicators, reused across loads in the same way as summaryButtons.
     */
    View[] priceViews;
    private RelativeLayout detailLayout;
    ProgressBar detailProgress;
    private ImageButton detailToggle;
    PullToRefreshListView detailList;
    /**
     * Backing list of detailAdapter, refilled in place by handleTradeMessage in reverse of the
     * received order.
     */
    ArrayList<Map<String, String>> detailData;
    XhbpTradeDealDetailAdapter<Map<String, String>> detailAdapter;
    private Button wareIdContNumButton;
    int page = 1;
    /**
     * Cleared when a detail result with code 10010 is handled, whatever its payload.
     */
    boolean isLoading = false;
    private int pageOffset = 0;
    private int pageLimit = 0;
    int summarySortOrder;

    /**
     * Attaches an empty arguments Bundle so getArguments returns a bundle rather than null.
     */
    public static TradeDealFragment newInstance() {
        TradeDealFragment tradeDealFragment = new TradeDealFragment();
        tradeDealFragment.setArguments(new Bundle());
        return tradeDealFragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first because TradeHelper is constructed with it; swapping these
        // two lines would hand the helper null.
        this.handler = new SaleMessageHandler(this);
        this.tradeManager = new TradeHelper(this.handler);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.jq_trade_deal, container, false);
        this.priceNumButton = (Button) view.findViewById(R.id.jq_trade_btn_price_num);
        this.priceNumImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_price_num);
        this.commMoneyButton = (Button) view.findViewById(R.id.jq_trade_btn_comm_money);
        this.commMoneyImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_comm_money);
        this.detailLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_deal_detail);
        this.detailProgress = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_deal_detail);
        this.detailToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_deal_detail);
        this.detailList = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_deal_detail);
        this.wareIdContNumButton = (Button) view.findViewById(R.id.jq_trade_btn_ware_id_cont_num);
        this.wareContNumButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_ware_cont_num);
        this.bContNumSFlatButton = (Button) view.findViewById(R.id.jq_trade_btn_b_cont_num_s_flat_num);
        this.bContNumSFlatImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_cont_num_s_flat_num);
        this.bAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_b_avg_price_z_s_avg_price);
        this.bAvgPriceImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_b_avg_price_z_s_avg_price);
        this.sContNumButton = (Button) view.findViewById(R.id.jq_trade_btn_s_cont_num_b_flat_num);
        this.sContNumImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_cont_num_b_flat_num);
        this.sAvgPriceButton = (Button) view.findViewById(R.id.jq_trade_btn_s_avg_price_z_b_avg_price);
        this.sAvgPriceImageButton = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_s_avg_price_z_b_avg_price);
        this.summaryLayout = (RelativeLayout) view.findViewById(R.id.jq_trade_deal_summary);
        this.summaryProgress = (ProgressBar) view.findViewById(R.id.jq_trade_pbar_deal_summary);
        this.summaryToggle = (ImageButton) view.findViewById(R.id.jq_trade_ibtn_deal_summary);
        this.summaryList = (PullToRefreshListView) view.findViewById(R.id.jq_trade_lview_deal_summary);
        // Marking the fragment stopped here lets the first loadData pass its guard, provided
        // visible is also true.
        this.stopped = true;
        loadData();
        return view;
    }

    @Override
    protected final void loadData() {
        // If either flag is false nothing is rebuilt or queried, so any earlier lists and adapters
        // stay in place.
        if (this.visible && this.stopped) {
            // The detail layout starts out shown and the summary layout starts out hidden.
            this.priceNumImageButton.setVisibility(View.GONE);
            this.commMoneyImageButton.setVisibility(View.GONE);
            this.detailLayout.setVisibility(View.VISIBLE);
            this.detailProgress.setVisibility(View.VISIBLE);
            this.detailToggle.setOnClickListener(this);
            // A new list and adapter per load drops the previous rows; the adapter keeps this
            // list, which the message handler later mutates.
            this.detailData = new ArrayList<>();
            this.detailAdapter = new XhbpTradeDealDetailAdapter<>(this.context, this.detailData);
            this.detailList.setAdapter(this.detailAdapter);
            // Detail rows can be pulled from both ends, each pull going to refreshListener.
            this.detailList.setMode(PullToRefreshBase.Mode.BOTH);
            this.detailList.setOnRefreshListener(this.refreshListener);
            this.detailSortOrder = 1;
            // Allocated only on the first load; later loads just overwrite both slots.
            if (this.priceViews == null) {
                this.priceViews = new View[2];
            }
            this.priceViews[0] = this.priceNumImageButton;
            this.priceViews[1] = this.commMoneyImageButton;
            this.priceNumButton.setOnClickListener(new NumToggleClickListener(this));
            this.commMoneyButton.setOnClickListener(new CommMoneyToggleClickListener(this));
            // Runs after the sort listeners are attached, so both detail indicators start hidden.
            SortTask.hideViews(this.priceViews);
            // The summary list starts hidden with no spinner; onClick's detail-toggle case is what
            // reveals it.
            this.summaryLayout.setVisibility(View.GONE);
            this.summaryProgress.setVisibility(View.GONE);
            this.summaryToggle.setOnClickListener(this);
            this.summaryData = new ArrayList<>();
            this.summaryAdapter = new JqTradeDealSummaryAdapter<>(this.context, this.summaryData);
            this.summaryList.setAdapter(this.summaryAdapter);
            // The summary list takes no pull gestures, so refreshListener serves only the detail
            // list.
            this.summaryList.setMode(PullToRefreshBase.Mode.DISABLED);
            this.summarySortOrder = 1;
            if (this.summaryButtons == null) {
                this.summaryButtons = new View[5];
            }
            this.summaryButtons[0] = this.wareContNumButton;
            this.summaryButtons[1] = this.bContNumSFlatImageButton;
            this.summaryButtons[2] = this.bAvgPriceImageButton;
            this.summaryButtons[3] = this.sContNumImageButton;
            this.summaryButtons[4] = this.sAvgPriceImageButton;
            this.wareIdContNumButton.setOnClickListener(new ContNumToggleClickListener(this));
            this.bContNumSFlatButton.setOnClickListener(new BidContNumToggleClickListener(this));
            this.bAvgPriceButton.setOnClickListener(new BidAvgPriceToggleClickListener(this));
            this.sContNumButton.setOnClickListener(new SellContNumToggleClickListener(this));
            this.sAvgPriceButton.setOnClickListener(new SellAvgPriceToggleClickListener(this));
            // All five summary indicators start hidden, like the detail ones.
            SortTask.hideViews(this.summaryButtons);
            this.pageOffset = 0;
            // Queries go out last, once every list, adapter and indicator array that
            // handleTradeMessage touches exists.
            this.tradeManager.queryAccountXhbp();
            this.tradeManager.queryTrades();
        }
    }

    /**
     * A field initializer, so the listener exists from construction, before loadData attaches it
     * to the detail list.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new SaleRefreshListener(this);

    // Switches between the deal detail list and the deal summary list.
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // The summary toggle shows the detail list and the detail toggle shows the summary, so
            // each toggle swaps to the other list; any other id does nothing.
            case R.id.jq_trade_ibtn_deal_summary:
                this.detailLayout.setVisibility(View.VISIBLE);
                this.summaryLayout.setVisibility(View.GONE);
                return;
            case R.id.jq_trade_ibtn_deal_detail:
                this.detailLayout.setVisibility(View.GONE);
                this.summaryLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    // Applies the query results posted to the handler to the detail and summary lists.
    static void handleTradeMessage(TradeDealFragment fragment, Message message) {
        // Three codes are handled: 10010 carries detail rows, 10011 summary rows, and 20001 ends a
        // detail load without data; any other code is ignored.
        switch (message.what) {
            case 10010:
                // Indicators, the loading flag and the spinner are reset before the payload is
                // checked, so they reset even when obj is null or the query failed.
                SortTask.hideViews(fragment.priceViews);
                fragment.isLoading = false;
                fragment.detailProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        // A failed state goes to errorMsgHandler with the whole response and
                        // leaves the current rows as they are.
                        if (CommonUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            // An empty result keeps the old rows and only shows a toast.
                            if (list.size() > 0) {
                                fragment.detailData.clear();
                                // Reverses the received list in place before copying, so rows
                                // received as [a, b, c] are shown as [c, b, a].
                                Collections.reverse(list);
                                fragment.detailData.addAll(list);
                                synchronized (fragment.detailAdapter) {
                                    fragment.detailList.getRefreshableView().requestLayout();
                                    fragment.detailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                fragment.showToast("暂无数据");
                            }
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every 10010 message, so the pull-to-refresh indicator stops whatever
                // the outcome.
                fragment.detailList.onRefreshComplete();
                break;
            case 10011:
                // Summary handling makes no onRefreshComplete call, matching the summary list's
                // DISABLED pull mode.
                fragment.summaryProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;
                        if (CommonUtils.isStateOk(obj)) {
                            List list = (ArrayList) obj.get("DATAS");
                            // Unlike the detail case, an empty summary result keeps the old rows
                            // silently, and rows keep their received order.
                            if (list.size() > 0) {
                                fragment.summaryData.clear();
                                fragment.summaryData.addAll(list);
                                synchronized (fragment.summaryAdapter) {
                                    fragment.summaryList.getRefreshableView().requestLayout();
                                    fragment.summaryAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // End-of-data signal: stops the spinner and the pull indicator and shows a toast,
            // leaving the rows untouched.
            case 20001:
                SortTask.hideViews(fragment.priceViews);
                fragment.detailProgress.setVisibility(View.GONE);
                fragment.showToast("加载完毕");
                fragment.detailList.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
