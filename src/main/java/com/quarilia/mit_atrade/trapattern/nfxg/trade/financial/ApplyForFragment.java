/*
 * Shows the products the user may apply for and submits an application in two steps. It builds an
 * ApplyForHandler and passes it to a TradeRequester, and loadData asks that requester for
 * holdings. The handler fills the shared orders list, stores the chosen row in selectedOrder and
 * opens the apply dialog. When the dialog's confirm listener starts TokenTask, the task fetches a
 * token in the background and then sends placeOrder with the token, account, WAREID and quantity.
 * The result returns to the same handler, which calls loadData again.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade.financial;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.adapter.FinancialApplyAdapter;
import com.quarilia.mit_atrade.trapattern.nfxg.trade.TradeRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 理财申请
 */
public class ApplyForFragment extends BaseFragment {
	
	private static final String TAG = AppLog.simpleNameOf(ApplyForFragment.class, true);
	
	ListView summaryList;
	FinancialApplyAdapter<Map<String, String>> adapter;
	/**
	 * Backing list shared with the adapter. ApplyForHandler clears and refills it in place, so the
	 * adapter keeps the same reference.
	 */
	ArrayList<Map<String, String>> orders = new ArrayList<Map<String,String>>();
	
	private Handler handler6;
	private TradeRequester tradeRequester;
	
	private CustomProgressDialog loadingDialog;
	
	/**
	 * ApplyConfirmListener replaces this task once it has finished, because one AsyncTask instance
	 * can execute only once.
	 */
	TokenTask tokenTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler6 = new ApplyForHandler(this);
		tradeRequester = new TradeRequester(handler6);
		
		tokenTask = new TokenTask();
		
		// Within this class the progress dialog is dismissed only in TokenTask.onPostExecute.
		loadingDialog = CustomProgressDialog.show(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.xg_financial_apply_for, container,
				false);
		
		summaryList = (ListView) rootView.findViewById(R.id.xg_trade_lv_order_summary);
		
		adapter = new FinancialApplyAdapter<Map<String,String>>(context, orders,handler6);
		summaryList.setAdapter(adapter);
		
		// Both flags are set before loadData, so its visible && stopped guard passes when the view
		// is first created.
		stopped = true;
		visible = true;
		loadData();
		
        return rootView;
	}
	
	/**
	 * Set by ApplyForHandler when a row is chosen. ApplyConfirmListener reads its GOODSNUM and
	 * TokenTask reads its WAREID, so it must be set before the task runs.
	 */
	Map<String, String> selectedOrder;

	/**
	 * 界面可见时查询可申请的理财商品
	 */
	@Override
	protected final void loadData() {
		if (visible && stopped) {
			tradeRequester.queryHoldings();
		}
	}

	/**
	 * 先获取令牌，再提交理财申请
	 */
	class TokenTask extends AsyncTask<String, Integer, Map<String, Object>> {
		
		private String number;

		@Override
		protected final Map<String, Object> doInBackground(String... params) {
			return requestToken(params);
		}
		
		private Map<String, Object> requestToken(String... params) {
			// Keeps the quantity for onPostExecute. params[0] is the trimmed text that
			// ApplyConfirmListener passes to execute.
			number = params[0];
			Map<String, Object> data = new HashMap<String, Object>();
			// If an exception is thrown, data stays the empty map. onPostExecute treats that as
			// having no token and skips the order.
			try {
				CommonAdapter adapter = new CommonAdapter();
				data = adapter.fetchLogout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return data;
		}


		@Override
		protected final void onPostExecute(Map<String, Object> result) {

			// An order is sent only when the result holds a TOKEN key. Otherwise nothing is
			// submitted and the dialog is just dismissed.
			if (result != null && result.size() > 0 && result.containsKey("TOKEN")) {
				TradeRecord record = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.NFXG);
				Map<String, String> map = new HashMap<String, String>();
				map.put("TOKEN", result.get("TOKEN").toString());
				map.put("TRADERID", record.getAccount());
				map.put("TRADEPWD", record.getMarket());
				map.put("WAREID", selectedOrder.get("WAREID"));
				map.put("NUM", number);
				
				tradeRequester.placeOrder(map);
			}
			
			// Dismissed whether or not an order was placed.
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
		
	}

}
