/*
 * Sends market queries through BaseAdapter's atradePost, and builds one page of quote rows from
 * data already held in ATradeApp. Each public query method fixes a function code and an isEncrypt
 * flag. buildPageData splits the comma-separated ware ID string for an exchange and works out
 * which indexes fall on the requested page. For each index it takes the cached quote map from
 * ATradeApp.stockInfoMap, or builds a placeholder map of zeros. It writes the page's mapped IDs
 * back to ATradeApp.wareIdList as shared state, so the ware ID and cache maps must already be
 * filled.
 */
package com.quarilia.mit_atrade.market;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.PageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 *  行情适配器
 */
public class MarketAdapter extends BaseAdapter {

    // 日志打印
    private static final String LOG_TAG = AppLog.simpleNameOf(MarketAdapter.class, true);

    public MarketAdapter() {
        super("marketAdapter.ylsoft?");
    }

    /**
     * 公共的post 请求
     */
    private Map<String, Object> postMarketRequest(Map<String, String> params, String funcCode, boolean isEncrypt) {
        // Every query in this class goes through here and always passes false as atradePost's
        // fourth argument; only the function code and isEncrypt differ per caller.
        return atradePost(params, funcCode, isEncrypt, false);
    }

    /**
     * 交易品种指标查询
     */
    public final Map<String, Object> queryMarketList(Map<String, String> params) {
        return postMarketRequest(params, "MT2001", true);
    }

    /**
     * 单一品种资料查询
     */
    public final Map<String, Object> queryWareDetail(Map<String, String> params) {
        return postMarketRequest(params, "MT2002", true);
    }

    /**
     * 品种的即时报价
     */
    public final Map<String, Object> queryWareQuote(Map<String, String> params) {
        // Sends MT2002 with the same flag as queryWareDetail, so both methods issue an identical
        // request for the same params.
        return postMarketRequest(params, "MT2002", true);
    }

    /**
     * 我的成交
     */
    public final Map<String, Object> queryTradeRecords(Map<String, String> params) {
        // MT2005 and MT2008 pass false for isEncrypt, unlike MT2001 and MT2002 above.
        return postMarketRequest(params, "MT2005", false);
    }

    /**
     * 我的持仓
     */
    public final Map<String, Object> queryHoldings(Map<String, String> params) {
        return postMarketRequest(params, "MT2008", false);
    }

    /**
     * 获取缓存中本页的数据
     * @param exchangeId 交易所ID
     * @param pageIndex 页面下标
     */
	public static Map<String, Object> buildPageData(String exchangeId, int pageIndex) {
		// STATE is fixed at "0", and MSG and SIZE both carry ATradeApp.requestTimeout as a string;
		// this method uses that same value as the page length throughout.
		Map<String, Object> repMap = new HashMap<String, Object>();
		repMap.put("STATE", "0");
		repMap.put("MSG", "" + ATradeApp.requestTimeout);
		repMap.put("SIZE", "" + ATradeApp.requestTimeout);
		repMap.put("DATAS", "");
		List<Map<String, Object>> pageData = new ArrayList<Map<String, Object>>();
		// wareIds must be non-null: the split below sits outside the try, so an exchangeId with no
		// entry throws to the caller. Each entry starts with the exchange ID, followed by the ware
		// ID.
		String wareIds = ATradeApp.marketWareIds.get(exchangeId);
		// 品种个数
		String[] wareIdArray = wareIds.split(",");
		AppLog.logError(LOG_TAG, wareIdArray.length + "***");
		
		try {
			Map<String, Object> jsonMap = null;
			JSONArray jsonArray = new JSONArray();
			String keysStr = "[\"EXCHANGEID\",\"WAREID\",\"WARENAME\",\"OPENPRICE\",\"NEWPRICE\",\"RAISELOSE\",\"HIGHPRICE\",\"LOWPRICE\",\"AVGPRICE\",\"NOWNUM\",\"CONTNUM\",\"HODENUM\","
					+ "\"SETPRICE\",\"BUYPRICE1\",\"BUYPRICE2\",\"BUYPRICE3\",\"BUYPRICE4\",\"BUYPRICE5\",\"BUYQTY1\",\"BUYQTY2\",\"BUYQTY3\",\"BUYQTY4\",\"BUYQTY5\",\"SALPRICE1\","
					+ "\"SALPRICE2\",\"SALPRICE3\",\"SALPRICE4\",\"SALPRICE5\",\"SALQTY1\",\"SALQTY2\",\"SALQTY3\",\"SALQTY4\",\"SALQTY5\","
					+ "\"ZDF\",\"COUNTMONEY\",\"COUNTDATE\",\"HQTIME\",\"SYSTIME\",\"COUNTTIME\",\"MODE\",\"FN\",\"FMVE\",\"MV\",\"HN\"]";
			// Field names for a placeholder row; index 1 (WAREID) and index 2 (WARENAME) get real
			// values, and every other name, EXCHANGEID included, is filled with "0".
			jsonArray = new JSONArray(keysStr);
			
			// Start and end indexes into wareIdArray for this page. The multi-page loop below
			// stops before the end index, while the single-page loop includes it.
			int[] pageIndexArr = { 0, 1 };
			
			// 如果品种数少于每页显示条数
			if (wareIdArray.length <= ATradeApp.requestTimeout) {
				// With every ware on one page the range covers the whole array, e.g. 7 wares and
				// requestTimeout 10 give {0, 6}.
				pageIndexArr[1] = wareIdArray.length - 1;
			} else {
				// 返回本页合约序号范围
				pageIndexArr = PageUtil.getPageRange(pageIndex, ATradeApp.requestTimeout, wareIdArray.length);
			}
			
			AppLog.logError(LOG_TAG, "本页品种序号：" + pageIndexArr[0] + "——" + pageIndexArr[1]);
			// 本页品种ID
			StringBuilder builder = new StringBuilder("");
			// 品种多于一页
			if ((wareIdArray.length + ATradeApp.requestTimeout - 1) / ATradeApp.requestTimeout > 1) {
				for (int i = pageIndexArr[0]; i < pageIndexArr[1]; i++) {
					jsonMap = new HashMap<String, Object>();
					
					// Strips the exchange prefix, e.g. exchange "X1" and entry "X1ABC" leave
					// "ABC". cacheMapN must hold that ID, or the lookup below throws and the catch
					// abandons the rest of the page.
					String wareId = wareIdArray[i].substring(exchangeId.length());
					
					// cacheMapN maps the short ware ID to a record whose KEY locates the live
					// quote in stockInfoMap.
					if (ATradeApp.stockInfoMap.containsKey(ATradeApp.cacheMapN.get(wareId).get("KEY"))) {
						// The cached map object itself goes into the page rather than a copy, so
						// later changes to it show in the returned data.
						jsonMap = (Map) ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(wareId).get("KEY"));
					} else {
						AppLog.logError(LOG_TAG, "缓存中没有该品种" + wareId);
						// Placeholder row: WID and WN from cacheMapN supply WAREID and WARENAME,
						// and every other field is "0".
						for (int m = 0; m < jsonArray.length(); m++) {
							if (m == 1) {
								jsonMap.put("WAREID", ATradeApp.cacheMapN.get(wareId).get("WID"));
							} else if (m == 2) {
								jsonMap.put("WARENAME", ATradeApp.cacheMapN.get(wareId).get("WN"));
							} else {
								jsonMap.put(jsonArray.get(m).toString(), "0");
							}
						}
					}
					// 记录当页的品种ID
					builder.append(ATradeApp.cacheMapM.get(jsonMap.get("WAREID")) + ",");
					pageData.add(jsonMap);
				}
			} else { // 第一页品种数小于每页显示数
				for (int i = pageIndexArr[0]; i <= pageIndexArr[1]; i++) {
					jsonMap = new HashMap<String, Object>();
					// Empty entries are skipped; String.split drops trailing empty strings, so
					// these can only come from leading or doubled commas.
					if (wareIdArray[i].length() > 0) {
						// exchangeId.length() 截取交易所ID后的品种ID
						String wareId = wareIdArray[i].substring(exchangeId.length());
						
						if (ATradeApp.stockInfoMap.containsKey(ATradeApp.cacheMapN.get(wareId).get("KEY"))) {
							jsonMap = (Map) ATradeApp.stockInfoMap.get(ATradeApp.cacheMapN.get(wareId).get("KEY"));
						} else {
							AppLog.logError(LOG_TAG, "缓存中没有该品种" + wareId);
							for (int m = 0; m < jsonArray.length(); m++) {
								if (m == 1) {
									jsonMap.put("WAREID", ATradeApp.cacheMapN.get(wareId).get("WID"));
								} else if (m == 2) {
									jsonMap.put("WARENAME", ATradeApp.cacheMapN.get(wareId).get("WN"));
								} else {
									jsonMap.put(jsonArray.get(m).toString(), "0");
								}
							}
						}
						// 记录当页的品种ID
						builder.append(ATradeApp.cacheMapM.get(jsonMap.get("WAREID")) + ",");
						pageData.add(jsonMap);
					}
				}
			}
			// 保存本页品种ID
			ATradeApp.wareIdList = builder.substring(0, builder.length() - 1);
		} catch (Exception e) {
			// A failure inside the try leaves DATAS holding the rows added before it.
			e.printStackTrace();
		}
		repMap.put("DATAS", pageData);
        return repMap;
	}
}
