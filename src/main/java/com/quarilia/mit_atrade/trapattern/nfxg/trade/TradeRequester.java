/*
 * Runs one screen's trade requests in the background and reports each result to the Handler given
 * to the constructor. Each request method wraps its arguments in a Runnable and hands it to
 * EXECUTOR; the task builds a parameter map, calls ComboApi or MarketAdapter on the worker thread,
 * then sends a Message whose what tells the handler which reply it is. The pool is static, so all
 * instances share four threads and further requests wait in its queue; replies can arrive in any
 * order. tradeRecord is read once in the constructor, while QueryAccountTask and WareDetailTask
 * read the registry again on every run.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.market.MarketAdapter;
import com.quarilia.mit_atrade.trapattern.common.entity.TradeRecord;
import com.quarilia.mit_atrade.trapattern.combo.ComboApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 新股下单产品
 */
public final class TradeRequester
{
    /**
     * 获取产品详情
     */
    private static final int MSG_FETCH_PRODUCT_DETAIL =  10002;

    /**
     * 获取证券账户和资金号
     */
    static final int MSG_FETCH_ACCOUNT_ID =  10001;

    /**
     * 下单
     */
    public static final int MSG_TRADE_ORDER_SUBMIT = 10003;

    /**
     * 查询可操作的持仓
     */
    static final int MSG_QUERY_HOLDINGS = 10004;

    /**
     * 品种五档行情
     */
    public static final int MSG_QUERY_DEPTH_QUOTE = 10005;

    /**
     * 产品套餐下单
     */
    public static final int MSG_PLACE_ORDER = 10006;

    /**
     * 实时成交查询
     */
    public static final int MSG_QUERY_TRADES = 10007;

    /**
     * 实时成交，分页查询
     */
    public static final int MSG_TRADE_PAGE_QUERY = 10009;

    /**
     * 取消订单
     */
    public static final int MSG_CANCEL_ORDER = 10011;

    /**
     * 当前配置信息
     */
    TradeRecord tradeRecord;

    /**
     * handler
     */
    Handler handler;

    /**
     * Returns the record captured in the constructor, not a fresh registry entry.
     */
    public final TradeRecord getTradeRecord()
    {
        return this.tradeRecord;
    }

    /**
     * 线程池
     */
    public static ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    public TradeRequester(Handler handler)
    {
        super();
        this.handler = handler;
        // Captured once, so a later change of the NFXG entry in the registry is not seen by the
        // tasks that read this field.
        tradeRecord = ATradeApp.patternRegistry.getEntry(com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.NFXG);
    }

    /**
     * 获取证券账号信息
     */
    public final void queryAccount()
    {
        // This and the other request methods return at once; the result arrives later as a message
        // on the handler's thread.
        Runnable runnable = new QueryAccountTask(this);
        /**
         * 提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    /**
     * 查询可操作的持仓
     */
    public final void queryHoldings()
    {
        Runnable runnable = new QueryHoldingsTask(this);
        /**
         * 提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    /**
     * 实时成交查询
     */
    public final void queryTrades()
    {
        Runnable runnable = new QueryTradesTask(this);
        /**
         * 提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    /**
     * 实时成交，分页查询
     * @param page Integer
     */
    public final void queryTradePage(final int page)
    {
        // The page number is sent with a fixed row count; see TradePageTask.
        Runnable runnable = new TradePageTask(page);
        /**
         * 提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    /**
     * 查询产品详情
     * @param productCode String
     */
    public final void queryWareDetail(final String productCode)
    {
        // Uses submit rather than execute, and the returned Future is dropped, so an exception
        // thrown inside run is kept in that Future instead of reaching the worker thread.
        TradeRequester.EXECUTOR.submit(new WareDetailTask(productCode));
    }

    /**
     * 构造默认的5个买的空占位
     * @return
     */
    public static ArrayList<Map<String, Object>> buildBuyPlaceholders()
    {
        // Builds five rows named 买1 to 买5 in ascending order, each with PRICE and QTY set to the
        // string 0.
        ArrayList localArrayList = new ArrayList();
        /**
         * 构造默认的5个买的空占位
         */
        for (int i = 1; i <= 5; i++)
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("NAME", "买" + i);
            /**
             * 默认价格为0
             */
            localHashMap.put("PRICE", "0");
            /**
             * 默认申报数量为0
             */
            localHashMap.put("QTY", "0");
            localArrayList.add(localHashMap);
        }
        return localArrayList;
    }

    /**
     * 构造默认的5个卖的空占位
     * @return
     */
    public static ArrayList<Map<String, Object>> buildSellPlaceholders()
    {
        // Counts down from 5, so the list starts with 卖5 and ends with 卖1, the reverse of the buy
        // list; for i = 5 the first row is NAME 卖5, PRICE 0, QTY 0.
        ArrayList localArrayList = new ArrayList();
        /**
         * 构造默认的5个卖的空占位
         */
        for (int i = 5; i > 0; i--)
        {
            HashMap localHashMap = new HashMap();
            localHashMap.put("NAME", "卖" + i);
            /**
             * 默认价格为0
             */
            localHashMap.put("PRICE", "0");
            /**
             * 默认申报数量为0
             */
            localHashMap.put("QTY", "0");
            localArrayList.add(localHashMap);
        }
        return localArrayList;
    }

    /**
     * 查询品种五档行情
     * @param productCode String
     */
    public final void queryDepthQuote(final String productCode)
    {
        Runnable runnable = new DepthQuoteTask(productCode);
        /**
         * 提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    /**
     * 产品套餐下单
     * @param params Map<String,String>
     */
    public final void placeOrder(final Map<String, String> params)
    {
        // params go to request011035 unchanged; this class adds no account fields to them.
        Runnable runnable = new PlaceOrderTask(params);
        /**
         * 提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    /**
     * 取消订单
     * @param serialNoSet Set<String>
     * @param token String
     */
    public final void cancelOrders(final Set<String> serialNoSet,
                                   final String token)
    {
        Runnable runnable = new CancelOrdersTask(serialNoSet, token);
        /**
         *提交执行线程
         */
        TradeRequester.EXECUTOR.execute(runnable);
    }

    private final class CancelOrdersTask
        implements Runnable
    {
        /**
         * Serial numbers of the orders to cancel, as passed to cancelOrders.
         */
        private Set<String> orderNos;

        private String token;

        public CancelOrdersTask(final Set<String> orderNos, final String token)
        {
            super();
            this.orderNos = orderNos;
            this.token = token;
        }

        @Override
        public final void run()
        {
            // what is fixed to MSG_CANCEL_ORDER here; the message is sent only inside the
            // non-empty branch below.
            Message m = TradeRequester.this.handler
                .obtainMessage(TradeRequester.MSG_CANCEL_ORDER);
            Map map = new HashMap();
            ComboApi api = new ComboApi();
            Map params = new HashMap();
            // Account and market come from the record cached in the constructor, and the token
            // from the caller.
            params.put("TRADERID", TradeRequester.this.tradeRecord.getAccount());
            params.put("TRADEPWD", TradeRequester.this.tradeRecord.getMarket());
            params.put("TOKEN", this.token);
            StringBuilder tSerialNoBuilder = new StringBuilder("");
            // With an empty set no request is made and no message is sent, so the handler gets no
            // reply for this call.
            if (this.orderNos.size() > 0)
            {
                Iterator iterator = this.orderNos.iterator();
                while (iterator.hasNext())
                {
                    String serialNo = (String)iterator.next();
                    tSerialNoBuilder.append(serialNo + ",");
                }
                String str = tSerialNoBuilder.toString();
                // The serial numbers are joined with commas and the trailing comma is cut off: for
                // the set {A1, B2} the builder holds A1,B2, and the substring leaves A1,B2, in the
                // set's iteration order.
                params.put("SERIALNO", str.substring(0, str.length() - 1));
                try
                {
                    // If this throws, obj is the initial empty map.
                    map = api.request011036(params);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                m.obj = map;
                m.sendToTarget();
            }
        }
    }

    private final class PlaceOrderTask
        implements Runnable
    {
        private Map<String, String> orderParams;

        public PlaceOrderTask(Map<String, String> orderParams)
        {
            super();
            this.orderParams = orderParams;
        }


        @Override
        public final void run()
        {
            Message m = TradeRequester.this.handler
                .obtainMessage(TradeRequester.MSG_PLACE_ORDER);
            Map map = new HashMap();
            ComboApi api = new ComboApi();
            try
            {
                map = api.request011035(this.orderParams);
                m.obj = map;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppLog.logError("XGTradeHelper", "下单发生异常" + e.getMessage());
            }
            // obj is set only after a successful call, so when request011035 throws the message
            // still goes out with obj null, unlike the query tasks, which send an empty map.
            m.sendToTarget();
        }
    }

    /**
     * 下单
     */
    final class SubmitOrderTask
        implements Runnable
    {

        private Map<String, String> orderParams;

        /**
         *
         * @param orderParams Map
         */
        public SubmitOrderTask(Map<String, String> orderParams)
        {
            super();
            this.orderParams = orderParams;
        }

        /**
         * 实现通用run方法
         */
        @Override
        public final void run()
        {
            /**
             * 获取一条消息
             */
            Message m = TradeRequester.this.handler.obtainMessage(TradeRequester.MSG_TRADE_ORDER_SUBMIT);
            Map map = new HashMap();
            /**
             * 获取请求API接口类的实例
             */
            ComboApi api = new ComboApi();
            try
            {
                // Same pattern as PlaceOrderTask, with request011013 and MSG_TRADE_ORDER_SUBMIT;
                // obj is null after an exception.
                map = api.request011013(this.orderParams);
                m.obj = map;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppLog.logError("XGTradeHelper", "下单发生异常" + e.getMessage());
            }
            /*发送给当前的handler引用对象*/
            m.sendToTarget();
        }
    }

    /**
     * 查询产品详情
     */
    private final class WareDetailTask
        implements Runnable
    {
        private String wareId;

        public WareDetailTask(String wareId)
        {
            super();
            this.wareId = wareId;
        }


        @Override
        public final void run()
        {
            Message m = handler.obtainMessage();
            m.what = TradeRequester.MSG_FETCH_PRODUCT_DETAIL;
            Map map = new HashMap();
            ComboApi api = new ComboApi();
            Map params = new HashMap();
            // The account is read from the registry on each run, not from tradeRecord, and the
            // product code goes out as WAREID.
            TradeRecord localTradeRecord = ATradeApp.patternRegistry.getEntry(com.quarilia.mit_atrade.trapattern.ATradePattern.EnumPattern.NFXG);
            params.put("TRADERID", localTradeRecord.getAccount());
            params.put("TRADEPWD", localTradeRecord.getMarket());
            params.put("WAREID", wareId);
            try
            {
                map = api.request011010(params);
                // A null result and an exception both leave an empty map as obj.
                if (map == null)
                {
                    map = new HashMap();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            m.obj = map;
            m.sendToTarget();
        }
    }

    /**
     * 查询品种五档行情
     */
    private final class DepthQuoteTask
        implements Runnable
    {
        private String wareId;

        public DepthQuoteTask(String wareId)
        {
            super();
            this.wareId = wareId;
        }

        @Override
        public final void run()
        {
            Message m = handler.obtainMessage();
            m.what = TradeRequester.MSG_QUERY_DEPTH_QUOTE;
            Map map = new HashMap();
            // Depth quotes come from MarketAdapter and need only WAREID, with no account fields;
            // obj is null if the call throws.
            MarketAdapter api = new MarketAdapter();
            Map params = new HashMap();
            params.put("WAREID", this.wareId);
            try
            {
                map = api.queryTradeRecords(params);
                m.obj = map;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppLog.logError("XGTradeHelper", "获取品种五档行情发生异常" + e.getMessage());
            }
            m.sendToTarget();
        }
    }

    /**
     * 实时成交，分页查询
     */
    private final class TradePageTask
        implements Runnable
    {
        private int page;

        public TradePageTask(int i)
        {
            super();
            this.page = i;
        }

        @Override
        public final void run()
        {
            ComboApi api = new ComboApi();
            Message m = TradeRequester.this.handler.obtainMessage();
            m.what = TradeRequester.MSG_TRADE_PAGE_QUERY;
            Map map = new HashMap();
            Map params = new HashMap();
            params.put("TRADERID", TradeRequester.this.tradeRecord.getAccount());
            params.put("TRADEPWD", TradeRequester.this.tradeRecord.getMarket());
            // Each page asks for 40 rows, and page is sent as its decimal string, so page 3 gives
            // PAGE 3.
            params.put("ROWS", "40");
            params.put("PAGE", this.page + "");
            try
            {
                // If this throws, obj is the initial empty map, so the handler still gets a reply.
                map = api.request011038(params);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            m.obj = map;
            m.sendToTarget();
        }
    }

}
