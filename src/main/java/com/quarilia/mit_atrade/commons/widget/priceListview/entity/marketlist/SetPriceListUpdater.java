/*
 * Applies pushed quotes to the shared market list like the plain updater, but colours cell
 * backgrounds by comparing prices with the pushed SETPRICE, using the registry's level-three and
 * level-four name lists. updatePrices changes a column's colours only when its value moved, so an
 * earlier highlight stays until the next change. removeWare clears backgrounds and restores text
 * colours measured against the row's stored SETPRICE. Each method records or drops arrival times
 * in updateTimes.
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
 * 按设定价着色的行情表格推送刷新类
 */
public final class SetPriceListUpdater extends MarketListBase {
	
	/**构造函数*/
	public SetPriceListUpdater (List<Map<String, String>> data) {
		super(data);
	}

	/**获取表格标题*/
	@Override
	protected final List<String> getTitles() {
		return ATradeApp.patternRegistry.getLevelFourNames();
	}
	
	/** 获取表格字段定义 */
	@Override
	protected final List<String> getFieldDefs() {
		return ATradeApp.patternRegistry.getLevelThreeNames();
	}
	
	/** 更新推送行情 */
	@Override
	public final void updatePrices(List<SerializableMap> pushData) {
		if(!CollectionUtils.isEmpty(pushData)) {

			//刷新行情
			HashMap<String, Long> updateTime = new HashMap<String, Long>();
			for(int i = 0; i < pushData.size(); i++) {
				Map<String, String> map = pushData.get(i).getMap();
				// Read from each push, not from the stored row, so colours compare against the
				// latest pushed set price.
				String setPrice = map.get("SETPRICE");		//设定价
				String wareID = map.get("WAREID");
				//记录推送到达时间
                updateTime.put(wareID, System.currentTimeMillis());
				if(CollectionUtils.isEmpty(marketList) || !wareIdIndex.containsKey(wareID)) {
					AppLog.logInfo("EntyMarketList", "mWareIDPosition:" + wareIdIndex + ";wareID:" + wareID);
					AppLog.logInfo("EntyMarketList", "本地数据为空====>" + marketList + "==或没有找到索引中存在改品种==>" + wareID);
                    //本地没有数据则不刷新
				} else {
					//获取商品对应的索引
					int position = wareIdIndex.get(wareID);
					EntyMarket m = marketList.get(position);
					// Removal and re-insertion at the same index keep the row's place and its
					// wareIdIndex entry valid.
					marketList.remove(position);
					List<String> titles = ATradeApp.patternRegistry.getLevelFourNames();			//表格标题
					List<String> fieldDefs  = ATradeApp.patternRegistry.getLevelThreeNames();		//表格定义
					Map<String, String> data = m.getData();				//字段
					// The pushed map is changed here to carry the stored name and then becomes the
					// row's data; data keeps the old values for comparison.
					map.put("WARENAME", data.get("WARENAME"));			//默认加入商品名称
					m.setData(map);
					
					//各字段背景色与文字颜色
					Map<String, Integer> bgColors = m.getBackgroundColors();
					Map<String, Integer> textColors = m.getTextColors();
					
					//字段定义每三项一组：首项为字段名，第三项为刷新方式
					for(int j = 0; j < titles.size(); j++) {
						//获取推送定义
						String gotUpd = fieldDefs.get(j * 3 + 2);
						// Needs three fieldDefs entries per title: for title j the name sits at 3j
						// and the mode at 3j+2.
						String tv1 = map.get(fieldDefs.get(j * 3));			//新推送的字段值
						String tv2 = data.get(fieldDefs.get(j * 3));	//本地旧的字段值
						if("1".equals(gotUpd)) {
							// When the value is unchanged, both colours keep their previous state,
							// so a highlight lasts until the field moves again.
							if(!isPriceEqual(tv1, tv2)) {		//与旧数据不同，才刷新
								int color = comparePrice(map.get(fieldDefs.get(j * 3)), setPrice);
								bgColors.put(fieldDefs.get(j * 3), color);		//背景色
								textColors.put(fieldDefs.get(j * 3), CommonUtils.COLOR_WHITE);
							}
						} else if("2".equals(gotUpd)) {
							if(!isPriceEqual(tv1, tv2)) {
								// Mode 2 marks a changed value with the select background but sets
								// yellow text on every push.
								bgColors.put(fieldDefs.get(j * 3), CommonUtils.COLOR_SELECT);
							}
							textColors.put(fieldDefs.get(j * 3), CommonUtils.COLOR_YELLOW);		//改品种文字颜色
						} else if("3".equals(gotUpd)) {
                            String tv5 = map.get("NEWPRICE");
                            String tv6 = data.get("NEWPRICE");
							// Mode-3 columns react to NEWPRICE rather than their own value and are
							// coloured by NEWPRICE against the set price.
							if(!isPriceEqual(tv5, tv6)) {				//与旧数据不同，才刷新
								int color = comparePrice(tv5, setPrice);
								bgColors.put(fieldDefs.get(j * 3), color);				//按最新价比较的背景色
                                textColors.put(fieldDefs.get(j * 3), CommonUtils.COLOR_WHITE);		//改品种文字颜色
							}
						} else {
							//其他字段恢复默认背景色
							bgColors.put(fieldDefs.get(j * 3), CommonUtils.COLOR_PAGE_DEFAULT);
						}
					}
					//写回颜色
					m.setTextColors(textColors);
					m.setBackgroundColors(bgColors);
					marketList.add(position, m);
				}
			}
			if(this.updateTimes == null) {
				updateTimes = new HashMap<>();
			}
			//更新行情刷新时间
			updateTimes.putAll(updateTime);
		} else {
			AppLog.logError("EntyMarketList", "推送接受数据异常为空=======>" + pushData);
		}
	}

	/**恢复商品各字段的颜色并移除其刷新时间*/
	@Override
	public final boolean removeWare(String wareName) {
		boolean isHasServer = false;
		// Keyed by the same index as WAREID in updatePrices; a miss logs and returns false without
		// touching updateTimes.
		if(CollectionUtils.isEmpty(marketList) || !wareIdIndex.containsKey(wareName)) {
			isHasServer = false;
			AppLog.logInfo("EntyMarketList", "本地数据为空====>" + marketList + "==或没有找到索引中存在改品种==>" + wareName);
		} else {
			//获取商品对应的索引
			int position = wareIdIndex.get(wareName);
            EntyMarket m = marketList.get(position);
            //设定价
            String price = m.getData().get("SETPRICE");
            // Every mode-3 column shares this text colour, which compares NEWPRICE with the row's
            // SETPRICE.
            int color4 = CommonUtils.compareColor(m.getData().get("NEWPRICE"), price);
            
            List<String> titles = ATradeApp.patternRegistry.getLevelFourNames();			//表格标题
            List<String> fieldDefs  = ATradeApp.patternRegistry.getLevelThreeNames();		//表格定义
			//恢复各字段的颜色
			for(int j = 0; j < titles.size(); j ++) {
				String gotUpd = fieldDefs.get(j * 3 + 2);
				if("1".equals(gotUpd)){
                    // Mode-1 text colour compares each column's own stored value with SETPRICE,
                    // instead of the white used by the plain updater.
                    int color = CommonUtils.compareColor(marketList.get(position).getData().get(fieldDefs.get(j * 3)), price);
                    marketList.get(position).getTextColors().put(fieldDefs.get(j * 3), color);
				} else if("3".equals(gotUpd)) {
                    marketList.get(position).getTextColors().put(fieldDefs.get(j * 3), color4);
				}
                // Backgrounds go back to the page default for every column, which clears
                // highlights left by updatePrices.
                marketList.get(position).getBackgroundColors().put(fieldDefs.get(j * 3), CommonUtils.COLOR_PAGE_DEFAULT);
			}
			isHasServer = true;
			updateTimes.remove(wareName);
		}
		return isHasServer;
	}


}
