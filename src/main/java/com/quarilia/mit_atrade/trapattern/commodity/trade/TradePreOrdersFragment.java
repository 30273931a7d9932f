/*
 * Shows two switchable panels of pre-order data: an order detail list and a position summary list.
 * Each is a PullToRefreshListView backed by an ArrayList of string maps and its adapter. onCreate
 * builds TradeMessageHandler and a TradeHelper around it. onCreateView looks up the views and
 * calls loadData, which builds the adapters, attaches the sort and row listeners, and sends both
 * presenter queries. Replies come back through the handler, which refills detailData and
 * summaryData in place. The package-private fields are the state shared with the listener classes,
 * which read and write them directly.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.jq.adapter.OrderDetailAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.PreOrderSummaryAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Use the {@link TradePreOrdersFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public final class TradePreOrdersFragment extends BaseFragment implements View.OnClickListener {
    private CustomProgressDialog loadingDialog;
    private Button contPriceButton;
    /**
     * Sort image of the quantity column. It is stored in contPriceViews[0] and passed to the
     * presenter by NumToggleClickListener.
     */
    ImageButton contPriceImageButton;
    private Button bailMoneyButton;
    /**
     * Sort image of the bail column. It is stored in contPriceViews[1] and passed to the presenter
     * by BailToggleClickListener.
     */
    ImageButton bailMoneyImageButton;
    private RelativeLayout detailLayout;
    /**
     * Shown at the start of loadData and hidden by TradeMessageHandler when a detail reply or the
     * 20001 message arrives.
     */
    ProgressBar detailProgress;
    private ImageButton detailButton;
    /**
     * Detail list with pull-to-refresh in both directions. TradeMessageHandler ends the refresh on
     * messages 10009 and 20001.
     */
    PullToRefreshListView detailListView;
    /**
     * detailAdapter is built on this exact list. The handler therefore refills it in place, and
     * loadData replaces both together.
     */
    ArrayList<Map<String, String>> detailData;
    OrderDetailAdapter<Map<String, String>> detailAdapter;
    /**
     * Cleared by TradeMessageHandler on each 10009 reply.
     */
    boolean loading = false;
    private int retryCount = 0;

    private int sortMode = 0;
    /**
     * The detail header's two sort images, [0] quantity and [1] bail. The detail toggles and the
     * handler pass them to SortTask.hideViews.
     */
    View[] contPriceViews;
    int pageIndex = 1;
    PreOrderSummaryAdapter<Map<String, String>> summaryAdapter;
    PullToRefreshListView summaryListView;
    private Button holdLoseWareButton;
    ImageButton holdLoseWareImageButton;
    private Button holdAvgBuyButton;
    ImageButton holdAvgBuyImageButton;
    private Button holdAvgSellButton;
    ImageButton holdAvgSellImageButton;
    private Button netNumButton;
    ImageButton netNumImageButton;
    private RelativeLayout summaryLayout;
    ProgressBar summaryProgress;
    private ImageButton summaryButton;
    /**
     * Rows of the summary list. summaryAdapter is built on this list, and TradeMessageHandler
     * refills it in place on 10004.
     */
    ArrayList<Map<String, String>> summaryData;
    /**
     * Sort flag for the summary's hold-lose column, 0 or 1. loadData sets it to 1 and
     * HoldLossToggleClickListener flips it.
     */
    int holdLoseMode;
    /**
     * The summary header's four sort images, in the order ware, average buy, average sell and net
     * number.
     */
    View[] holdLoseViews;
    private Handler handler4;
    /**
     * Built in onCreate around handler4, so it exists before onCreateView calls loadData.
     */
    TradeHelper presenter;
    /**
     * Created with the fragment and attached to detailListView in loadData.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PositionRefreshListener(this);
    /**
     * Sort flag shared by NumToggleClickListener and BailToggleClickListener. Both flip this one
     * field.
     */
    int contPriceMode;
    /**
     * Index in detailData of the last tapped detail row, set by PullListItemClickListener.
     */
    int selectedPosition;
    /**
     * Backing list of the row-action popup. PullListItemClickListener clears and refills it on
     * each tap.
     */
    List<Map<String, String>> popupItems = new ArrayList<>();

    public static TradePreOrdersFragment newInstance() {
        TradePreOrdersFragment fragment = new TradePreOrdersFragment();
        Bundle args = new Bundle();

        // An empty Bundle is still attached, so getArguments() returns non-null for instances made
        // here.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and presenter are created here because loadData, reached from onCreateView,
        // calls presenter queries.
        handler4 = new TradeMessageHandler(this);
        presenter = new TradeHelper(handler4);
        loadingDialog = CustomProgressDialog.show(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.jq_trade_pre_orders, container, false);
        this.contPriceButton = (Button) layoutView.findViewById(R.id.jq_trade_btn_cont_price_num);
        this.contPriceImageButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_cont_price_num);
        this.bailMoneyButton = (Button) layoutView.findViewById(R.id.jq_trade_btn_bail_money_lose);
        this.bailMoneyImageButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_bail_money_lose);
        this.detailLayout = (RelativeLayout) layoutView.findViewById(R.id.jq_trade_pre_orders_detail);
        this.detailProgress = (ProgressBar) layoutView.findViewById(R.id.jq_trade_pbar_orders_detail);
        this.detailButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_orders_detail);
        this.detailListView = (PullToRefreshListView) layoutView.findViewById(R.id.
                jq_trade_lview_pre_orders_detail);

        // 持仓汇总
        this.holdLoseWareButton = (Button) layoutView.findViewById(R.id.jq_trade_btn_ware_id_hold_lose);
        this.holdLoseWareImageButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_ware_id_hold_lose);
        this.holdAvgBuyButton = (Button) layoutView.findViewById(R.id.jq_trade_btn_b_hold_num_buy_avg_price);
        this.holdAvgBuyImageButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_b_hold_num_buy_avg_price);
        this.holdAvgSellButton = (Button) layoutView.findViewById(R.id.jq_trade_btn_s_hold_num_sal_avg_price);
        this.holdAvgSellImageButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_s_hold_num_sal_avg_price);
        this.netNumButton = (Button) layoutView.findViewById(R.id.jq_trade_btn_buy_sal_net_num);
        this.netNumImageButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_buy_sal_net_num);
        this.summaryLayout = (RelativeLayout) layoutView.findViewById(R.id.jq_trade_pre_orders_summary);
        this.summaryProgress = (ProgressBar) layoutView.findViewById(R.id.jq_trade_pbar_orders_summary);
        this.summaryButton = (ImageButton) layoutView.findViewById(R.id.jq_trade_ibtn_orders_summary);
        this.summaryListView = (PullToRefreshListView) layoutView.findViewById(R.id.jq_trade_lview_pre_orders_summary);
        // Setting stopped makes that half of loadData's guard pass. The load still runs only if
        // visible is true.
        stopped = true;
        loadData();
        return layoutView;
    }

    @Override
    protected void loadData() {
        // Does nothing unless both visible and stopped are true, so the view lookups in
        // onCreateView must already have run.
        if (!visible || !stopped) {
            return;
        }
        // 初始化控件
        this.contPriceImageButton.setVisibility(View.GONE);
        this.bailMoneyImageButton.setVisibility(View.GONE);
        this.detailLayout.setVisibility(View.VISIBLE);
        this.detailProgress.setVisibility(View.VISIBLE);
        this.detailButton.setOnClickListener(this);
        // 给listview绑定适配器
        detailData = new ArrayList<>();
        this.detailAdapter = new OrderDetailAdapter<>(this.context,
                detailData);
        this.detailListView.setAdapter(this.detailAdapter);
        // Mode.BOTH allows pulling from the top and the bottom, and both go to refreshListener.
        this.detailListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.detailListView.setOnRefreshListener(refreshListener);
        // 注册监听列表的单击事件
        this.detailListView.setOnItemClickListener(new
                PullListItemClickListener(this));
        // Starting at 1 means the first click on either detail toggle sends 0.
        this.contPriceMode = 1;
        // The array is created once and kept across reloads. Its entries are re-pointed at the
        // current image buttons on every load.
        if (this.contPriceViews == null) {
            this.contPriceViews = new View[2];
        }
        this.contPriceViews[0] = this.contPriceImageButton;
        this.contPriceViews[1] = this.bailMoneyImageButton;
        this.contPriceButton.setOnClickListener(new NumToggleClickListener(this));
        this.bailMoneyButton.setOnClickListener(new BailToggleClickListener(this));
        SortTask.hideViews(this.contPriceViews);
        // 初始化控件
        this.holdLoseWareImageButton.setVisibility(View.GONE);
        this.holdAvgBuyImageButton.setVisibility(View.GONE);
        this.holdAvgSellImageButton.setVisibility(View.GONE);
        this.netNumImageButton.setVisibility(View.GONE);
        // The summary panel starts hidden. onClick swaps the two panels from detailButton and
        // summaryButton.
        this.summaryLayout.setVisibility(View.GONE);
        this.summaryProgress.setVisibility(View.GONE);
        this.summaryButton.setOnClickListener(this);
        summaryData = new ArrayList<>();
        // 持仓summary
        this.summaryAdapter = new PreOrderSummaryAdapter<>(this.context,
                summaryData);
        this.summaryListView.setAdapter(summaryAdapter);
        // Pull-to-refresh is off for the summary. Its rows change through TradeMessageHandler's
        // 10004 reply.
        this.summaryListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // 绑定持仓汇总监听函数
        this.holdLoseMode = 1;
        if (this.holdLoseViews == null) {
            this.holdLoseViews = new View[4];
        }
        this.holdLoseViews[0] = this.holdLoseWareImageButton;
        this.holdLoseViews[1] = this.holdAvgBuyImageButton;
        this.holdLoseViews[2] = this.holdAvgSellImageButton;
        this.holdLoseViews[3] = this.netNumImageButton;
        this.holdLoseWareButton.setOnClickListener(new HoldLossToggleClickListener(this));
        this.holdAvgBuyButton.setOnClickListener(new HoldAvgBuyClickListener(this));
        this.holdAvgSellButton.setOnClickListener(new HoldAvgSellClickListener(this));
        this.netNumButton.setOnClickListener(new NetNumClickListener(this));
        SortTask.hideViews(this.contPriceViews);
        this.retryCount = 0;
        // Both queries go out on every load. Their replies are applied by TradeMessageHandler
        // through handler4.
        this.presenter.queryPosition();
        this.presenter.queryHolding();
    }


    @Override
    public void onClick(View view) {
        // The detail panel's button shows the summary, and the summary's button shows the detail.
        // Either click leaves exactly one panel visible.
        switch (view.getId()) {
            case R.id.jq_trade_ibtn_orders_detail:
                this.detailLayout.setVisibility(View.GONE);
                this.summaryLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jq_trade_ibtn_orders_summary:
                this.detailLayout.setVisibility(View.VISIBLE);
                this.summaryLayout.setVisibility(View.GONE);
                break;
        }
    }
}
