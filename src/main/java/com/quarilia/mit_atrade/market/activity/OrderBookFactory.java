/*
 * Builds quote and order-book data for the market screens. requestWareQuote fetches one
 * instrument's quote through MarketAdapter and posts it to the caller's Handler twice: first as
 * the raw reply under 10002, then as a reduced book map under 10005. buyRows and sellRows each
 * give five placeholder levels with price and quantity "0". The four-thread executor is static, so
 * every instance and caller shares one pool.
 */
package com.quarilia.mit_atrade.market.activity;

import android.os.Handler;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.kjds.n01.R;
import com.quarilia.mit_atrade.market.MarketAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OrderBookFactory
{
  public static int depth = 12;
  public static String[] codes = {"EE", "E", "F", "H", "A", "B", "C", "D", "G" };
  private Handler handler;
  private MarketAdapter dataSource;
  public static ExecutorService executor = Executors.newFixedThreadPool(4);
  
  public OrderBookFactory(Handler handler)
  {
    this.handler = handler;
    this.dataSource = new MarketAdapter();
  }
  
  /**
   * 查询单一品种的即时报价（MT2002）。应答原样以消息10002（品种行情）发给handler，
   * 再以消息10005发出五档：STATE、WAREID、YSETPRICE（昨结算价，取行情的SETPRICE）和DATAS。
   * 在调用线程上阻塞执行，应在executor中调用。
   */
  public void requestWareQuote(String wareId)
  {
    Map<String, String> params = new HashMap<String, String>();
    params.put("SUBMARKET", ATradeApp.getInstance().getString(R.string.quotation_sub_market));
    params.put("WARES", wareId);
    Map<String, Object> result = dataSource.queryWareQuote(params);
    handler.sendMessage(handler.obtainMessage(10002, result));

    // The book copies STATE and WAREID. It takes YSETPRICE from the first row's SETPRICE and
    // carries every row under DATAS.
    Map<String, Object> book = new HashMap<String, Object>();
    book.put("STATE", result.get("STATE"));
    book.put("WAREID", wareId);
    List rows = (List) result.get("DATAS");
    // When DATAS is missing or empty, the book holds only WAREID and STATE "-1", with no YSETPRICE
    // or DATAS.
    if (rows != null && !rows.isEmpty())
    {
      Map row = (Map) rows.get(0);
      book.put("YSETPRICE", row.get("SETPRICE"));
      book.put("DATAS", rows);
    }
    else
    {
      // No row: the state is reported as failed so the handler clears the book.
      book.put("STATE", "-1");
    }
    handler.sendMessage(handler.obtainMessage(10005, book));
  }

  public static ArrayList<Map<String, Object>> buyRows()
  {
    ArrayList rows = new ArrayList();
    for (int i = 1; i <= 5; i++)
    {
      Map row = new HashMap();
      row.put("NAME", "买" + i);
      row.put("PRICE", "0");
      row.put("QTY", "0");
      
      rows.add(row);
    }
    return rows;
  }
  
  public static ArrayList<Map<String, Object>> sellRows()
  {
    ArrayList rows = new ArrayList();
    // Sell rows run 卖5 down to 卖1 while buy rows run 买1 up to 买5. If the two lists are shown one
    // after the other, 卖1 and 买1 sit side by side.
    for (int i = 5; i > 0; i--)
    {
      Map row = new HashMap();
      row.put("NAME", "卖" + i);
      row.put("PRICE", "0");
      row.put("QTY", "0");
      
      rows.add(row);
    }
    return rows;
  }
}
