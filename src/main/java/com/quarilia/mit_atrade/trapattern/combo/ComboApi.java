/*
 * Turns a set of numbered request codes into one typed method each on top of BaseAdapter. Every
 * public method hands the caller's parameter map and its own six-digit code to the private post
 * helper. That helper calls atradePost with both boolean flags false and returns its map
 * unchanged. All calls go through the adapter built with the one fixed string given to the
 * superclass, so only the code and the parameters differ between methods. The class keeps no state
 * of its own that the requests use, so the methods can be called in any order.
 */
package com.quarilia.mit_atrade.trapattern.combo;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class ComboApi extends BaseAdapter
{
  private static final String TAG = AppLog.simpleNameOf(ComboApi.class, true);

  public ComboApi()
  {
    // Fixed string handed to the BaseAdapter constructor; every request code below goes out
    // through the adapter built with it.
    super("nfxgAdapter.ylsoft?");
  }

  /**
   * Single route for all codes, with both boolean arguments of atradePost fixed to false, so a new
   * request method only needs its code; whatever atradePost returns comes back to the caller
   * untouched.
   */
  private Map<String, Object> post(Map<String, String> paramMap, String paramString)
  {
    return atradePost(paramMap, paramString, false, false);
  }

  /**
   * Example: request011001(params) becomes atradePost(params, "011001", false, false); every
   * method below follows the same pattern with its own code, and the map is passed on without
   * being read here.
   */
  public final Map<String, Object> request011001(Map<String, String> paramMap)
  {
    return post(paramMap, "011001");
  }

  public final Map<String, Object> request011002(Map<String, String> paramMap)
  {
    return post(paramMap, "011002");
  }

  public final Map<String, Object> request011003(Map<String, String> paramMap)
  {
    return post(paramMap, "011003");
  }

  public final Map<String, Object> request011005(Map<String, String> paramMap)
  {
    return post(paramMap, "011005");
  }

  public final Map<String, Object> request011007(Map<String, String> paramMap)
  {
    return post(paramMap, "011007");
  }

  public final Map<String, Object> request011008(Map<String, String> paramMap)
  {
    return post(paramMap, "011008");
  }

  public final Map<String, Object> request011009(Map<String, String> paramMap)
  {
    return post(paramMap, "011009");
  }

  public final Map<String, Object> request011010(Map<String, String> paramMap)
  {
    return post(paramMap, "011010");
  }

  public final Map<String, Object> request011011(Map<String, String> paramMap)
  {
    return post(paramMap, "011011");
  }

  public final Map<String, Object> request011012(Map<String, String> paramMap)
  {
    return post(paramMap, "011012");
  }

  public final Map<String, Object> request011013(Map<String, String> paramMap)
  {
    return post(paramMap, "011013");
  }

  public final Map<String, Object> request011015(Map<String, String> paramMap)
  {
    return post(paramMap, "011015");
  }

  public final Map<String, Object> request011016(Map<String, String> paramMap)
  {
    return post(paramMap, "011016");
  }

  public final Map<String, Object> request011017(Map<String, String> paramMap)
  {
    return post(paramMap, "011017");
  }

  public final Map<String, Object> request011018(Map<String, String> paramMap)
  {
    return post(paramMap, "011018");
  }

  public final Map<String, Object> request011019(Map<String, String> paramMap)
  {
    return post(paramMap, "011019");
  }

  public final Map<String, Object> request011020(Map<String, String> paramMap)
  {
    return post(paramMap, "011020");
  }

  public final Map<String, Object> request011021(Map<String, String> paramMap)
  {
    return post(paramMap, "011021");
  }

  public final Map<String, Object> request011029(Map<String, String> paramMap)
  {
    return post(paramMap, "011029");
  }

  public final Map<String, Object> request011032(Map<String, String> paramMap)
  {
    return post(paramMap, "011032");
  }

  public final Map<String, Object> request011035(Map<String, String> paramMap)
  {
    return post(paramMap, "011035");
  }

  public final Map<String, Object> request011036(Map<String, String> paramMap)
  {
    return post(paramMap, "011036");
  }

  public final Map<String, Object> request011037(Map<String, String> paramMap)
  {
    return post(paramMap, "011037");
  }

  public final Map<String, Object> request011038(Map<String, String> paramMap)
  {
    return post(paramMap, "011038");
  }

  public final Map<String, Object> request011039(Map<String, String> paramMap)
  {
    return post(paramMap, "011039");
  }

  public final Map<String, Object> request011040(Map<String, String> paramMap)
  {
    return post(paramMap, "011040");
  }

  public final Map<String, Object> request011041(Map<String, String> paramMap)
  {
    return post(paramMap, "011041");
  }

  public final Map<String, Object> request011042(Map<String, String> paramMap)
  {
    return post(paramMap, "011042");
  }

  public final Map<String, Object> request011043(Map<String, String> paramMap)
  {
    return post(paramMap, "011043");
  }

  /**
   * Sends code 011007 through the same helper as request011007, so both methods produce the same
   * call for the same map.
   */
  public final Map<String, Object> requestAlt011007(Map<String, String> paramMap)
  {
    return post(paramMap, "011007");
  }
}
