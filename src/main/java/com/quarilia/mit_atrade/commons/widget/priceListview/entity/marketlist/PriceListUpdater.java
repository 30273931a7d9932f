/*
 * Applies pushed quotes to the shared market list and sets per-column text colours on each updated
 * row. updatePrices finds each pushed ware through wareIdIndex and puts the pushed fields in
 * place, keeping the stored name. It then chooses each column's text colour from the refresh mode
 * in the field definitions and merges arrival times into updateTimes. removeWare resets a row's
 * colours and drops its time. Both methods read the registry's level-one and level-two name lists.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情表格的推送刷新类
 */
public final class PriceListUpdater extends MarketListBase {
	
	/**构造函数*/
	public PriceListUpdater (List<Map<String, String>> data) {
		super(data);
	}

	/** 获取表格标题 */
	@Override
	protected final List<String> getTitles() {
		return ATradeApp.patternRegistry.getLevelTwoNames();
	}
	
	/** 获取表格字段定义 */
	@Override
	protected final List<String> getFieldDefs() {
		return ATradeApp.patternRegistry.getLevelOneNames();
	}
	
	/** 更新推送行情 */
	@Override
	public final void updatePrices(List<SerializableMap> pushData) {
		if(!CollectionUtils.isEmpty(pushData)) {
			//刷新行情
			HashMap<String, Long> updateTime = new HashMap<String, Long>();
			for(int i = 0; i < pushData.size(); i++) {
				Map<String, String> map = pushData.get(i).getMap();
				String wareID = map.get("WAREID");
				//记录推送到达时间
                updateTime.put(wareID, System.currentTimeMillis());
				// Unknown or unindexed wares are only logged; the pushed map stays unchanged and
				// no row moves.
				if(CollectionUtils.isEmpty(marketList) || !wareIdIndex.containsKey(wareID)) {
					AppLog.logInfo("EntyMarketList", "mWareIDPosition:" + wareIdIndex + ";wareID:" + wareID);
					AppLog.logInfo("EntyMarketList", "本地数据为空====>" + marketList + "==或没有找到索引中存在改品种==>" + wareID);
                    //本地没有数据则不刷新
				} else {
					//获取商品对应的索引
					int position = wareIdIndex.get(wareID);
					EntyMarket m = marketList.get(position);
					// Removing and re-adding at the same index leaves the row's position, and so
					// its wareIdIndex entry, unchanged.
					marketList.remove(position);
					List<String> titles = ATradeApp.patternRegistry.getLevelTwoNames();			//表格标题
					List<String> fieldDefs  = ATradeApp.patternRegistry.getLevelOneNames();	    //表格定义
					// The old values stay here for comparison, while the row's data becomes the
					// pushed map, which also gets the stored name.
					Map<String, String> data = m.getData();				//字段
					map.put("WARENAME", data.get("WARENAME"));			//默认加入商品名称
					m.setData(map);
					
					//各字段文字颜色
					Map<String, Integer> textColors = m.getTextColors();
					
					//字段定义每三项一组：首项为字段名，第三项为刷新方式
					for(int j = 0; j < titles.size(); j++) {
						//获取推送定义
						String gotUpd = fieldDefs.get(j * 3 + 2);
						// fieldDefs must hold at least three entries per title, or get throws
						// IndexOutOfBoundsException; with two titles, j=1 reads entries 3 and 5.
						String tv1 = map.get(fieldDefs.get(j * 3));			//新推送的字段值
						String tv2 = data.get(fieldDefs.get(j * 3));	//本地旧的字段值
						// Mode 1 compares this field's new and old values, mode 2 is always
						// yellow, and mode 3 follows the change in NEWPRICE. Any other mode leaves
						// the colour as it was.
						if("1".equals(gotUpd)) {
							int color = CommonUtils.compareColor(tv1, tv2);
							textColors.put(fieldDefs.get(j * 3), color);			//改品种文字颜色
						} else if("2".equals(gotUpd)) {
							textColors.put(fieldDefs.get(j * 3), CommonUtils.COLOR_YELLOW);		//改品种文字颜色
						} else if("3".equals(gotUpd)) {
							int color = comparePrice(map.get("NEWPRICE"), data.get("NEWPRICE"));
							textColors.put(fieldDefs.get(j * 3), color);				//按最新价比较的文字颜色
						}
					}
					//写回颜色
					m.setTextColors(textColors);
					
					marketList.add(position, m);
				}
			}
			if(updateTimes == null) {
				updateTimes = new HashMap<String, Long>();
			}
			//更新行情刷新时间
			updateTimes.putAll(updateTime);
		} else {
			AppLog.logError("EntyMarketList", "推送接受数据异常为空=======>" + pushData);
		}
	}

	@Override
	public final boolean removeWare(String wareName) {
		boolean isHasServer = false;
		// The key is looked up in the same wareIdIndex that updatePrices keys by WAREID; a miss
		// logs and returns false.
		if(CollectionUtils.isEmpty(marketList) || !wareIdIndex.containsKey(wareName)) {
			isHasServer = false;
			AppLog.logInfo("EntyMarketList", "本地数据为空====>" + marketList + "==或没有找到索引中存在改品种==>" + wareName);
		} else {
			//获取商品对应的索引
			int position = wareIdIndex.get(wareName);
            EntyMarket m = marketList.get(position);
            //设定价
            String price = m.getData().get("SETPRICE");
            // Every mode-3 column is reset to this one colour, which compares the current NEWPRICE
            // with the row's SETPRICE.
            int color4 = CommonUtils.compareColor(m.getData().get("NEWPRICE"), price);
            
            List<String> titles = ATradeApp.patternRegistry.getLevelTwoNames();			//表格标题
            List<String> fieldDefs  = ATradeApp.patternRegistry.getLevelOneNames();	    //表格定义
			//恢复各字段的颜色
			for(int j = 0; j < titles.size(); j ++) {
				String gotUpd = fieldDefs.get(j * 3 + 2);
				if("1".equals(gotUpd)){
					marketList.get(position).getTextColors().put(fieldDefs.get(j * 3), CommonUtils.COLOR_WHITE);
				} else if("3".equals(gotUpd)) {
					marketList.get(position).getTextColors().put(fieldDefs.get(j * 3), color4);
				}
				// Every column's background goes back to the page default, whatever its mode.
				marketList.get(position).getBackgroundColors().put(fieldDefs.get(j * 3), CommonUtils.COLOR_PAGE_DEFAULT);
			}
			isHasServer = true;
			updateTimes.remove(wareName);
		}
		return isHasServer;
	}
	
	
}
