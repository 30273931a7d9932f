/*
 * Shows pre-orders as two switchable panels, a detail list and a summary list, both filled from
 * replies that TradeHelper sends back through PreOrdersHandler. onCreate builds the handler and
 * helper, then onCreateView finds the views and calls loadData. While the fragment is visible and
 * stopped, loadData builds the adapters, attaches the column sort listeners and starts the two
 * queries. handleMessage fills detailDeals or summaryDeals from each reply's DATAS list. The
 * package-visible fields are shared with the click, item and refresh listeners, which flip
 * detailState or summaryState and rerun sorting.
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
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.SortTask;
import com.quarilia.mit_atrade.trapattern.commodity.trade.TradeHelper;
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.JqTradeOrderDetailAdapter;
import com.quarilia.mit_atrade.trapattern.xhbp.adapter.PreOrderSummaryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 预订单界面
 */
public final class PreOrdersFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Column sort indicators, package-visible so the column listeners can pass them to
	 * setSortDirection; the first two belong to the detail list and the other four to the summary
	 * list.
	 */
	ImageButton contPriceNumToggle, bailMoneyLoseToggle,
			wareHoldLoseToggle, bHoldNumAvgPriceToggle, sHoldNumAvgPriceToggle,
			buySalNetNumToggle;
	private ImageButton summaryToggle, detailToggle;
	private RelativeLayout detailLayout, summaryLayout;
	private Button contPriceNumButton, bailMoneyLoseButton, wareHoldLoseButton,
			bHoldNumAvgPriceButton, sHoldNumAvgPriceButton, buySalNetNumButton;
	/**
	 * The detail spinner is shown when loadData starts and hidden by codes 10009 and 20001; the
	 * summary spinner is hidden by code 10004.
	 */
	ProgressBar detailProgressBar, summaryProgressBar;
	private Handler handler16;
	/**
	 * Sort direction flags, each set to 1 by loadData and flipped between 1 and 0 on each column
	 * click; the detail columns share detailState, and the summary listeners shown here share
	 * summaryState.
	 */
	int detailState, summaryState;
	int startPage = 1;
	/**
	 * Cleared whenever a 10009 reply arrives, whatever its content.
	 */
	boolean loading = false;
	/**
	 * Indicator groups handed to SortTask.hideViews; detailViews holds two entries and
	 * summaryViews four, both filled in loadData.
	 */
	View[] detailViews, summaryViews;
	/**
	 * Built in onCreate around handler16, so the replies to its queries reach handleMessage.
	 */
	TradeHelper tradeHelper2;
	PullToRefreshListView detailListView, summaryListView;
	private CustomProgressDialog loadingDialog;
	private int tradeState = 0;
	private int loadCount = 0;
	/**
	 * Lists that back the adapters built in loadData. handleMessage refills them in place with
	 * clear and addAll, because each adapter was built on that instance.
	 */
	ArrayList<Map<String, String>> detailDeals,summaryDeals;
	JqTradeOrderDetailAdapter<Map<String, String>> detailAdapter;
	PreOrderSummaryAdapter<Map<String, String>> summaryAdapter;
	PullToRefreshBase.OnRefreshListener2 refreshListener = new PullRefreshListener(this);
	/**
	 * Index into detailDeals of the row last clicked, set by PreOrderItemClickListener.
	 */
	int selectedIndex;
	/**
	 * Backs the popup's SimpleAdapter; cleared and refilled on each row click.
	 */
	List<Map<String, String>> popupItems = new ArrayList<Map<String, String>>();
	
	/**
	 * Creates the fragment with an empty argument bundle.
	 */
	public static PreOrdersFragment newInstance() {
		PreOrdersFragment fragment = new PreOrdersFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// The handler must exist before TradeHelper, which is constructed with it.
		handler16 = new PreOrdersHandler(this);
		tradeHelper2 = new TradeHelper(handler16);
		loadingDialog = CustomProgressDialog.show(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.jq_trade_pre_orders,
				container, false);
		contPriceNumButton = (Button) rootView
				.findViewById(R.id.jq_trade_btn_cont_price_num);
		contPriceNumToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_cont_price_num);
		bailMoneyLoseButton = (Button) rootView
				.findViewById(R.id.jq_trade_btn_bail_money_lose);
		bailMoneyLoseToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_bail_money_lose);
		detailLayout = (RelativeLayout) rootView
				.findViewById(R.id.jq_trade_pre_orders_detail);
		detailProgressBar = (ProgressBar) rootView
				.findViewById(R.id.jq_trade_pbar_orders_detail);
		detailToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_orders_detail);
		detailListView = (PullToRefreshListView) rootView
				.findViewById(R.id.jq_trade_lview_pre_orders_detail);
		wareHoldLoseButton = (Button) rootView
				.findViewById(R.id.jq_trade_btn_ware_id_hold_lose);
		wareHoldLoseToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_ware_id_hold_lose);
		bHoldNumAvgPriceButton = (Button) rootView
				.findViewById(R.id.jq_trade_btn_b_hold_num_buy_avg_price);
		bHoldNumAvgPriceToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_b_hold_num_buy_avg_price);
		sHoldNumAvgPriceButton = (Button) rootView
				.findViewById(R.id.jq_trade_btn_s_hold_num_sal_avg_price);
		sHoldNumAvgPriceToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_s_hold_num_sal_avg_price);
		buySalNetNumButton = (Button) rootView
				.findViewById(R.id.jq_trade_btn_buy_sal_net_num);
		buySalNetNumToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_buy_sal_net_num);
		summaryLayout = (RelativeLayout) rootView
				.findViewById(R.id.jq_trade_pre_orders_summary);
		summaryProgressBar = (ProgressBar) rootView
				.findViewById(R.id.jq_trade_pbar_orders_summary);
		summaryToggle = (ImageButton) rootView
				.findViewById(R.id.jq_trade_ibtn_orders_summary);
		summaryListView = (PullToRefreshListView) rootView
				.findViewById(R.id.jq_trade_lview_pre_orders_summary);
		
		// Marking the fragment stopped lets loadData's visible-and-stopped guard pass on this
		// first call whenever the fragment is visible.
		stopped = true;
		this.loadData();
		return rootView;
	}

	@Override
	protected void loadData() {

		// Runs only while visible and stopped. Each run builds new lists and adapters and
		// reattaches every listener, so rows already shown are dropped.
		if (visible && stopped) {
			contPriceNumToggle.setVisibility(View.GONE);
			bailMoneyLoseToggle.setVisibility(View.GONE);
			// The detail panel starts shown with its spinner running, while the summary panel and
			// its spinner start hidden.
			detailLayout.setVisibility(View.VISIBLE);
			detailProgressBar.setVisibility(View.VISIBLE);
			detailToggle.setOnClickListener(this);
			detailDeals = new ArrayList<Map<String, String>>();
			detailAdapter = new JqTradeOrderDetailAdapter<Map<String, String>>(context,detailDeals);
			detailListView.setAdapter(detailAdapter);
			// The detail list takes pulls in both directions through refreshListener; the summary
			// list cannot be pulled.
			detailListView.setMode(PullToRefreshBase.Mode.BOTH);
			detailListView.setOnRefreshListener(refreshListener);
			detailListView.setOnItemClickListener(new PreOrderItemClickListener(this));

			// Starting at 1 means the first column click turns the direction to 0.
			detailState = 1;
			// The array is created once and its entries reassigned on each run, since onCreateView
			// may have found new views.
			if (detailViews == null) {
				detailViews = new View[2];
			}
			detailViews[0] = contPriceNumToggle;
			detailViews[1] = bailMoneyLoseToggle;
			contPriceNumButton.setOnClickListener(new NumTradeClickListener(this));
			bailMoneyLoseButton.setOnClickListener(new HoldLossClickListener(this));
			SortTask.hideViews(detailViews);

			wareHoldLoseToggle.setVisibility(View.GONE);
			bHoldNumAvgPriceToggle.setVisibility(View.GONE);
			sHoldNumAvgPriceToggle.setVisibility(View.GONE);
			buySalNetNumToggle.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.GONE);
			summaryProgressBar.setVisibility(View.GONE);
			summaryToggle.setOnClickListener(this);
			summaryDeals = new ArrayList<Map<String, String>>();
			summaryAdapter = new PreOrderSummaryAdapter<Map<String, String>>(context,summaryDeals);
			summaryListView.setAdapter(summaryAdapter);
			summaryListView.setMode(PullToRefreshBase.Mode.DISABLED);
			
			summaryState = 1;
			if (summaryViews == null) {
				summaryViews = new View[4];
			}
			summaryViews[0] = wareHoldLoseToggle;
			summaryViews[1] = bHoldNumAvgPriceToggle;
			summaryViews[2] = sHoldNumAvgPriceToggle;
			summaryViews[3] = buySalNetNumToggle;
			wareHoldLoseButton.setOnClickListener(new HoldLoseClickListener(this));
			bHoldNumAvgPriceButton.setOnClickListener(new BuyHoldNumClickListener(this));
			sHoldNumAvgPriceButton.setOnClickListener(new HoldNumClickListener(this));
			buySalNetNumButton.setOnClickListener(new NetNumClickListener(this));
			SortTask.hideViews(detailViews);

			// The queries start last, after both lists and adapters exist, because handleMessage
			// writes into them when the replies arrive.
			tradeState = 0;
			tradeHelper2.queryPositionXhbp();
			tradeHelper2.queryPortfolio();
		}
	}

	@Override
	public void onClick(View view) {
		// Each panel's toggle switches to the other panel: the detail toggle hides the detail list
		// and shows the summary, and the summary toggle does the reverse.
		switch (view.getId()) {
		case R.id.jq_trade_ibtn_orders_detail:
			detailLayout.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.jq_trade_ibtn_orders_summary:
			detailLayout.setVisibility(View.VISIBLE);
			summaryLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Handles helper replies on the handler's thread: 10004 fills the summary list, 10009 fills
	 * the detail list in reversed order, and 20001 ends a detail load with a done toast; other
	 * codes are ignored. A reply's rows are used only when CommonUtils.isStateOk accepts it;
	 * otherwise it goes to errorMsgHandler.
	 */
	@SuppressWarnings("unchecked")
	void handleMessage(Message msg)
	{
		switch (msg.what)
		{
        case 10004:
            // The spinner is hidden first, so it stops even when the reply is null or cannot be
            // read.
            summaryProgressBar.setVisibility(View.GONE);

            if (msg.obj == null)
            {
                break;
            }

            // A reply that is not a map, or whose DATAS is missing so that result.size() throws,
            // is caught and printed, leaving the list unchanged.
            try
            {
                Map<String, Object> mapObj = (Map<String, Object>) msg.obj;
                if (CommonUtils.isStateOk(mapObj))
                {
                    ArrayList<Map<String, String>> result = (ArrayList<Map<String, String>>) mapObj
                            .get("DATAS");

                    // An empty DATAS list keeps the previous rows and only shows a toast.
                    if (result.size() > 0)
                    {                  	
                    	summaryDeals.clear();
                    	summaryDeals.addAll(result);
	                    synchronized(summaryAdapter){
		                   summaryListView.getRefreshableView().requestLayout();
		                   summaryAdapter.notifyDataSetChanged();
	                    }                 
                    }
                    else
                    {
                    	showToast("暂无数据");
                    }
                }
                else
                {
                	errorMsgHandler.handleResponse(null, context, mapObj, true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
			}

			break;

        case 10009:
        	// Reset as soon as any 10009 reply arrives, before the reply is checked.
        	loading = false;
        	SortTask.hideViews(detailViews);
        	detailProgressBar.setVisibility(View.GONE);

            if (msg.obj != null)
            {
                try
                {
                    Map<String, Object> mapObj = (Map<String, Object>) msg.obj;

                    if (CommonUtils.isStateOk(mapObj))
                    {
                        ArrayList<Map<String, String>> result = (ArrayList<Map<String, String>>) mapObj
                                .get("DATAS");

                        if (result.size() > 0)
                        {
                            detailDeals.clear();
                            // Rows are shown in reverse of the reply's order, so DATAS [a, b, c]
                            // lists as c, b, a; this also reverses the list held in the reply map.
                            Collections.reverse(result);
                            detailDeals.addAll(result);
                            
                            synchronized(detailAdapter){
                            	detailListView.getRefreshableView().requestLayout();
                            	detailAdapter.notifyDataSetChanged();
                            }
                            
                        }
                        else
                        {
                            showToast("暂无数据");
                        }
                    }
                    else
                    {
                        errorMsgHandler.handleResponse(null, context, mapObj, true);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
			
			// The pull is closed on every 10009 reply, including one with a null obj or one that
			// fails to parse.
			detailListView.onRefreshComplete();
			break;

        case 20001:
        	// Ends a detail load without touching detailDeals: the indicators and spinner are
        	// hidden, 加载完毕 is shown and the pull is closed.
        	SortTask.hideViews(detailViews);
        	detailProgressBar.setVisibility(View.GONE);
        	showToast("加载完毕");
        	detailListView.onRefreshComplete();
			break;

		}
	}
}
