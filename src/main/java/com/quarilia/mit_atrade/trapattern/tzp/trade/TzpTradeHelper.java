/*
 * Runs trading and market queries off the UI thread. Each query method queues a Runnable on the
 * static four-thread executor; the task calls one TzpApi or MarketAdapter method and posts the
 * result, tagged with a fixed message code, to the Handler passed to the constructor. The TZP
 * TradeRecord is fetched from ATradeApp.patternRegistry once at construction for the tasks that
 * read account, while other tasks look it up again at run time. The class also builds empty buy
 * and sell placeholder rows and binds sort buttons for the list listeners.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.banner.ListBaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.LoadTask;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.tzp.TzpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TzpTradeHelper {

	/**
	 * account is read once here, so later registry changes reach only the tasks that look the
	 * entry up themselves.
	 */
	public TzpTradeHelper(Handler callbackHandler) {
		super();
		this.account = ATradeApp.patternRegistry
				.getEntry(ATradePattern.EnumPattern.TZP);
		this.handler = callbackHandler;
	}

	public final TradeRecord getAccount() {
		return account;
	}

	/** 空买盘占位数据 */
	public static ArrayList<Map<String, Object>> buildBuyPlaceholders() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Builds five rows named 买1 to 买5 in that order, each with PRICE and QTY as the string 0.
		for (int i = 1; i <= 5; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "买"+i);
			map.put("PRICE", "0");
			map.put("QTY", "0");
			list.add(map);
		}
		return list;
	}

	/** 空卖盘占位数据 */
	public static ArrayList<Map<String, Object>> buildSellPlaceholders() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Counts down, so the rows come out from 卖5 to 卖1, the reverse of the buy rows' order.
		for (int i = 5; i > 0; i--) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", "卖"+i);
			map.put("PRICE", "0");
			map.put("QTY", "0");
			list.add(map);
		}
		return list;
	}

	/** 查询深度行情 */
	public final void queryDepth(String wareId) {
		executor.execute(new DepthQueryTask(wareId));
	}

	/**
	 * Posts 10005 with the result of MarketAdapter.queryTradeRecords for wareId, and sends no
	 * account credentials. On an exception msg.obj stays null and the error is logged through
	 * AppLog, but the message is still sent.
	 */
	private final class DepthQueryTask implements Runnable {
		private String wareId;

		public DepthQueryTask(String wareId) {
			this.wareId = wareId;
		}

		@Override
		public final void run() {
			Message msg = handler.obtainMessage();
			msg.what = 10005;
			MarketAdapter api = new MarketAdapter();
			Map<String, String> params = new HashMap<String, String>();
			params.put("WAREID", wareId);
			try {
				msg.obj = api.queryTradeRecords(params); // 五档行情
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logError("TzpTradeHelper", "获取品种五档行情发生异常" + e.getMessage());
			}
			msg.sendToTarget();
		}
	}

	/** 查询品种 */
	public final void queryWare(String wareId) {
		// submit wraps the task in a Future, so an exception escaping run is held in the discarded
		// Future instead of reaching the pool thread; execute lets such an exception propagate.
		executor.submit(new WareQueryTask(wareId));
	}

	/**
	 * Posts 10003 with the invoke1005 reply for one ware, reading the TZP account from the
	 * registry at run time; a null return or a failure gives an empty map.
	 */
	private final class WareQueryTask implements Runnable {
		private String wareId;

		public WareQueryTask(String wareId) {
			this.wareId = wareId;
		}

		@Override
		public final void run() {
			Message msg = handler.obtainMessage();
			msg.what = 10003;
			Map<String, Object> rtnDatas = new HashMap<String, Object>();
			TzpApi api = new TzpApi();
			Map<String, String> params = new HashMap<String, String>();
			TradeRecord account = ATradeApp.patternRegistry
					.getEntry(ATradePattern.EnumPattern.TZP);
			params.put("TRADERID", account.getAccount());
			params.put("TRADEPWD", account.getMarket());
			params.put("WAREID", wareId);
			try {
				rtnDatas = api.invoke1005(params);
				if (rtnDatas == null)
					rtnDatas = new HashMap<String, Object>();
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.obj = rtnDatas;
			msg.sendToTarget();
		}
	}

	/** 查询持仓 */
	public final void queryHolding() {
		// Passing this lets the task read account and handler from this helper.
		executor.execute(new HoldingQueryTask(this));
	}

	/** 查询委托 */
	public final void queryDeal() {
		executor.execute(new DealQueryTask(this));
	}

	/** 查询品种的详细信息 */
	public final void queryWareDetail(String wareId) {
		executor.submit(new WareDetailQueryTask(wareId));
	}

	/**
	 * Built the same way as WareQueryTask, but calls invoke1009 and posts 10010.
	 */
	private final class WareDetailQueryTask implements Runnable {
		private String wareId;

		public WareDetailQueryTask(String wareId) {
			this.wareId = wareId;
		}

		@Override
		public final void run() {
			Message msg = handler.obtainMessage();
			msg.what = 10010;
			Map<String, Object> rtnDatas = new HashMap<String, Object>();
			TzpApi api = new TzpApi();
			Map<String, String> params = new HashMap<String, String>();
			TradeRecord account = ATradeApp.patternRegistry
					.getEntry(ATradePattern.EnumPattern.TZP);
			params.put("TRADERID", account.getAccount());
			params.put("TRADEPWD", account.getMarket());
			params.put("WAREID", wareId);
			try {
				rtnDatas = api.invoke1009(params);
				if (rtnDatas == null)
					rtnDatas = new HashMap<String, Object>();
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.obj = rtnDatas;
			msg.sendToTarget();
		}
	}

	/** 提交订单 */
	final class SubmitOrderTask implements Runnable {
		private Map<String, String> params;

		public SubmitOrderTask(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public final void run() {
			// The caller's params map goes to invoke1001 as is, and this task adds no credentials.
			// A failure leaves msg.obj null and is logged, and 10011 is still posted.
			Message msg = handler.obtainMessage(10011);
			TzpApi api = new TzpApi();
			try {
				msg.obj = api.invoke1001(params);
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logError("TzpTradeHelper", "下单发生异常" + e.getMessage());
			}
			msg.sendToTarget();
		}
	}

	/** 下单 */
	final class PlaceOrderTask implements Runnable {
		private Map<String, String> params;

		public PlaceOrderTask(Map<String, String> params) {
			this.params = params;
		}

		@Override
		public final void run() {
			// Same as SubmitOrderTask, except that it calls invoke1002 and posts code 10013.
			Message msg = handler.obtainMessage(10013);
			TzpApi api = new TzpApi();
			try {
				msg.obj = api.invoke1002(params);
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logError("TzpTradeHelper", "下单发生异常" + e.getMessage());
			}
			msg.sendToTarget();
		}
	}
	
	/** 撤单 */
	final class CancelOrdersTask implements Runnable {
		/**
		 * Each key is split on commas into order number, ware id and order date, so every key
		 * needs at least three parts.
		 */
		private Set<String> orderKeys;

		public CancelOrdersTask(Set<String> orderKeys) {
			this.orderKeys = orderKeys;
		}

		@Override
		public final void run() {
			Message msg = handler.obtainMessage(10008);
			Map<String, Object> rtnDatas = new HashMap<String, Object>();
			TzpApi api = new TzpApi();
			Map<String, String> params = new HashMap<String, String>();
			params.put("TRADERID", account.getAccount());
			params.put("TRADEPWD", account.getMarket());
			StringBuilder wareIds = new StringBuilder("");
			StringBuilder orderNos = new StringBuilder("");
			StringBuilder orderDates = new StringBuilder("");
			// An empty set skips the call and posts no 10008 message at all.
			if (orderKeys.size() > 0) {
				for (String key : orderKeys) {
					String[] temp  = key.split(",");
					wareIds.append(temp[1]+",");
					orderNos.append(temp[0]+",");
					orderDates.append(temp[2]+",");
				}
				String wareId = wareIds.toString();
				String orderNo = orderNos.toString();
				String orderDate = orderDates.toString();
				// Example: keys A1,W1,D1 and A2,W2,D2 give WAREID W1,W2, ORDERNO A1,A2 and
				// ORDERDATE D1,D2, in the set's iteration order; substring drops the trailing
				// comma.
				params.put("WAREID", wareId.substring(0,(wareId.length()-1)));
				params.put("ORDERNO", orderNo.substring(0,(orderNo.length()-1)));
				params.put("ORDERDATE", orderDate.substring(0,(orderDate.length()-1)));
				try {
					rtnDatas = api.invoke1003(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.obj = rtnDatas;
				msg.sendToTarget();
			}
		}
	}

	/** 查询账户信息 */
	final class AccountQueryTask implements Runnable {
		public AccountQueryTask() {
		}

		@Override
		public final void run() {
			// Posts 10006 with the invoke1006 reply using helper.account; a null return stays
			// null, and an exception leaves an empty map.
			TzpApi api = new TzpApi();
			Message msg = handler.obtainMessage();
			msg.what = 10006;
			Map<String, Object> rtnDatas = new HashMap<String, Object>();
			Map<String, String> params = new HashMap<String, String>();
			params.put("TRADERID", account.getAccount());
			params.put("TRADEPWD", account.getMarket());
			try {
				rtnDatas = api.invoke1006(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.obj = rtnDatas;
			msg.sendToTarget();
		}
	}

	/**
	 * A sort value of 1 shows the up arrow and sets sortOrder to SORT_ASCENDING. Any other value
	 * shows the down arrow with SORT_DESCENDING. The task also gets the sort key, the adapter and the
	 * progress bar.
	 */
	public static void bindSortButton(LoadTask task, ImageButton ibtn,
			int sort, ProgressBar progress, String key,
			ListBaseAdapter<Map<String, String>> adapter) {
		if (sort == 1) {
			ibtn.setImageResource(R.drawable.ic_arrow_up);
			task.sortOrder = LoadTask.SORT_ASCENDING;
		} else {
			ibtn.setImageResource(R.drawable.ic_arrow_down);
			task.sortOrder = LoadTask.SORT_DESCENDING;
		}
		// The arrow is shown before the task runs; the click listeners call SortTask.hideViews on
		// both arrows first.
		ibtn.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		task.key = key;
		task.callback = adapter;
		task.progressBar = progress;
	}

	/**
	 * Requests one page of 40 deal-detail rows through invoke1007 and posts it as 10012; an
	 * exception leaves msg.obj null. The fixed 40 matches the 40-row trimming and 120-row cap in
	 * TradeHandler.
	 */
	private final class PageQueryTask implements Runnable {
		private int page;

		public PageQueryTask(int page) {
			this.page = page;
		}

		@Override
		public final void run() {
			TzpApi api = new TzpApi();
			Message msg = handler.obtainMessage(10012);
			Map<String, String> params = new HashMap<String, String>();
			params.put("TRADERID", account.getAccount());
			params.put("TRADEPWD", account.getMarket());
			params.put("ROWS", "40");
			params.put("PAGE", page + "");
			try {
				msg.obj = api.invoke1007(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
			msg.sendToTarget();
		}
	}

	/** 分页查询成交详情 */
	public final void queryPage(int page) {
		// Pages can finish out of order on the four-thread pool; pull-triggered requests are kept
		// to one at a time by the fragment's loading flag.
		executor.execute(new PageQueryTask(page));
	}

    /**
     * Set once in the constructor and read by the tasks that do not query the registry themselves,
     * such as DealQueryTask and HoldingQueryTask.
     */
    TradeRecord account = null;
    /**
     * Every task posts its reply here; for the fragment this is a TradeHandler, which acts only on
     * 20001 and 10012.
     */
    Handler handler;
    
    /**
     * Static, so every helper shares one pool of four threads, and further tasks wait in its
     * queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(4);
}
