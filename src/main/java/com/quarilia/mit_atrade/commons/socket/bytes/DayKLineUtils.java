/*
 * Merges intraday minute bars from a socket response into a per-ware bar cache, and builds day,
 * week or month bar lists that end with a live bar taken from the ware's quote snapshot.
 * mergeDayKLine cuts the JSON out of the response, finds the overlap with the cached bars, lets
 * mergeLocalKLineRecords or parseCompleteKLineRecords produce enriched bars, then runs four
 * moving-average passes. buildKLineList copies the stored page bars, adds or replaces the
 * current-period bar, and writes the result back into ATradeApp.pageListMap. Both methods read the
 * static maps of ATradeApp, keyed by WAREID, KEY or BID, and change caller-owned or shared maps in
 * place.
 */
package com.quarilia.mit_atrade.commons.socket.bytes;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.average.MovingAverage;
import com.quarilia.mit_atrade.commons.util.date.DateUtils;
import com.quarilia.mit_atrade.commons.util.json.JsonUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalMath;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述：解析并合并当日分钟的方法工具类
 */
final public class DayKLineUtils {

	/**
	 * 
	 * 合并当日分钟数据
	 * 
	 * @param result 响应数据
	 * @param field 代表当日分钟的标示/或是当日分K的标示
	 * @param value 当日分K的周期标识
	 * @param originalListMap 原始缓存数据列表
	 * @param pageListMap 当页K线数据列表
	 * @return List
	 */
	public static List<SerializableMap> mergeDayKLine(String result, String field, String value,
			Map<String, List<SerializableMap>> originalListMap, Map<String, List<SerializableMap>> pageListMap) {
		// Holds the result. It stays empty when the array is empty, or when a JSONException is
		// caught before it is refilled after the averaging passes.
		List<SerializableMap> cacheList = new ArrayList<SerializableMap>();
		try {
			// The JSON starts right after a prefix made of field followed by value. If field has 3
			// characters and value has 1, parsing starts at index 4.
			JSONArray mJSONArray = new JSONArray(result.substring(field.length() + value.length()));
			
				// An empty array leaves both maps untouched and returns an empty list.
				if (mJSONArray.length() > 0) {
					AppLog.logError("KLineDatasUtils", "收到当日"+value+"分响应数据，数据量："+mJSONArray.length());
					
					// Only the first record is read here. The whole batch is filed under its
					// WAREID, and its HQTIME is the start of the arriving data.
					Map<String , String > mMap = JsonUtil.parseMap(mJSONArray.get(0).toString());
					
					AppLog.logError("KLineDatasUtils",
							"当日"+value+"分K响应数据第一条记录为：" + mMap.toString());

					// The merge path runs only when this ware already has cached bars. Otherwise
					// the batch is parsed on its own and replaces any entry.
					if (originalListMap.containsKey(mMap.get("WAREID"))) {
						// 存在原始数据（缓存数据）
						List<SerializableMap> locCacheList = originalListMap.get(mMap.get("WAREID")); // 当地缓存交易数据

						// 拼凑数据（头部拼凑）
						SerializableMap firstMap = null;
						// With two or more cached bars, the second-to-last bar's HQTIME is the
						// reference for the overlap test. With fewer, a reference is built from
						// the session open time.
						if (locCacheList.size() > 1) {
							firstMap = locCacheList.get(locCacheList.size() - 2);
							AppLog.logError("KLineDatasUtils", "本地缓存数据有效记录时间："
												+ firstMap.getMap()
														.get("HQTIME"));
						} else {
							firstMap = new SerializableMap();
							Map<String, String> mmm = new HashMap<String, String>();
							if (locCacheList.size() > 0) {
								// The first eight digits of the only cached bar's HQTIME are its
								// date part. The session open time is appended to them, so the
								// reference has the same twelve-digit form as arriving times.
								String firstTime =locCacheList.get(0).getMap()
														.get("HQTIME").replaceAll("[^\\d]", "").substring(0, 8) ;
								// 获取品种分组得到当前交易日信息
								String mTradeDayInfo = ATradeApp.bidTradeTimeMap.get(ATradeApp.wareBidMap.get(
										mMap.get("WAREID")).substring(0, 2));
								// The open time is the text before the first "-" of the first
								// comma-separated range, with colons removed.
								// "09:00-11:30,13:30-15:00" gives "0900".
								mmm.put("HQTIME",firstTime+mTradeDayInfo.split(",")[0].split("-")[0].replace(":", ""));
								
								AppLog.logError("KLineDatasUtils", "拼凑品种开盘时间作为效记录时间："+firstTime+mTradeDayInfo.split(",")[0].split("-")[0].replace(":", ""));
							} else {
								// With no cached bars, getOpenTime supplies the session date and
								// open time.
								mmm.put("HQTIME", getOpenTime(mMap.get("WAREID")));
								
								AppLog.logError("KLineDatasUtils", "取品种开盘时间作为效记录时间："+getOpenTime(mMap.get("WAREID")));
							}
							
							
							firstMap.setMap(mmm);
						}

						AppLog.logError("KLineDatasUtils", "本地记录条数:"+locCacheList.size());
						if (locCacheList.size() > 0) {
							AppLog.logError("KLineDatasUtils", "本地最后一条记录时间："+locCacheList.get(locCacheList.size()-1).getMap().get("HQTIME"));
						}

						AppLog.logError(
								"KLineDatasUtils",
								"抵达数据首条记录时间："
										+ mMap.get("HQTIME").replaceAll(
												"[^\\d]", "").substring(0, 12));
						// 校验交叉现象
						Boolean result1 = DateUtils.isWithinPeriod(
								firstMap.getMap().get("HQTIME"),
								mMap.get("HQTIME").replaceAll("[^\\d]", "")
										.substring(0, 12),
								value);
						// When DateUtils.isWithinPeriod puts the first arriving minute within
						// period value of the reference time, the last local bar overlaps the new
						// data and is dropped. An empty local list is left as is.
						if (result1) {
							if (locCacheList.size() > 0) {
								locCacheList.remove(locCacheList.size() - 1);
							}
						}

						AppLog.logDebug("KLineDatasUtils", "本地缓存数据校验完毕后，记录条数更新为:"
								+ locCacheList.size());

						// Bars remaining after the overlap check are merged.
						// mergeLocalKLineRecords may also drop the last cached bar in place, so
						// the prepend at 114 must run after 113 to pick up the trimmed list.
						if (locCacheList.size() > 0) {
							cacheList.addAll(mergeLocalKLineRecords(mJSONArray, locCacheList, mMap.get("WAREID")));
							cacheList.addAll(0, locCacheList);
							originalListMap.put(mMap.get("WAREID"),
									cacheList);
						} else {
							// If the overlap removal emptied the cache, the whole batch is parsed
							// fresh. A partial parse throws before put runs, so the old entry
							// stays and the empty result list is returned.
							originalListMap.put(mMap.get("WAREID"),
									parseCompleteKLineRecords(mJSONArray, mMap.get("WAREID")));
						}

					} else {
						originalListMap.put(mMap.get("WAREID"),
								parseCompleteKLineRecords(mJSONArray, mMap.get("WAREID")));
					}
					
					// 计算MA5、MA10、MA20、MA30（品种信息缺失时抛出异常）
					List<SerializableMap> smallList = null;
					// Each pass reads the previous pass's list back from the map and stores
					// calculateMovingAverage's output for 5, 10, 20 and then 30 bars. A pass sees
					// the earlier averages only through that map.
					String mWareId = mMap.get("WAREID");
					smallList = originalListMap.get(mWareId);
					ATradeApp.wareInfoMap.get(mWareId).get("CP");
					originalListMap.put(mWareId,
							MovingAverage.calculateMovingAverage(smallList, 5));
					smallList = originalListMap.get(mWareId);
					ATradeApp.wareInfoMap.get(mWareId).get("CP");
					originalListMap.put(mWareId,
							MovingAverage.calculateMovingAverage(smallList, 10));
					smallList = originalListMap.get(mWareId);
					ATradeApp.wareInfoMap.get(mWareId).get("CP");
					originalListMap.put(mWareId,
							MovingAverage.calculateMovingAverage(smallList, 20));
					smallList = originalListMap.get(mWareId);
					ATradeApp.wareInfoMap.get(mWareId).get("CP");
					originalListMap.put(mWareId,
							MovingAverage.calculateMovingAverage(smallList, 30));

					// The returned list is refilled from the stored, averaged list, so callers get
					// the bars in their final state.
					cacheList.clear();
					cacheList.addAll(originalListMap.get(mMap.get("WAREID")));
					

					// 最终休整K线数据
					if (pageListMap.containsKey(mMap.get("WAREID"))) {
						Long newTimestamp = Long.valueOf(JsonUtil.parseMap(mJSONArray.get(0).toString()).get(
								"TIMESTAMP"));
						Long oldTimestamp = Long.valueOf(pageListMap
								.get(mMap.get("WAREID"))
								.get(pageListMap.get(mMap.get("WAREID")).size() - 1).getMap()
								.get("TIMESTAMP").toString());
						if (oldTimestamp > newTimestamp) {
							cacheList.clear();
						}
						
						// pageListMap itself is not changed here. Only the returned list combines
						// the two sources.
						cacheList.addAll(0, pageListMap.get(mMap.get("WAREID")));

						// 计算MA5、MA10、MA20、MA30
						smallList = cacheList;
						ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
						smallList = MovingAverage.calculateMovingAverage(smallList, 5);
						ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
						smallList = MovingAverage.calculateMovingAverage(smallList, 10);
						ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
						smallList = MovingAverage.calculateMovingAverage(smallList, 20);
						ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
						cacheList = MovingAverage.calculateMovingAverage(smallList, 30);
					}

				
				}
		} catch (JSONException e) {
			// Only JSONException is caught. A bad TIMESTAMP at 153 or 155, or a missing map entry,
			// propagates to the caller.
			e.printStackTrace();

			AppLog.logError("KLineDatasUtils",
					"解析当日分K到JSON时发生异常：" + e.getMessage());
		}
		return cacheList;
	}
	
	/** 获取某品种开市时间 */
	private static String getOpenTime(String field) {
		// 获取品种分组的开市日期
		String mBidTime = ATradeApp.cacheMapO.get(ATradeApp.wareBidMap.get(
				field).substring(0, 2));
		// The session date comes from cacheMapO and the open time from bidTradeTimeMap, both
		// looked up by the same two-character ware group.
		String mTradeDayInfo = ATradeApp.bidTradeTimeMap.get(ATradeApp.wareBidMap.get(
				field).substring(0, 2));
		// The second comma-separated field of the cacheMapO value is the session date.
		String bidDate = mBidTime.split(",")[1];
		// The result is the date digits followed by the colon-free open time, such as the date
		// followed by "0900".
		String openTime = bidDate+mTradeDayInfo.split(",")[0].split("-")[0].replace(":", "");
		AppLog.logDebug("KLineDatasUtils", "该品种开市时间为："+openTime);
		return openTime;
	}

	/** 解析一系列记录，未能全部解析时抛出异常 */
	private static List<SerializableMap> parseCompleteKLineRecords(JSONArray jsonArray, String wareKey) throws JSONException {
		// parseKLineRecords swallows its own exceptions and returns the records it built up to the
		// failure. Comparing sizes turns a truncated result into a JSONException, so the caller
		// never caches part of a batch.
		List<SerializableMap> parsedList = parseKLineRecords(jsonArray, wareKey);
		if (parsedList.size() < jsonArray.length()) {
			throw new JSONException("当日分K数据记录解析不完整");
		}
		return parsedList;
	}
	
	/**
	 * 解析一系列记录
	 *
	 * @param jsonArray
	 * @param wareKey
	 * @return List
	 */
	private static List<SerializableMap> parseKLineRecords(JSONArray jsonArray, String wareKey) {
		// Each record is enriched with a previous close, change, change rate, name and compact
		// times. Bars are built in array order because each bar reads the close of the bar before
		// it.
		List<SerializableMap> cacheList = new ArrayList<SerializableMap>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				SerializableMap mMapInfo = new SerializableMap();
				Map<String, String> mMap = JsonUtil.parseMap(jsonArray.get(i).toString());

				// From the second record on, the previous close is the close of the bar built just
				// before. The first bar uses OPENPRICE from the ware's snapshot in stockInfoMap.
				if (i!=0) {
					mMap.put("YAVGPRICE", cacheList.get(i-1).getMap().get("CLOSEPRICE"));
				} else {
					mMap.put("YAVGPRICE", ATradeApp.stockInfoMap.get(ATradeApp.wareInfoMap.get(wareKey).get("KEY")).get("OPENPRICE"));
				}
				// 计算涨跌(涨跌额：本期结算价-前一期结算价)
				// 计算涨跌幅((涨跌值/前一期结算价)*100%)
				Double mRaiseLossTotal = DecimalMath.subtract2(
						NumberUtil.parseDoubleValue(mMap.get("CLOSEPRICE")),
						NumberUtil.parseDoubleValue(mMap.get("YAVGPRICE")));

				// RAISELOSS is CLOSEPRICE minus YAVGPRICE. A close of 105 against 100 gives 5.
				// UPRATE passes 5 and 100 to divide2 and formats the ratio with toPercentString.
				mMap.put("RAISELOSS", mRaiseLossTotal + "");

				mMap.put("UPRATE", DecimalMath
						.toPercentString(DecimalMath.divide2(
								NumberUtil.parseDoubleValue(mMap.get("RAISELOSS")),NumberUtil.parseDoubleValue(
										mMap.get("YAVGPRICE")))) + "");

				// Fields not computed for minute bars are filled with "0" so later readers always
				// find them.
				mMap.put("AVGPRICE", "0");
				mMap.put("ZCNUM", "0");

				mMap.put("WARENAME", ATradeApp.wareInfoMap.get(wareKey).get("WN"));
				mMap.put("COUNTDATE", mMap.get("HQTIME").split(" ")[0].replace("-",
						""));

				// All non-digits are stripped and the first twelve digits kept: date, hour and
				// minute. This is the form that mergeLocalKLineRecords and the overlap test
				// compare.
				mMap.put(
						"HQTIME",
						mMap.get("HQTIME").replaceAll("[^\\d]", "")
								.substring(0, 12));

				// The average fields start at "0". mergeDayKLine runs the moving-average passes
				// after parsing.
				mMap.put("AVG5", "0");
				mMap.put("AVG10", "0");
				mMap.put("AVG20", "0");
				mMap.put("AVG30", "0");

				mMapInfo.setMap(mMap);

				cacheList.add(mMapInfo);
			}
		} catch (JSONException e) {
			// Any exception ends the loop, and the bars built so far are returned.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheList;
	}

	/**
	 * 解析一系列数据记录
	 *
	 * @param parseArray
	 * @param originalListMap
	 * @param wareKey
	 * @return
	 */
	private static List<SerializableMap> mergeLocalKLineRecords(JSONArray parseArray,
			List<SerializableMap> originalListMap, String wareKey) {
		// Holds only the new bars. The cached list passed in as originalListMap is trimmed in
		// place, so the caller's list changes too.
		List<SerializableMap> cacheList = new ArrayList<SerializableMap>();

		// The caller makes sure the cached list is not empty, because reading its last element
		// needs at least one bar.
		SerializableMap locLastMap = originalListMap.get(originalListMap.size() - 1);

		AppLog.logDebug("KLineDatasUtils", "本地记录的最后一条记录时间:"
				+ locLastMap.getMap().toString());

		try {
			for (int i = 0; i < parseArray.length(); i++) {
				SerializableMap mMapInfo = new SerializableMap();
				Map<String, String> mMap = JsonUtil.parseMap(parseArray.get(i).toString());

				// Times are compared as twelve-digit numbers. An arriving 1029 against a local
				// last bar of 1030 (same date) is older and is skipped entirely.
				Boolean result = NumberUtil.parseDoubleValue(mMap.get("HQTIME").replaceAll(
						"[^\\d]", "").substring(0, 12)) < NumberUtil.parseDoubleValue(locLastMap.getMap()
						.get("HQTIME"));

				if (!result) {
					// An arriving bar with the same minute as the last cached bar replaces it. The
					// cached bar is removed, and the comparison moves to the bar before it.
					if (NumberUtil.parseDoubleValue(mMap.get("HQTIME").replaceAll(
							"[^\\d]", "").substring(0, 12)) == NumberUtil.parseDoubleValue(locLastMap
									.getMap().get("HQTIME"))) {

						// 做(交叉时间 = 源文件最后一条记录时间)的特殊处理
						AppLog.logDebug("KLineDatasUtils", "remove一条数据");
						if (originalListMap.size() > 0)
							originalListMap.remove(originalListMap.size() - 1);
						if (originalListMap.size() > 0)
							locLastMap = originalListMap.get(originalListMap.size() - 1);
					}

					// The branch is chosen by array index, not by the first accepted bar. If
					// record 0 was skipped as older, the next accepted bar takes the else branch
					// below.
					if (i == 0) {
						if (originalListMap.size() > 0) {
							// The first bar's previous close is the last cached bar left after any
							// removal. If none are left, the ware's snapshot OPENPRICE is used, as
							// in parseKLineRecords.
							mMap.put("YAVGPRICE", originalListMap.get(
									originalListMap.size() - 1).getMap()
									.get("CLOSEPRICE"));
						} else {
							mMap.put("YAVGPRICE", ATradeApp.stockInfoMap.get(
									ATradeApp.wareInfoMap.get(wareKey).get("KEY")).get(
									"OPENPRICE"));
						}
					} else {
						// The previous close comes from the last new bar once one or more are
						// built. Otherwise it comes from the last local bar, and from locLastMap
						// only when the local list has been emptied.
						mMap.put(
								"YAVGPRICE",
								(cacheList.size() > 0 ?
								// 1.
								// 临时存在的数据
										(cacheList.size() > 0 ? cacheList
												.get(cacheList.size() - 1)
												.getMap() :
										// 2.
										// 本地存在的数据
										(originalListMap.size() > 0 ? originalListMap
												.get(
														originalListMap
																.size() - 1)
												.getMap() :
										(locLastMap.getMap())))
										: (originalListMap.size() > 0 ?
										// 2.
										// 本地存在的数据
										(originalListMap.get(originalListMap
												.size() - 1).getMap())
												: (locLastMap.getMap()))).get("CLOSEPRICE"));
					}

					// 计算涨跌(涨跌额：本期结算价-前一期结算价)
					// 计算涨跌幅((涨跌值/前一期结算价)*100%)
					Double mRaiseLossTotal = DecimalMath.subtract2(
							NumberUtil.parseDoubleValue(mMap.get("CLOSEPRICE")),
							NumberUtil.parseDoubleValue(mMap.get("YAVGPRICE")));

					mMap.put("RAISELOSS", mRaiseLossTotal + "");

					mMap.put("UPRATE", DecimalMath
							.toPercentString(DecimalMath.divide2(
									NumberUtil
											.parseDoubleValue(mMap
													.get("RAISELOSS")),
									NumberUtil.parseDoubleValue(mMap.get("YAVGPRICE")))) + "");
					mMap.put("AVGPRICE", "0");
					mMap.put("ZCNUM", "0");

					mMap.put("WARENAME", ATradeApp.wareInfoMap.get(wareKey).get("WN"));
					// As in parseKLineRecords, COUNTDATE is taken before HQTIME is compacted,
					// which removes the space it splits on.
					mMap.put("COUNTDATE", mMap.get("HQTIME").split(" ")[0]
							.replace("-", ""));

					mMap.put(
							"HQTIME",
							mMap.get("HQTIME").replaceAll("[^\\d]", "")
									.substring(0, 12));

					mMap.put("AVG5", "0");
					mMap.put("AVG10", "0");
					mMap.put("AVG20", "0");
					mMap.put("AVG30", "0");

					mMapInfo.setMap(mMap);

					cacheList.add(mMapInfo);
				}
			}
		} catch (JSONException e) {
			// On an exception, the bars built so far are returned, and any removal already made in
			// the cached list stays.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheList;
	}

	/**
	 * 
	 * 合并最新记录 主要是判断是否为最新记录？或者是日K的新记录？（当天是否）
	 * 
	 * @param type K线类型(E:日K，F:周K，其他:月K)
	 * @param mMap 品种记录(含WAREID)
	 * @return List
	 */
	public static List<SerializableMap> buildKLineList(String type, Map<String, String> mMap) {
		// A working list is rebuilt from copies of the stored page bars. It is written back to
		// ATradeApp.pageListMap near the end.
		List<SerializableMap> cacheList = new ArrayList<SerializableMap>();
		try {
			// "E" builds day bars, "F" week bars, and any other type month bars.
			if ("E".equals(type)) {
				// 日K
				if (!"{}".equals(ATradeApp.pageListMap.toString())
						&& ATradeApp.pageListMap.get(mMap.get("WAREID")) != null) {
					// Each stored bar's entries are copied into a new HashMap, so the edits below
					// do not touch the maps held by the old page list.
					for (int i = 0; i < ATradeApp.pageListMap.get(mMap.get("WAREID"))
							.size(); i++) {
						SerializableMap mMapInfo = new SerializableMap();
						Map<String, String> mmm = new HashMap<String, String>();
						mmm.putAll(ATradeApp.pageListMap.get(mMap.get("WAREID")).get(i).getMap());
						mMapInfo.setMap(mmm);
						cacheList.add(mMapInfo);
					}
				}
				
				/** 品种交易日信息 */
				 String mTradeDayInfo = ATradeApp.cacheMapO.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("BID"));
				 // The trading date is the second comma-separated field of the cacheMapO value for
				 // the ware's BID.
				 String mCountDate = mTradeDayInfo.split(",")[1];
				 // 移除最后一条数据
				 if (cacheList.size() > 0
						&& cacheList.get(cacheList.size() - 1).getMap().get("COUNTDATE").equals(mCountDate)) {
						// A page bar that already carries today's COUNTDATE is removed, so the
						// live bar added below takes its place instead of duplicating the day.
						cacheList.remove(cacheList.size() - 1);
					}
				
				AppLog.logError("KLineDatasUtils", mCountDate + "当前品种交易日信息：" + mTradeDayInfo);
				SerializableMap mMapInfo = new SerializableMap();
				Map<String, String> mfff = new HashMap<String, String>();
				// The live bar starts as a copy of the ware's quote snapshot. Snapshot keys are
				// then mapped onto bar keys: COUNTMONEY to CONTMONEY, NEWPRICE to CLOSEPRICE,
				// HODENUM to HOLDNUM.
				mfff.putAll(ATradeApp.stockInfoMap.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("KEY")));
				// When OPENPRICE parses to 0.0, no live bar is added and the list holds only the
				// page bars.
				if (NumberUtil.parseDoubleValue(mfff.get("OPENPRICE")) != 0.0) {
					mfff.put("CONTMONEY", mfff.get("COUNTMONEY"));
					mfff.put("CLOSEPRICE", mfff.get("NEWPRICE"));
					mfff.put("COUNTDATE", mCountDate);

					if (cacheList.size() > 0) {
						// The previous close is the last remaining page bar's close. With no page
						// bars, the live bar's own OPENPRICE is used.
						mfff.put("YAVGPRICE", cacheList.get(cacheList.size() - 1).getMap().get("CLOSEPRICE"));
					} else {
						mfff.put("YAVGPRICE", mfff.get("OPENPRICE"));
					}
					mfff.put("HOLDNUM", mfff.get("HODENUM"));
					// 计算涨跌(涨跌额：本期结算价-前一期结算价)
					// 计算涨跌幅((涨跌值/前一期结算价)*100%)
					Double mRaiseLossTotal = DecimalMath.subtract2(
							NumberUtil.parseDoubleValue(mfff.get("CLOSEPRICE")),
							NumberUtil.parseDoubleValue(mfff.get("YAVGPRICE")));

					mfff.put("RAISELOSS", mRaiseLossTotal + "");

					mfff.put("UPRATE",
							DecimalMath.toPercentString(DecimalMath.divide2(
									NumberUtil.parseDoubleValue(mfff.get("RAISELOSS")),
									NumberUtil.parseDoubleValue(mfff.get("YAVGPRICE")))) + "");

					mfff.put("AVGPRICE", "0");
					mfff.put("ZCNUM", "0");

					// A day bar's HQTIME is just the trading date, the same as its COUNTDATE.
					mfff.put("HQTIME", mCountDate);
					AppLog.logError("KLineDatasUtils", "最后一条记录："+mfff.toString());
					mMapInfo.setMap(mfff);
					cacheList.add(mMapInfo);
				}
			} else if ("F".equals(type)) {
				// 周K
				if (!"{}".equals(ATradeApp.pageListMap.toString())
						&& ATradeApp.pageListMap.get(mMap.get("WAREID")) != null) {
					for (int i = 0; i < ATradeApp.pageListMap.get(mMap.get("WAREID")).size(); i++) {
						SerializableMap mMapInfo = new SerializableMap();
						Map<String, String> mmm = new HashMap<String, String>();
						mmm.putAll(ATradeApp.pageListMap.get(mMap.get("WAREID")).get(i).getMap());
						mMapInfo.setMap(mmm);
						cacheList.add(mMapInfo);
					}
				}
				/** 查询到的最后一条记录日期 */
				String lastCountDate = cacheList.size() > 0 ? cacheList.get(cacheList.size() - 1).getMap().get("HQTIME") : "";
				AppLog.logError("KLineDatasUtils",
						"当前响应的最后一条记录日期：" + lastCountDate);
				String mTradeDayInfo = ATradeApp.cacheMapO.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("BID"));
				String tradeDate = mTradeDayInfo.split(",")[1];
				AppLog.logError("KLineDatasUtils",
						"当前品种交易日信息：" + tradeDate);
				// In the same week, the last page bar is replaced by a merged bar. Otherwise a new
				// bar is appended.
				if (cacheList.size() > 0 && DateUtils.isSameWeek(lastCountDate, tradeDate)) {
					// 同周
					// 处理最后一条数据
					SerializableMap mMapInfo = new SerializableMap();
					Map<String, String> mLastMap = cacheList.get(cacheList.size() - 1).getMap();
					Map<String, String> mmm = new HashMap<String, String>();
					mmm.putAll(ATradeApp.stockInfoMap.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("KEY")));
					// The merged bar keeps the page bar's open and takes the higher high and the
					// lower low. A page high of 12 against a live high of 11.5 keeps 12.
					if ( NumberUtil.parseDoubleValue(mmm.get("OPENPRICE")) != 0.0) {
						// 开盘价
						mmm.put("OPENPRICE", mLastMap.get("OPENPRICE"));
						// 总成交额
						mmm.put("CONTMONEY", mmm.get("COUNTMONEY"));
						// 最高价
						if (NumberUtil.parseDoubleValue(mmm.get("HIGHPRICE")) < NumberUtil.parseDoubleValue(mLastMap
								.get("HIGHPRICE"))) {
							mmm.put("HIGHPRICE", mLastMap.get("HIGHPRICE"));
						} else {
							mmm.put("HIGHPRICE", mmm.get("HIGHPRICE"));
						}
						// 最低价
						if (NumberUtil.parseDoubleValue(mmm.get("LOWPRICE")) < NumberUtil
								.parseDoubleValue(mLastMap.get("LOWPRICE"))) {
							mmm.put("LOWPRICE", mmm.get("LOWPRICE"));
						} else {
							mmm.put("LOWPRICE", mLastMap.get("LOWPRICE"));
						}
						/** 增加逻辑上针对上周的成交数量与成交金额的累加 汇总在此处 */
						if (mLastMap.containsKey("LAST_CONTNUM")) {
							// LAST_CONTNUM on the page bar is carried over and added to the live
							// volume. 300 plus a live CONTNUM of 50 stores 350.
							mmm.put("LAST_CONTNUM", mLastMap.get("LAST_CONTNUM"));
							int m = Integer.parseInt(mmm.get("CONTNUM"));
							mmm.put("CONTNUM",(Integer.parseInt(mLastMap.get("LAST_CONTNUM")) + m) + "");
						}
						if (mLastMap.containsKey("LAST_CONTMONEY")) {
							mmm.put("LAST_CONTMONEY", mLastMap.get("LAST_CONTMONEY"));
							// The turnover is added the same way, as floats, from LAST_CONTMONEY
							// and the live COUNTMONEY.
							float m = Float.parseFloat(mmm.get("COUNTMONEY"));
							mmm.put("CONTMONEY", (Float.parseFloat(mLastMap.get("LAST_CONTMONEY")) + m) + "");
						}
						// 最新价
						mmm.put("CLOSEPRICE",mmm.get("NEWPRICE"));
						mmm.put("COUNTDATE", tradeDate);

						// The bar being replaced is the last one, so the previous close comes from
						// the bar before it. With a single bar, the snapshot's SETPRICE is used.
						if (cacheList.size() > 1) {
							mmm.put("YAVGPRICE", cacheList
									.get(cacheList.size() - 2).getMap()
									.get("CLOSEPRICE"));
						} else {
							mmm.put("YAVGPRICE", mmm.get("SETPRICE"));
						}
						mmm.put("HOLDNUM", mmm.get("HODENUM"));

						// 计算涨跌(涨跌额：本期结算价-前一期结算价)
						// 计算涨跌幅((涨跌值/前一期结算价)*100%)
						Double mRaiseLossTotal = DecimalMath.subtract2(
								NumberUtil.parseDoubleValue(mmm.get("CLOSEPRICE")),
								NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")));
						mmm.put("RAISELOSS", mRaiseLossTotal + "");

						mmm.put("UPRATE",
								DecimalMath.toPercentString(DecimalMath.divide2(
										NumberUtil.parseDoubleValue(mmm.get("RAISELOSS")),
										NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")))) + "");

						mmm.put("AVGPRICE", "0");
						mmm.put("ZCNUM", "0");

						mmm.put("HQTIME", tradeDate);
						AppLog.logError("KLineDatasUtils", "最后一条记录："+mmm.toString());
						mMapInfo.setMap(mmm);
						// The old current-week bar is removed before the merged one is appended,
						// so the bar count stays the same.
						cacheList.remove(cacheList.size() - 1);
						cacheList.add(mMapInfo);
					}
				} else {
					// 不同周
					SerializableMap mMapInfo = new SerializableMap();
					// 创建一新记录
					Map<String, String> mmm = new HashMap<String, String>();
					// A new week bar is built from the snapshot alone, with nothing merged from
					// the page bars.
					mmm.putAll(ATradeApp.stockInfoMap.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("KEY")));

					if ( NumberUtil.parseDoubleValue(mmm.get("OPENPRICE")) != 0.0) {
						mmm.put("CONTNUM", (Integer.parseInt(mmm.get("CONTNUM"))) + "");
						mmm.put("CONTMONEY", (Float.parseFloat(mmm.get("CONTMONEY"))) + "");
						// 总成交额
						mmm.put("CONTMONEY", mmm.get("COUNTMONEY"));
						// 最新价
						mmm.put("CLOSEPRICE",mmm.get("NEWPRICE"));
						mmm.put("COUNTDATE", tradeDate);
						// The previous close is the last page bar's close. With no page bars,
						// SETPRICE is used.
						if (cacheList.size() > 0) {
							mmm.put("YAVGPRICE", cacheList.get(cacheList.size() - 1).getMap().get("CLOSEPRICE"));
						} else {
							mmm.put("YAVGPRICE", mmm.get("SETPRICE"));
						}
						mmm.put("HOLDNUM",mmm.get("HODENUM"));
						// 计算涨跌(涨跌额：本期结算价-前一期结算价)
						// 计算涨跌幅((涨跌值/前一期结算价)*100%)
						Double mRaiseLossTotal = DecimalMath.subtract2(
								NumberUtil.parseDoubleValue(mmm.get("CLOSEPRICE")),
								NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")));
						mmm.put("RAISELOSS", mRaiseLossTotal + "");
						mmm.put("UPRATE",
								DecimalMath.toPercentString(DecimalMath.divide2(
										NumberUtil.parseDoubleValue(mmm.get("RAISELOSS")),
										NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")))) + "");
						mmm.put("AVGPRICE", "0");
						mmm.put("ZCNUM", "0");
						mmm.put("HQTIME", tradeDate);
						AppLog.logError("KLineDatasUtils", "最后一条记录："+mmm.toString());
						mMapInfo.setMap(mmm);
						cacheList.add(mMapInfo);
					}
				}
			} else {
				// 月K
				if (!"{}".equals(ATradeApp.pageListMap.toString())
						&& ATradeApp.pageListMap.get(mMap.get("WAREID")) != null) {
					for (int i = 0; i < ATradeApp.pageListMap.get(mMap.get("WAREID"))
							.size(); i++) {
						SerializableMap mMapInfo = new SerializableMap();
						Map<String, String> mmm = new HashMap<String, String>();
						mmm.putAll(ATradeApp.pageListMap.get(mMap.get("WAREID")).get(i).getMap());
						mMapInfo.setMap(mmm);
						cacheList.add(mMapInfo);
					}
				}
				/** 查询到的最后一条记录日期 */
				String lastCountDate = cacheList.size() > 0 ? cacheList.get(cacheList.size() - 1).getMap().get("HQTIME") : "";
				AppLog.logError("KLineDatasUtils",
						"当前响应的最后一条记录日期：" + lastCountDate);
				String mTradeDayInfo = ATradeApp.cacheMapO.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("BID"));
				String tradeDate = mTradeDayInfo.split(",")[1];

				AppLog.logError("KLineDatasUtils",
						"当前品种交易日信息：" + tradeDate);
				// The month branch works like the week branch, but isSameMonth decides whether the
				// last bar is merged or a new bar is appended.
				if (cacheList.size() > 0 && DateUtils.isSameMonth(lastCountDate, tradeDate)) {
					SerializableMap mMapInfo = new SerializableMap();
					// 处理最后一条数据
					Map<String, String> mLastMap = cacheList.get(cacheList.size() - 1).getMap();
					Map<String, String> mmm = new HashMap<String, String>();
					mmm.putAll(ATradeApp.stockInfoMap.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("KEY")));
					// The merged month bar keeps the stored open and takes the higher high and the
					// lower low, as in the week case.
					if ( NumberUtil.parseDoubleValue(mmm.get("OPENPRICE")) != 0.0) {
							// 开盘价
							mmm.put("OPENPRICE", mLastMap.get("OPENPRICE"));
							// 最高价
							if ( NumberUtil.parseDoubleValue(mmm.get("HIGHPRICE")) < NumberUtil.parseDoubleValue(mLastMap
									.get("HIGHPRICE"))) {
								mmm.put("HIGHPRICE", mLastMap.get("HIGHPRICE"));
							} else {
								mmm.put("HIGHPRICE", mmm.get("HIGHPRICE"));
							}
							// 最低价
							if ( NumberUtil.parseDoubleValue(mmm.get("LOWPRICE")) < NumberUtil
									.parseDoubleValue(mLastMap.get("LOWPRICE"))) {
								mmm.put("LOWPRICE", mmm.get("LOWPRICE"));
							} else {
								mmm.put("LOWPRICE", mLastMap.get("LOWPRICE"));
							}
							/** 增加逻辑上针对上月的成交数量与成交金额的累加 汇总在此处 */
							if (mLastMap.containsKey("LAST_CONTNUM")) {
								// LAST_CONTNUM from the stored month bar is added to the live
								// CONTNUM, and the carried value is kept on the new bar.
								mmm.put("LAST_CONTNUM", mLastMap.get("LAST_CONTNUM"));
								int m = Integer.parseInt(mmm.get("CONTNUM"));
								mmm.put("CONTNUM",
										(Integer.parseInt(mLastMap
												.get("LAST_CONTNUM")) + m) + "");
							}
							if (mLastMap.containsKey("LAST_CONTMONEY")) {
								mmm.put("LAST_CONTMONEY", mLastMap
										.get("LAST_CONTMONEY"));
								float m = Float.parseFloat(mmm.get("COUNTMONEY"));
								mmm.put("CONTMONEY",
										(Float.parseFloat(mLastMap
												.get("LAST_CONTMONEY")) + m)
												+ "");
							}
							// 最新价
							mmm.put("CLOSEPRICE",mmm.get("NEWPRICE"));
							mmm.put("COUNTDATE", tradeDate);
							// The previous close is the close of the bar before the one being
							// replaced. With a single bar, SETPRICE is used.
							if (cacheList.size() > 1) {
								mmm.put("YAVGPRICE", cacheList
										.get(cacheList.size() - 2).getMap()
										.get("CLOSEPRICE"));
							} else {
								mmm.put("YAVGPRICE", mmm.get("SETPRICE"));
							}
							mmm.put("HOLDNUM", mmm.get("HODENUM"));

							// 计算涨跌(涨跌额：本期结算价-前一期结算价)
							// 计算涨跌幅((涨跌值/前一期结算价)*100%)
							Double mRaiseLossTotal = DecimalMath.subtract2(
									NumberUtil.parseDoubleValue(mmm.get("CLOSEPRICE")),
									NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")));

							mmm.put("RAISELOSS", mRaiseLossTotal + "");

							mmm.put("UPRATE",
									DecimalMath.toPercentString(DecimalMath.divide2(
											NumberUtil.parseDoubleValue(mmm.get("RAISELOSS")),
											NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")))) + "");

							mmm.put("AVGPRICE", "0");
							mmm.put("ZCNUM", "0");

							mmm.put("HQTIME", tradeDate);
							AppLog.logError("KLineDatasUtils", "最后一条记录："+mmm.toString());
							mMapInfo.setMap(mmm);
							// The stored current-month bar is swapped for the merged one.
							cacheList.remove(cacheList.size() - 1);
							cacheList.add(mMapInfo);
					}
				} else {
					// 不同月
					SerializableMap mMapInfo = new SerializableMap();
					// 创建一新记录
					Map<String, String> mmm = new HashMap<String, String>();
					mmm.putAll(ATradeApp.stockInfoMap.get(ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("KEY")));

					// This test compares text, so only an OPENPRICE of exactly "0" adds no bar.
					// Both dates come from ATradeApp.sessionKeyQ with dashes removed.
					if ( !mmm.get("OPENPRICE").equals("0")) {
						// 总成交额
						mmm.put("CONTMONEY", mmm.get("COUNTMONEY"));
						// 最新价
						mmm.put("CLOSEPRICE",mmm.get("NEWPRICE"));
						mmm.put("COUNTDATE", ATradeApp.sessionKeyQ.replace("-", ""));
						if (cacheList.size() > 0) {
							mmm.put("YAVGPRICE", cacheList.get(cacheList.size() - 1).getMap().get("CLOSEPRICE"));
						} else {
							mmm.put("YAVGPRICE", mmm.get("SETPRICE"));
						}
						mmm.put("HOLDNUM", mmm.get("HODENUM"));
						// 计算涨跌(涨跌额：本期结算价-前一期结算价)
						// 计算涨跌幅((涨跌值/前一期结算价)*100%)
						Double mRaiseLossTotal = DecimalMath.subtract2(
								NumberUtil.parseDoubleValue(mmm.get("CLOSEPRICE")),
								NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")));

						mmm.put("RAISELOSS", mRaiseLossTotal + "");

						mmm.put("UPRATE",
								DecimalMath.toPercentString(DecimalMath.divide2(
										NumberUtil.parseDoubleValue(mmm.get("RAISELOSS")),
										NumberUtil.parseDoubleValue(mmm.get("YAVGPRICE")))) + "");
						mmm.put("AVGPRICE", "0");
						mmm.put("ZCNUM", "0");
						mmm.put("HQTIME", ATradeApp.sessionKeyQ.replace("-", ""));
						AppLog.logError("KLineDatasUtils", "最后一条记录："+mmm.toString());
						mMapInfo.setMap(mmm);
						cacheList.add(mMapInfo);
					}
				}
			}

			/** 当前记录已确定，保存本地记录 */
			if (ATradeApp.pageListMap.containsKey(mMap.get("WAREID"))) {
				ATradeApp.pageListMap.remove(mMap.get("WAREID"));
			}
			
			ATradeApp.pageListMap.put(mMap.get("WAREID"), cacheList);
			// 计算MA5、MA10、MA20、MA30（品种信息缺失时抛出异常）
			ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
			ATradeApp.pageListMap.put(
					mMap.get("WAREID"),
					MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(mMap.get("WAREID")), 5));
			ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
			ATradeApp.pageListMap.put(
					mMap.get("WAREID"),
					MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(mMap.get("WAREID")), 10));
			ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
			ATradeApp.pageListMap.put(
					mMap.get("WAREID"),
					MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(mMap.get("WAREID")), 20));
			ATradeApp.wareInfoMap.get(mMap.get("WAREID")).get("CP");
			ATradeApp.pageListMap.put(
					mMap.get("WAREID"),
					MovingAverage.calculateMovingAverage(ATradeApp.pageListMap.get(mMap.get("WAREID")), 30));
		} catch (Exception e) {
			// Any exception is logged, and the method returns whatever the shared map holds at
			// that point. That may be the previous list, or a list without averages.
			e.printStackTrace();

			AppLog.logError("KLineDatasUtils", "解析日K到JSON时发生异常："
					+ e.getMessage());
		}
		// The result is read from the shared map, not from cacheList.
		return ATradeApp.pageListMap.get(mMap.get("WAREID"));
	}
}
