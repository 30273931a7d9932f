package com.quarilia.mit_atrade.market.activity;

import android.os.Handler;

import com.quarilia.mit_atrade.market.MarketAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OrderBookFactory
{
  public static int depth = 12;
  public static String[] codes = {"EE", "E", "F", "H", "A", "B", "C", "D", "G" };
  private Handler handler;
  private MarketAdapter dataSource;
  /**
   * One pool of four threads, shared by every instance.
   */
  public static ExecutorService executor = Executors.newFixedThreadPool(4);
  
  public OrderBookFactory(Handler handler)
  {
    this.handler = handler;
    this.dataSource = new MarketAdapter();
  }
  
  /**
   * Five placeholder bid rows from 买1 to 买5. PRICE and QTY hold the string "0" until real data
   * replaces them.
   */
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
  
  /**
   * Ask rows run 卖5 down to 卖1, the reverse order of buyRows, with the same "0" placeholders.
   */
  public static ArrayList<Map<String, Object>> sellRows()
  {
    ArrayList rows = new ArrayList();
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
