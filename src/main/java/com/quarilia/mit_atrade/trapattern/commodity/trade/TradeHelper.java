/*
 * Runs the trade screen's queries off the calling thread and reports each result to one Handler.
 * Each query method wraps a task in a Runnable and hands it to a static pool of four threads
 * shared by all instances. Each task builds a request map, calls JqTradeApi, XhbpRequestAdapter or
 * MarketAdapter, and posts a Message whose what code names the query. Most JqTradeApi tasks send
 * the OTC account's getContractNo and getWareId as TRADERNO and TRADEPWD, while the Xhbp tasks
 * send getTradeTime and getBuyOrSell. Static helpers build empty five-row depth lists and prepare
 * a LoadTask for sorting.
 */
package com.quarilia.mit_atrade.trapattern.commodity.trade;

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
import com.quarilia.mit_atrade.trapattern.jq.JqTradeApi;
import com.quarilia.mit_atrade.trapattern.preorder.XhbpRequestAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TradeHelper
{
  /**
   * Static and shared by every TradeHelper, so at most four queries run at once across instances
   * and their replies can arrive in any order. The handler must rely on each message's what code,
   * not on call order.
   */
  public static ExecutorService executor = Executors.newFixedThreadPool(4);
  /**
   * Target of every result message. Messages are delivered on this handler's Looper thread, not on
   * the pool thread that sent them.
   */
  Handler handler;
  /**
   * Set once in the constructor from the registry's OTC entry. Each task reads its fields when it
   * runs, on a pool thread.
   */
  TradeRecord account;

  public TradeHelper(Handler paramHandler)
  {
    this.handler = paramHandler;
    this.account = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.OTC);
  }

  public final TradeRecord getAccount()
  {
    return this.account;
  }

  /**
   * Queries deal history for one ware. The reply is message 10088 from QueryByWareTask.
   */
  public final void queryWare(String paramString)
  {
    executor.execute(new QueryByWareTask(this, paramString));
  }

  /**
   * Xhbp counterpart of queryWare, replying with price limits under the same code 10088.
   */
  public final void queryWareXhbp(String paramString)
  {
    executor.execute(new QueryByWareXhbpTask(this, paramString));
  }

  /**
   * Uses submit rather than execute, so an exception escaping the task would be held in the
   * discarded Future instead of reaching the pool thread. QueryWareTask replies with 10002.
   */
  public final void queryWareAsync(String paramString)
  {
    executor.submit(new QueryWareTask(paramString));
  }

  /**
   * Replies with 10005, carrying MarketAdapter's trade records for the ware, or with a null obj on
   * failure.
   */
  public final void queryDepth(String paramString)
  {
    executor.execute(new QueryDepthTask(paramString));
  }

  public final void queryHolding()
  {
    executor.execute(new QueryHoldingTask(this));
  }

  public final void queryPortfolio()
  {
    executor.execute(new AccountQueryTask(this));
  }

  /**
   * queryFunds and queryFundsXhbp both reply with 10006. The JQ version sends queryDealDetail's
   * map and the Xhbp version sends queryQuotes's map.
   */
  public final void queryFunds()
  {
    executor.execute(new QueryFundsTask());
  }

  public final void queryFundsXhbp()
  {
    executor.execute(new QueryFundsXhbpTask());
  }

  public final void queryTrades()
  {
    executor.execute(new AccountInfoTask(this));
  }

  /**
   * Both position variants reply with 10009, and both account variants reply with 10010.
   */
  public final void queryPosition()
  {
    executor.execute(new QueryPositionTask());
  }

  public final void queryPositionXhbp()
  {
    executor.execute(new QueryPositionXhbpTask());
  }

  public final void queryAccount()
  {
    executor.execute(new QueryAccountTask());
  }

  public final void queryAccountXhbp()
  {
    executor.execute(new QueryAccountXhbpTask());
  }

  /**
   * Runs BatchCancelXhbpTask, with the token sent as TOKEN. An empty set produces no 10008 reply
   * at all, so a caller waiting for that message must not pass one.
   */
  public final void batchCancel(Set<String> paramSet, String paramString)
  {
    executor.execute(new BatchCancelXhbpTask(paramSet, paramString));
  }

  /**
   * Returns a new list of five placeholder bid rows, labeled 买1 to 买5 in that order. Each row has
   * PRICE and QTY set to the string "0".
   */
  public static ArrayList<Map<String, Object>> buildBuyPlaceholders()
  {
    ArrayList localArrayList = new ArrayList();
    int i = 1;
    while (i <= 5)
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("NAME", "买" + i);
      localHashMap.put("PRICE", "0");
      localHashMap.put("QTY", "0");
      localArrayList.add(localHashMap);
      i++;
    }
    return localArrayList;
  }

  /**
   * Returns a new list of five placeholder ask rows running from 卖5 down to 卖1, the reverse order
   * of buildBuyPlaceholders. The values are "0" strings, as there.
   */
  public static ArrayList<Map<String, Object>> buildSellPlaceholders()
  {
    ArrayList localArrayList = new ArrayList();
    int i = 5;
    while (i > 0)
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("NAME", "卖" + i);
      localHashMap.put("PRICE", "0");
      localHashMap.put("QTY", "0");
      localArrayList.add(localHashMap);
      i--;
    }
    return localArrayList;
  }

  /**
   * A direction of 1 gives the up arrow and SORT_ASCENDING. Any other value gives the down arrow and
   * SORT_DESCENDING. Both the button and the progress bar are made visible.
   */
  public static void setSortDirection(LoadTask paramLoadTask, ImageButton paramImageButton, int paramInt, ProgressBar paramProgressBar, String paramString, ListBaseAdapter<Map<String, String>> paramListBaseAdapter)
  {
    if (paramInt == 1)
    {
      paramImageButton.setImageResource(R.drawable.ic_arrow_up);
      paramLoadTask.sortOrder = LoadTask.SORT_ASCENDING;
    }
    else
    {
      paramImageButton.setImageResource(R.drawable.ic_arrow_down);
      paramLoadTask.sortOrder = LoadTask.SORT_DESCENDING;
    }
    paramImageButton.setVisibility(View.VISIBLE);
    paramProgressBar.setVisibility(View.VISIBLE);
    // The LoadTask carries the sort key, the adapter as its callback and the progress bar, all set
    // here before the caller executes it.
    paramLoadTask.key = paramString;
    paramLoadTask.callback = paramListBaseAdapter;
    paramLoadTask.progressBar = paramProgressBar;
  }

  /**
   * JqTradeApi variant of BatchCancelXhbpTask. It sends TOKEN, the OTC account fields and the
   * joined WAREID and ORDNO lists through queryCapitalInfo, and replies with 10008.
   */
  final class BatchCancelTask
    implements Runnable
  {
    private Set<String> keys;
    private String token;

    public BatchCancelTask(Set<String> paramSet, String paramString)
    {
      this.keys = paramSet;
      this.token = paramString;
    }

    @Override
    public final void run()
    {
      Message localMessage = TradeHelper.this.handler.obtainMessage(10008);
      HashMap localHashMap1 = new HashMap();
      JqTradeApi localJqTradeApi = new JqTradeApi();
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put("TOKEN", this.token);
      localHashMap2.put("TRADERNO", TradeHelper.this.account.getContractNo());
      localHashMap2.put("TRADEPWD", TradeHelper.this.account.getWareId());
      StringBuilder localStringBuilder1 = new StringBuilder("");
      StringBuilder localStringBuilder2 = new StringBuilder("");
      // With an empty set nothing is sent and no message is posted; the message obtained above is
      // never sent.
      if (this.keys.size() > 0)
      {
        // each key is "orderNo,wareId"; both parts are sent as comma-joined lists
        Iterator<String> localIterator = this.keys.iterator();
        while (localIterator.hasNext())
        {
          // Each key must contain a comma. A key without one makes index 1 throw outside the try,
          // so the task ends with no reply.
          String[] arrayOfString = localIterator.next().split(",");
          localStringBuilder1.append(arrayOfString[1] + ",");
          localStringBuilder2.append(arrayOfString[0] + ",");
        }
        String str1 = localStringBuilder1.toString();
        String str2 = localStringBuilder2.toString();
        // Both strings end with a comma, so length minus one cuts it off. For example, keys
        // "A1,W1" and "A2,W2" give WAREID "W1,W2" and ORDNO "A1,A2", in the set's iteration order.
        localHashMap2.put("WAREID", str1.substring(0, -1 + str1.length()));
        localHashMap2.put("ORDNO", str2.substring(0, -1 + str2.length()));
        Map localMap;
        try
        {
          // On an exception the reply carries the empty map instead. A null return is passed
          // through as null.
          localMap = localJqTradeApi.queryCapitalInfo(localHashMap2);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          localMap = localHashMap1;
        }
        localMessage.obj = localMap;
        localMessage.sendToTarget();
      }
    }
  }

  /**
   * Builds the same batch request as BatchCancelTask but with the Xhbp account fields. It sends
   * the request through queryBreedList and replies with 10008.
   */
  private final class BatchCancelXhbpTask
    implements Runnable
  {
    private Set<String> keys;
    private String token;

    public BatchCancelXhbpTask(Set<String> paramSet, String paramString)
    {
      this.keys = paramSet;
      this.token = paramString;
    }

    @Override
    public final void run()
    {
      Message localMessage = TradeHelper.this.handler.obtainMessage(10008);
      HashMap localHashMap1 = new HashMap();
      XhbpRequestAdapter localXhbpRequestAdapter = new XhbpRequestAdapter();
      HashMap localHashMap2 = new HashMap();
      localHashMap2.put("TOKEN", this.token);
      localHashMap2.put("TRADERNO", TradeHelper.this.account.getTradeTime());
      localHashMap2.put("TRADEPWD", TradeHelper.this.account.getBuyOrSell());
      StringBuilder localStringBuilder1 = new StringBuilder("");
      StringBuilder localStringBuilder2 = new StringBuilder("");
      // The rules of BatchCancelTask apply here too: an empty set posts nothing, each key needs a
      // comma, and the trailing comma is trimmed from both lists.
      if (this.keys.size() > 0)
      {
        // each key is "orderNo,wareId"; both parts are sent as comma-joined lists
        Iterator<String> localIterator = this.keys.iterator();
        while (localIterator.hasNext())
        {
          String[] arrayOfString = localIterator.next().split(",");
          localStringBuilder1.append(arrayOfString[1] + ",");
          localStringBuilder2.append(arrayOfString[0] + ",");
        }
        String str1 = localStringBuilder1.toString();
        String str2 = localStringBuilder2.toString();
        localHashMap2.put("WAREID", str1.substring(0, -1 + str1.length()));
        localHashMap2.put("ORDNO", str2.substring(0, -1 + str2.length()));
        Map localMap;
        try
        {
          localMap = localXhbpRequestAdapter.queryBreedList(localHashMap2);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          localMap = localHashMap1;
        }
        localMessage.obj = localMap;
        localMessage.sendToTarget();
      }
    }
  }

  /**
   * Replies with 10010, carrying queryTradeStatement's result. If the call throws, obj is left
   * null and the message is still sent, so the handler must accept a null obj for this code.
   */
  private final class QueryAccountTask
    implements Runnable
  {
    public QueryAccountTask()
    {
    }

    @Override
    public final void run()
    {
      JqTradeApi localJqTradeApi = new JqTradeApi();
      Message localMessage = TradeHelper.this.handler.obtainMessage(10010);
      HashMap localHashMap = new HashMap();
      localHashMap.put("TRADERNO", TradeHelper.this.account.getContractNo());
      localHashMap.put("TRADEPWD", TradeHelper.this.account.getWareId());
      try
      {
        localMessage.obj = localJqTradeApi.queryTradeStatement(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.sendToTarget();
    }
  }

  /**
   * Xhbp counterpart of QueryAccountTask, using queryOrderDetail. A failure also yields 10010 with
   * a null obj.
   */
  private final class QueryAccountXhbpTask
    implements Runnable
  {
    public QueryAccountXhbpTask()
    {
    }

    @Override
    public final void run()
    {
      XhbpRequestAdapter localXhbpRequestAdapter = new XhbpRequestAdapter();
      Message localMessage = TradeHelper.this.handler.obtainMessage(10010);
      HashMap localHashMap = new HashMap();
      localHashMap.put("TRADERNO", TradeHelper.this.account.getTradeTime());
      localHashMap.put("TRADEPWD", TradeHelper.this.account.getBuyOrSell());
      try
      {
        localMessage.obj = localXhbpRequestAdapter.queryOrderDetail(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.sendToTarget();
    }
  }

  /**
   * Replies with 10009, carrying queryMarketDeals' result, or with a null obj if the call throws.
   */
  private final class QueryPositionTask
    implements Runnable
  {
    public QueryPositionTask()
    {
    }

    @Override
    public final void run()
    {
      JqTradeApi localJqTradeApi = new JqTradeApi();
      Message localMessage = TradeHelper.this.handler.obtainMessage(10009);
      HashMap localHashMap = new HashMap();
      localHashMap.put("TRADERNO", TradeHelper.this.account.getContractNo());
      localHashMap.put("TRADEPWD", TradeHelper.this.account.getWareId());
      try
      {
        localMessage.obj = localJqTradeApi.queryMarketDeals(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.sendToTarget();
    }
  }

  /**
   * Xhbp counterpart using queryAccountInfo, with the same code 10009 and a null obj on failure.
   */
  private final class QueryPositionXhbpTask
    implements Runnable
  {
    public QueryPositionXhbpTask()
    {
    }

    @Override
    public final void run()
    {
      XhbpRequestAdapter localXhbpRequestAdapter = new XhbpRequestAdapter();
      Message localMessage = TradeHelper.this.handler.obtainMessage(10009);
      HashMap localHashMap = new HashMap();
      localHashMap.put("TRADERNO", TradeHelper.this.account.getTradeTime());
      localHashMap.put("TRADEPWD", TradeHelper.this.account.getBuyOrSell());
      try
      {
        localMessage.obj = localXhbpRequestAdapter.queryAccountInfo(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.sendToTarget();
    }
  }

  /**
   * Replies with 10006. obj starts as an empty map and stays so if queryDealDetail throws, but a
   * null return replaces it with null.
   */
  private final class QueryFundsTask
    implements Runnable
  {
    public QueryFundsTask()
    {
    }

    @Override
    public final void run()
    {
      JqTradeApi localJqTradeApi = new JqTradeApi();
      Message localMessage = TradeHelper.this.handler.obtainMessage();
      localMessage.what = 10006;
      Map localMap = new HashMap();
      HashMap localHashMap = new HashMap();
      localHashMap.put("TRADERNO", TradeHelper.this.account.getContractNo());
      localHashMap.put("TRADEPWD", TradeHelper.this.account.getWareId());
      try
      {
        localMap = localJqTradeApi.queryDealDetail(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.obj = localMap;
      localMessage.sendToTarget();
    }
  }

  /**
   * Xhbp counterpart using queryQuotes, with the same empty-map fallback and code 10006.
   */
  private final class QueryFundsXhbpTask
    implements Runnable
  {
    public QueryFundsXhbpTask()
    {
    }

    @Override
    public final void run()
    {
      XhbpRequestAdapter localXhbpRequestAdapter = new XhbpRequestAdapter();
      Message localMessage = TradeHelper.this.handler.obtainMessage();
      localMessage.what = 10006;
      Map localMap = new HashMap();
      HashMap localHashMap = new HashMap();
      localHashMap.put("TRADERNO", TradeHelper.this.account.getTradeTime());
      localHashMap.put("TRADEPWD", TradeHelper.this.account.getBuyOrSell());
      try
      {
        localMap = localXhbpRequestAdapter.queryQuotes(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.obj = localMap;
      localMessage.sendToTarget();
    }
  }

  /**
   * Sends the caller's parameter map unchanged to queryAccountPosition and replies with 10003. On
   * an exception it logs the message and replies with a null obj.
   */
  final class SubmitOrderTask
    implements Runnable
  {
    private Map<String, String> params;

    public SubmitOrderTask(Map<String, String> paramMap)
    {
      this.params = paramMap;
    }

    @Override
    public final void run()
    {
      Message localMessage = TradeHelper.this.handler.obtainMessage(10003);
      JqTradeApi localJqTradeApi = new JqTradeApi();
      try
      {
        localMessage.obj = localJqTradeApi.queryAccountPosition(this.params);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        AppLog.logError("TradeHelper", "下单发生异常" + localException.getMessage());
      }
      localMessage.sendToTarget();
    }
  }

  /**
   * Needs no account. It sends only WAREID to MarketAdapter.queryTradeRecords and replies with
   * 10005, or with a null obj after logging a failure.
   */
  private final class QueryDepthTask
    implements Runnable
  {
    private String wareId;

    public QueryDepthTask(String paramString)
    {
      this.wareId = paramString;
    }

    @Override
    public final void run()
    {
      Message localMessage = TradeHelper.this.handler.obtainMessage();
      localMessage.what = 10005;
      MarketAdapter localMarketAdapter = new MarketAdapter();
      HashMap localHashMap = new HashMap();
      localHashMap.put("WAREID", this.wareId);
      try
      {
        localMessage.obj = localMarketAdapter.queryTradeRecords(localHashMap);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        AppLog.logError("TradeHelper", "获取品种五档行情发生异常" + localException.getMessage());
      }
      localMessage.sendToTarget();
    }
  }

  /**
   * Unlike the other tasks, it reads the JQ registry entry at run time instead of this helper's
   * OTC account. It sends TRADERID and TRADEPWD from getAccount and getMarket.
   */
  private final class QueryWareTask
    implements Runnable
  {
    private String wareId;

    public QueryWareTask(String paramString)
    {
      this.wareId = paramString;
    }

    @Override
    public final void run()
    {
      Message localMessage = TradeHelper.this.handler.obtainMessage();
      localMessage.what = 10002;
      HashMap localHashMap1 = new HashMap();
      JqTradeApi localJqTradeApi = new JqTradeApi();
      HashMap localHashMap2 = new HashMap();
      TradeRecord localTradeRecord = ATradeApp.patternRegistry.getEntry(ATradePattern.EnumPattern.JQ);
      localHashMap2.put("TRADERID", localTradeRecord.getAccount());
      localHashMap2.put("TRADEPWD", localTradeRecord.getMarket());
      localHashMap2.put("WAREID", this.wareId);
      Map localMap;
      try
      {
        // cancelTrust's map is the reply. It is replaced by an empty map when it is null or when
        // the call throws.
        localMap = localJqTradeApi.cancelTrust(localHashMap2);
        if (localMap == null)
          localMap = new HashMap();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        localMap = localHashMap1;
      }
      localMessage.obj = localMap;
      localMessage.sendToTarget();
    }
  }

  /**
   * Sends the caller's map to queryHoldings and replies with 10010, the code QueryAccountTask also
   * uses. It falls back to an empty map on an exception.
   */
  final class QueryOrderTask
    implements Runnable
  {
    private Map<String, String> params;

    public QueryOrderTask(Map<String, String> paramMap)
    {
      this.params = paramMap;
    }

    @Override
    public final void run()
    {
      Message localMessage = TradeHelper.this.handler.obtainMessage(10010);
      Map localMap = new HashMap();
      JqTradeApi localJqTradeApi = new JqTradeApi();
      try
      {
        localMap = localJqTradeApi.queryHoldings(this.params);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      localMessage.obj = localMap;
      localMessage.sendToTarget();
    }
  }
}
