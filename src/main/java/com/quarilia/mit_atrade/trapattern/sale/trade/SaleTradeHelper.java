/*
 * Runs the sale screens' server and local-data queries on a static pool of four threads shared by
 * all helpers, and delivers each result to the Handler given to the constructor as a Message whose
 * what code names the query and whose obj is the result map. Each public query method only queues
 * one Runnable and returns at once; the task builds its parameters, calls TradeAdapter,
 * MarketAdapter or PreOrderDao, and posts the message. Tasks needing an account use either the OTC
 * record captured at construction or a record read from the registry when they run. The two static
 * build methods make zero-filled five-level quote rows.
 */
package com.quarilia.mit_atrade.trapattern.sale.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.PreOrderDao;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.sale.TradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 场外点卖交易工具助手类，该类提供各种场外交易的业务交易
 */
public final class SaleTradeHelper
{

	/** 用于异步加载场外交易的交易数据和行情 **/
	public static ExecutorService	executor	= Executors.newFixedThreadPool(4);

	/**
	 * OTC record captured once in the constructor; PageQueryTask and TokenQueryTask take account
	 * and market from it, so they keep using this snapshot even if the registry changes.
	 */
	private TradeRecord				entity;
	/**
	 * Receiver of every result message; package-private so OtcDataTask, OtcWareTask and
	 * SaleDataTask can post to it. Its Looper decides which thread handles the results.
	 */
	Handler							handler;

	/**
	 * The OTC entity is read once here. Tasks that call ATradeApp.currentPattern themselves get the
	 * entity as it is when they run.
	 */
	public SaleTradeHelper(final Handler handler)
	{
		this.handler = handler;
		// 初始化获取当前场外交易的模式
		this.entity = ATradeApp.patternRegistry
			.getEntry(ATradePattern.EnumPattern.OTC);
	}

	public final TradeRecord getEntity()
	{
		return this.entity;
	}

	/**
	 * 查询数据
	 */
	public final void submitSale(final Map<String, String> args)
	{
		// args go to TradeAdapter.sendTft2000 unchanged; the reply arrives as what 10010, the same
		// code WareQueryTask and LocalDataLoadTask use.
		SaleTradeHelper.executor.execute(new SaleSubmitTask(args));
	}

	/**
	 * 构造买5档行情数据集
	 */
	public static ArrayList<Map<String, Object>> buildBuyQuotes()
	{
		final ArrayList<Map<String, Object>> result = new ArrayList<>();

		// Levels 1 to 5 in ascending order, each with PRICE and QTY as the string "0"; index 0 is
		// 买1.
		for (int i = 1; i <= 5; i++)
		{
			final Map<String, Object> map = new HashMap<>();
			map.put("NAME", "买" + i);
			map.put("PRICE", "0");
			map.put("QTY", "0");
			result.add(map);
		}

		return result;
	}

	/**
	 * 构造卖5档行情数据集
	 */
	public static ArrayList<Map<String, Object>> buildSellQuotes()
	{
		final ArrayList<Map<String, Object>> result = new ArrayList<>();

		// Counts down, so index 0 is 卖5 and index 4 is 卖1; prices and quantities start as the
		// string "0".
		for (int i = 5; i > 0; i--)
		{
			final Map<String, Object> map = new HashMap<>();
			map.put("NAME", "卖" + i);
			map.put("PRICE", "0");
			map.put("QTY", "0");
			result.add(map);
		}

		return result;
	}

	/**
	 * 查询数据
	 */
	public final void queryOtcData()
	{
		SaleTradeHelper.executor.execute(new OtcDataTask(this));
	}

	/**
	 * 查询企业可点卖的品种
	 */
	public final void queryOtcWare(final String wareId)
	{
		SaleTradeHelper.executor.execute(new OtcWareTask(this, wareId));
	}

	/**
	 * 请求行情数据
	 */
	public final void queryWareQuote(final String wareId)
	{
		SaleTradeHelper.executor.execute(new FiveLevelQuoteTask(wareId));
	}

	/**
	 * 请求行情数据
	 */
	public final void queryWareInfo(final String wareId)
	{
		// Here and in the two methods below, submit wraps the job in a Future that is dropped, so
		// an exception escaping run is kept in it and not reported by the pool thread.
		SaleTradeHelper.executor.submit(new WareInfoTask(wareId));
	}

	/**
	 * 查询数据
	 */
	public final void loadLocalData(final Context context, final int dataType)
	{
		SaleTradeHelper.executor.submit(new LocalDataLoadTask(context, dataType));
	}

	/**
	 * 批销商推荐
	 */
	public final void queryWareRecommend(final String wareId)
	{
		SaleTradeHelper.executor.submit(new WareQueryTask(wareId));
	}

	/**
	 * Sends the given order map through sendMtxhfs1006Or1007 and posts the reply as what 10011; if
	 * the call throws, obj stays null and only a log line records the failure.
	 */
	final class OrderRequestTask
			implements Runnable
	{
		private Map<String, String>		parm;

		public OrderRequestTask(final Map<String, String> parm)
		{
			this.parm = parm;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage(10011);
			Map<String, Object> result = new HashMap<>();
			final TradeAdapter ta = new TradeAdapter();

			try
			{
				result = ta.sendMtxhfs1006Or1007(this.parm);
				message.obj = result;
			} catch (final Exception e)
			{
				e.printStackTrace();
				AppLog.logError("SaleTradeHelper", "下单发生异常" + e.getMessage());
			}
			message.sendToTarget();
		}
	}

	/**
	 * Queries one page through sendMtxhfs1013 with the snapshot record and posts it as what 10009,
	 * the code TokenQueryTask also uses; obj is null if the call throws.
	 */
	final class PageQueryTask
			implements Runnable
	{
		private int	pageIndex;

		public PageQueryTask(final int pageIndex)
		{
			this.pageIndex = pageIndex;
		}

		@Override
		public final void run()
		{
			final TradeAdapter ta = new TradeAdapter();
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage(10009);
			Map<String, Object> result = new HashMap<String, Object>();

			// 封装请求参数
			final Map<String, String> parm = new HashMap<String, String>();
			parm.put("TRADERID", SaleTradeHelper.this.entity.getAccount());
			parm.put("TRADEPWD", SaleTradeHelper.this.entity.getMarket());
			// "" + Integer.MAX_VALUE is the string "2147483647", the largest int, sent as the page
			// size.
			parm.put("PAGESIZE", "" + Integer.MAX_VALUE);
			parm.put("PAGEINDEX", "" + this.pageIndex);

			// 发送请求
			try
			{
				result = ta.sendMtxhfs1013(parm);
				message.obj = result;
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			// 将结果发送给界面主线程
			message.sendToTarget();
		}
	}

	/**
	 * Sends the token with WAREID, ORDERNO and ORDERDATE taken from map plus the snapshot's
	 * account and market through sendMtxhfs1002, posting as what 10009.
	 */
	final class TokenQueryTask
			implements Runnable
	{
		private String				token;
		private Map<String, String>	map;

		public TokenQueryTask(final String token, final Map<String, String> map)
		{
			this.token = token;
			this.map = map;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage(10009);
			Map<String, Object> result = new HashMap<String, Object>();
			final TradeAdapter ta = new TradeAdapter();

			final Map<String, String> parm = new HashMap<String, String>();

			parm.put("TOKEN", this.token);
			parm.put("TRADERID", SaleTradeHelper.this.entity.getAccount());
			parm.put("TRADEPWD", SaleTradeHelper.this.entity.getMarket());
			// map must not be null, or these gets throw before any message is sent; missing keys
			// are sent as null values.
			parm.put("WAREID", this.map.get("WAREID"));
			parm.put("ORDERNO", this.map.get("ORDERNO"));
			parm.put("ORDERDATE", this.map.get("ORDERDATE"));

			try
			{
				result = ta.sendMtxhfs1002(parm);
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			// 将结果发送给界面主线程
			message.obj = result;
			// obj is the reply as returned, which may be null; only on an exception is it the
			// empty map from the start.
			message.sendToTarget();
		}
	}

	/**
	 * Sends the given order map unchanged through sendMtxhfs1001 and posts the reply as what
	 * 10013; obj is null when the call throws.
	 */
	final class PlaceOrderTask
			implements Runnable
	{
		private Map<String, String>		parm;

		public PlaceOrderTask(final Map<String, String> parm)
		{
			this.parm = parm;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage(10013);
			Map<String, Object> result = new HashMap<String, Object>();
			final TradeAdapter ta = new TradeAdapter();

			try
			{
				result = ta.sendMtxhfs1001(this.parm);
				message.obj = result;
			} catch (final Exception e)
			{
				e.printStackTrace();
				AppLog.logError("SaleTradeHelper", "下单发生异常" + e.getMessage());
			}
			message.sendToTarget();
		}
	}

	private final class SaleSubmitTask
			implements Runnable
	{
		private Map<String, String>	args;

		public SaleSubmitTask(final Map<String, String> args)
		{
			this.args = args;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage(10010);
			Map<String, Object> result = new HashMap<String, Object>();
			final TradeAdapter ta = new TradeAdapter();

			try
			{
				result = ta.sendTft2000(this.args);
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			// Set after the try, so an exception still delivers the empty map from the start.
			message.obj = result;
			message.sendToTarget();
		}
	}

	/**
	 * 用于场外点卖交易的行情查询任务
	 */
	private final class FiveLevelQuoteTask
			implements Runnable
	{
		private String	wareId;

		public FiveLevelQuoteTask(final String wareId)
		{
			this.wareId = wareId;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage();
			// Uses MarketAdapter rather than TradeAdapter; the reply posts as what 10005, and obj
			// is null if queryTradeRecords throws.
			message.what = 10005;
			Map<String, Object> result = new HashMap<String, Object>();
			final MarketAdapter ta = new MarketAdapter();

			// 封装请求参数
			final Map<String, String> parm = new HashMap<String, String>();
			parm.put("WAREID", this.wareId);

			// 发送请求
			try
			{
				result = ta.queryTradeRecords(parm);
				message.obj = result;
			} catch (final Exception e)
			{
				e.printStackTrace();
				AppLog.logError("SaleTradeHelper", "获取品种五档行情发生异常"
						+ e.getMessage());
			}

			// 将结果发送给界面主线程
			message.sendToTarget();
		}
	}

	/**
	 * Asks sendMtxhfs1005 about one ware with the SALE record's account and ware id, read at run
	 * time, and posts the reply as what 10010.
	 */
	private final class WareQueryTask
			implements Runnable
	{
		private String	wareId;

		public WareQueryTask(final String wareId)
		{
			this.wareId = wareId;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage();
			message.what = 10010;
			Map<String, Object> result = new HashMap<String, Object>();
			final TradeAdapter ta = new TradeAdapter();

			// 封装请求参数
			final Map<String, String> parm = new HashMap<String, String>();
			final TradeRecord r = ATradeApp.patternRegistry
				.getEntry(ATradePattern.EnumPattern.SALE);
			parm.put("TRADERID", r.getAccount());
			parm.put("PWDINDEX", r.getWareId());
			parm.put("WAREID", this.wareId);

			// 发送请求
			try
			{
				result = ta.sendMtxhfs1005(parm);

				// A null reply becomes an empty map, so together with the initial map this task
				// never posts a null obj.
				if (result == null)
				{
					result = new HashMap<String, Object>();
				}
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			message.obj = result;
			message.sendToTarget();

		}
	}

	/**
	 * 用于场外点卖交易的行情查询任务
	 */
	private final class WareInfoTask
			implements Runnable
	{
		private String	wareId;

		public WareInfoTask(final String wareId)
		{
			this.wareId = wareId;
		}

		@Override
		public final void run()
		{
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage();
			// Posts as what 10003; the SALE record is read at run time and sent with its account,
			// market and the requested ware id.
			message.what = 10003;
			Map<String, Object> result = new HashMap<String, Object>();
			final TradeAdapter ta = new TradeAdapter();

			// 封装请求参数
			final Map<String, String> parm = new HashMap<String, String>();
			final TradeRecord r = ATradeApp.patternRegistry
				.getEntry(ATradePattern.EnumPattern.SALE);
			parm.put("TRADERID", r.getAccount());
			parm.put("TRADEPWD", r.getMarket());
			parm.put("WAREID", this.wareId);

			// 发送请求
			try
			{
				result = ta.sendMtxhfs1010(parm);

				if (result == null)
				{
					result = new HashMap<String, Object>();
				}
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			message.obj = result;
			message.sendToTarget();
		}
	}

	/**
	 * Loads rows of the given type from PreOrderDao and wraps them like a server reply, with DATAS
	 * and STATE "0", posted as what 10010.
	 */
	private final class LocalDataLoadTask
			implements Runnable
	{
		/**
		 * Needed by PreOrderDao.getInstance; held until the task runs.
		 */
		private Context	context;
		private int		dataType;

		public LocalDataLoadTask(final Context context, final int type)
		{
			this.context = context;
			this.dataType = type;
		}

		@Override
		public final void run()
		{
			new TradeAdapter();
			final Message message = SaleTradeHelper.this.handler
				.obtainMessage(10010);
			final Map<String, Object> result = new HashMap<String, Object>();

			try
			{
				result.put("DATAS",
					PreOrderDao.getInstance(this.context).queryPage(this.dataType));
				result.put("STATE", "0");
				// Set only when the DAO call succeeds, so a failure posts a null obj.
				message.obj = result;
			} catch (final Exception e)
			{
				e.printStackTrace();
			}

			// 将结果发送给界面主线程
			message.sendToTarget();
		}
	}
}
