/*
 * Shows the deals of the current account in two panes, a pullable detail list and a summary list,
 * and swaps between them with two image buttons. onCreate builds a handler and a TradeHelper
 * around it. onCreateView binds the views and calls loadData, which rebuilds both adapters, wires
 * the sort headers and starts the account and order queries. Worker replies come back as Messages
 * that DealFragmentHandler forwards to the static handleMessage, which copies the DATAS list into
 * the matching adapter. The header listeners read and flip priceNumToggle and contNumToggle and
 * hide the arrows in priceNumViews and contNumViews.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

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
import com.quarilia.mit_atrade.trapattern.jq.adapter.DealDetailAdapter;
import com.quarilia.mit_atrade.trapattern.jq.adapter.DealSummaryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * onClick here serves only the two pane-switch buttons, while header sort taps go to separate
 * listener objects.
 */
public final class DealFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout dealDetailLayout;
    private Button priceNumButton;
    ImageButton priceNumImageButton;
    private Button commMoneyButton;
    ImageButton commMoneyImageButton;

    private RelativeLayout dealSummaryLayout;
    private Button wareContNumButton;
    ImageButton wareContNumImageButton;
    private Button bContNumButton;
    ImageButton bContNumImageButton;
    private Button bAvgPriceButton;
    ImageButton bAvgPriceImageButton;
    private Button sContNumButton;
    ImageButton sContNumImageButton;
    private Button sAvgPriceButton;
    ImageButton sAvgPriceImageButton;
    private ImageButton dealDetailButton;
    private ImageButton dealSummaryButton;
    PullToRefreshListView dealDetailList;
    PullToRefreshListView dealSummaryList;
    DealSummaryAdapter<Map<String, String>> summaryAdapter;
    ArrayList<Map<String, String>> summaryData;
    DealDetailAdapter<Map<String, String>> dealDetailAdapter;
    ArrayList<Map<String, String>> dealDetailData;
    /**
     * Arrow buttons of the two detail headers, hidden by loadData and again by each 10010 or 20001
     * reply.
     */
    View[] priceNumViews;
    /**
     * Arrow buttons of the five summary headers, all hidden by each summary sort listener before
     * it sets one.
     */
    View[] contNumViews;
    ProgressBar dealDetailProgress;
    ProgressBar dealSummaryProgress;
    int page;
    /**
     * Reset to false whenever a 10010 reply is handled.
     */
    boolean loading;
    private int pageIndex;
    TradeHelper presenter;
    private Handler handler;
    /**
     * Detail sort direction, 0 or 1, shared by the price/num and commission headers.
     */
    int priceNumToggle;
    /**
     * Summary sort direction, 0 or 1, shared by all five summary headers.
     */
    int contNumToggle;
    private int pendingCount;
    /**
     * A pull-down on the detail list re-queries the account through the presenter, and a pull-up
     * does nothing.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener;

    public static DealFragment newInstance() {
        DealFragment dealFragment = new DealFragment();
        // An empty Bundle is attached so getArguments() is non-null for instances made here.
        dealFragment.setArguments(new Bundle());
        return dealFragment;
    }

    public DealFragment() {
        this.page = 1;
        this.loading = false;
        this.pageIndex = 0;
        this.pendingCount = 0;
        // The listener is built before any view exists and is attached to the detail list only in
        // loadData.
        this.refreshListener = new DealRefreshListener(this);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler must exist before the TradeHelper that is given it, and both must exist
        // before onCreateView, whose loadData call uses presenter. Built with no looper argument
        // on the thread running onCreate, it handles replies on the main thread where views may be
        // changed.
        this.handler = new DealFragmentHandler(this);
        this.presenter = new TradeHelper(this.handler);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching to the container, since the framework adds the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.jq_trade_deal, viewGroup, false);
        this.priceNumButton = (Button) inflate.findViewById(R.id.jq_trade_btn_price_num);
        this.priceNumImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_price_num);
        this.commMoneyButton = (Button) inflate.findViewById(R.id.jq_trade_btn_comm_money);
        this.commMoneyImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_comm_money);
        this.dealDetailLayout = (RelativeLayout) inflate.findViewById(R.id.jq_trade_deal_detail);
        this.dealDetailProgress = (ProgressBar) inflate.findViewById(R.id.jq_trade_pbar_deal_detail);
        this.dealDetailButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_deal_detail);
        this.dealDetailList = (PullToRefreshListView) inflate.findViewById(R.id.jq_trade_lview_deal_detail);
        this.wareContNumButton = (Button) inflate.findViewById(R.id.jq_trade_btn_ware_id_cont_num);
        this.wareContNumImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_ware_cont_num);
        this.bContNumButton = (Button) inflate.findViewById(R.id.jq_trade_btn_b_cont_num_s_flat_num);
        this.bContNumImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_b_cont_num_s_flat_num);
        this.bAvgPriceButton = (Button) inflate.findViewById(R.id.jq_trade_btn_b_avg_price_z_s_avg_price);
        this.bAvgPriceImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_b_avg_price_z_s_avg_price);
        this.sContNumButton = (Button) inflate.findViewById(R.id.jq_trade_btn_s_cont_num_b_flat_num);
        this.sContNumImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_s_cont_num_b_flat_num);
        this.sAvgPriceButton = (Button) inflate.findViewById(R.id.jq_trade_btn_s_avg_price_z_b_avg_price);
        this.sAvgPriceImageButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_s_avg_price_z_b_avg_price);
        this.dealSummaryLayout = (RelativeLayout) inflate.findViewById(R.id.jq_trade_deal_summary);
        this.dealSummaryProgress = (ProgressBar) inflate.findViewById(R.id.jq_trade_pbar_deal_summary);
        this.dealSummaryButton = (ImageButton) inflate.findViewById(R.id.jq_trade_ibtn_deal_summary);
        this.dealSummaryList = (PullToRefreshListView) inflate.findViewById(R.id.jq_trade_lview_deal_summary);
        // Setting stopped here lets the first loadData run, but only if visible is already true,
        // otherwise nothing loads yet.
        this.stopped = true;
        loadData();
        return inflate;
    }

    @Override
    protected final void loadData() {
        // Each run replaces the lists and adapters with new empty ones, so old rows disappear
        // until replies arrive.
        if (this.visible && this.stopped) {
            this.priceNumImageButton.setVisibility(View.GONE);
            this.commMoneyImageButton.setVisibility(View.GONE);
            this.dealDetailLayout.setVisibility(View.VISIBLE);
            this.dealDetailProgress.setVisibility(View.VISIBLE);
            this.dealDetailButton.setOnClickListener(this);
            this.dealDetailData = new ArrayList<>();
            this.dealDetailAdapter = new DealDetailAdapter<>(this.context, this.dealDetailData);
            this.dealDetailList.setAdapter(this.dealDetailAdapter);
            // The detail list accepts pulls from both ends, while the summary list below has pulls
            // disabled.
            this.dealDetailList.setMode(PullToRefreshBase.Mode.BOTH);
            this.dealDetailList.setOnRefreshListener(this.refreshListener);
            // Starting at 1 means the first header tap flips the direction to 0.
            this.priceNumToggle = 1;
            // The arrays are allocated once but refilled on every run, because onCreateView may
            // have inflated new buttons.
            if (this.priceNumViews == null) {
                this.priceNumViews = new View[2];
            }
            this.priceNumViews[0] = this.priceNumImageButton;
            this.priceNumViews[1] = this.commMoneyImageButton;
            this.priceNumButton.setOnClickListener(new PriceNumClickListener(this));
            this.commMoneyButton.setOnClickListener(new CommMoneyClickListener(this));
            SortTask.hideViews(this.priceNumViews);
            this.dealSummaryLayout.setVisibility(View.GONE);
            this.dealSummaryProgress.setVisibility(View.GONE);
            this.dealSummaryButton.setOnClickListener(this);
            this.summaryData = new ArrayList<>();
            this.summaryAdapter = new DealSummaryAdapter<>(this.context, this.summaryData);
            this.dealSummaryList.setAdapter(this.summaryAdapter);
            this.dealSummaryList.setMode(PullToRefreshBase.Mode.DISABLED);
            this.contNumToggle = 1;
            if (this.contNumViews == null) {
                this.contNumViews = new View[5];
            }
            this.contNumViews[0] = this.wareContNumImageButton;
            this.contNumViews[1] = this.bContNumImageButton;
            this.contNumViews[2] = this.bAvgPriceImageButton;
            this.contNumViews[3] = this.sContNumImageButton;
            this.contNumViews[4] = this.sAvgPriceImageButton;
            this.wareContNumButton.setOnClickListener(new WareContNumClickListener(this));
            this.bContNumButton.setOnClickListener(new BContNumClickListener(this));
            this.bAvgPriceButton.setOnClickListener(new BAvgPriceClickListener(this));
            this.sContNumButton.setOnClickListener(new SContNumClickListener(this));
            this.sAvgPriceButton.setOnClickListener(new SAvgPriceClickListener(this));
            SortTask.hideViews(this.contNumViews);
            this.pageIndex = 0;
            // Two requests start here: queryAccount through the presenter, and an OrderQueryTask
            // on the shared executor whose 10011 reply fills the summary list.
            this.presenter.queryAccount();
            TradeHelper.executor.execute(new OrderQueryTask(this.presenter));
        }
    }

    @Override
    public final void onClick(View view) {
        // Each button hides one pane and shows the other, and any other view id is ignored.
        switch (view.getId()) {
            case R.id.jq_trade_ibtn_deal_detail:
                this.dealDetailLayout.setVisibility(View.GONE);
                this.dealSummaryLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.jq_trade_ibtn_deal_summary:
                this.dealDetailLayout.setVisibility(View.VISIBLE);
                this.dealSummaryLayout.setVisibility(View.GONE);
                break;
            default:
                return;
        }
    }

    // 10010 fills the deal detail list, 10011 the deal summary list, 20001 ends loading
    @SuppressWarnings("unchecked")
    static void handleMessage(DealFragment fragment, Message message) {
        switch (message.what) {
            case 10010:
                // The arrows and progress bar are cleared before parsing, so they go away even
                // when obj is null or parsing throws.
                SortTask.hideViews(fragment.priceNumViews);
                fragment.loading = false;
                fragment.dealDetailProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> map = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(map)) {
                            // A non-map obj or a missing DATAS entry throws here or on size() and
                            // is caught below, leaving the old rows in place.
                            ArrayList arrayList = (ArrayList) map.get("DATAS");
                            if (arrayList.size() > 0) {
                                fragment.dealDetailData.clear();
                                // The list inside the reply map is reversed in place, so a reply
                                // [A, B, C] is shown as C, B, A.
                                Collections.reverse(arrayList);
                                fragment.dealDetailData.addAll(arrayList);
                                // The adapter's monitor is held while the list re-lays out and the
                                // adapter reports the new rows.
                                synchronized (fragment.dealDetailAdapter) {
                                    fragment.dealDetailList.getRefreshableView().requestLayout();
                                    fragment.dealDetailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty list keeps the current rows and only shows a toast.
                                fragment.showToast("\u6682\u65e0\u6570\u636e");
                            }
                        } else {
                            // A reply that fails isStateOk is handed with this fragment's context
                            // to errorMsgHandler.
                            fragment.errorMsgHandler.handleResponse(null, fragment.context, map, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs after every 10010 path, including a null obj and caught exceptions, so
                // the pull indicator always stops.
                fragment.dealDetailList.onRefreshComplete();
                return;
            case 10011:
                // Unlike 10010, this case has no refresh completion, because the summary list
                // cannot be pulled. An empty DATAS list returns silently and keeps the old rows.
                fragment.dealSummaryProgress.setVisibility(View.GONE);
                if (message.obj != null) {
                    try {
                        Map<String, Object> map = (Map<String, Object>) message.obj;
                        if (CommonUtils.isStateOk(map)) {
                            ArrayList arrayList2 = (ArrayList) map.get("DATAS");
                            if (arrayList2.size() > 0) {
                                fragment.summaryData.clear();
                                // Rows are added in server order, without the reverse used for
                                // detail rows.
                                fragment.summaryData.addAll(arrayList2);
                                synchronized (fragment.summaryAdapter) {
                                    fragment.dealSummaryList.getRefreshableView().requestLayout();
                                    fragment.summaryAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                            return;
                        }
                        fragment.errorMsgHandler.handleResponse(null, fragment.context, map, true);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 20001:
                // This ends a detail load by hiding the arrows and progress, showing a toast and
                // stopping the pull indicator, and it leaves the list data untouched.
                SortTask.hideViews(fragment.priceNumViews);
                fragment.dealDetailProgress.setVisibility(View.GONE);
                fragment.showToast("\u52a0\u8f7d\u5b8c\u6bd5");
                fragment.dealDetailList.onRefreshComplete();
                return;
            default:
                return;
        }
    }
}
