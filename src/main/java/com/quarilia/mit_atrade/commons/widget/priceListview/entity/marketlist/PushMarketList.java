/*
 * Applies pushed price updates to the list built by MarketListBase, with titles from the
 * registry's level-two names and field definitions from its level-one names. updatePrices puts in
 * each pushed ware's new values and, for fields whose value changed, sets a background colour that
 * marks the change. removeWare leaves the row in place but clears those marks and restores the
 * text colours. Both find rows through wareIdIndex, so they need the base class's index to match
 * marketList's order, and both record or drop entries in updateTimes.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送接受数据的品种列表
 */
public final class PushMarketList extends MarketListBase {

    /**
     * 构造方法
     *
     * @param marketsMaps 品种列表源
     */
    public PushMarketList(List<Map<String, String>> marketsMaps) {
        super(marketsMaps);
    }

    @Override
    protected final List<String> getTitles() {
        return ATradeApp.patternRegistry.getLevelTwoNames();
    }

    @Override
    protected final List<String> getFieldDefs() {
        return ATradeApp.patternRegistry.getLevelOneNames();
    }

    @Override
    public final void updatePrices(List<SerializableMap> datas) {
        // 更新最新价
        if (!CollectionUtils.isEmpty(datas)) {
            // Collects a timestamp for every pushed WAREID, including ones not in the list, and
            // merges them into updateTimes only after all pushes are applied.
            Map<String, Long> wareDatas = new HashMap<>();
            for (int i = 0; i < datas.size(); i++) {
                EntyMarket entyMarket;
                Map<String, String> data = datas.get(i).getMap();
                String setPrice = data.get("SETPRICE");
                String wareID = data.get("WAREID");// 品种ID
                wareDatas.put(wareID, System.currentTimeMillis());
                // 更新全部行情数字数据对象
                if (!CollectionUtils.isEmpty(marketList) && wareIdIndex.containsKey(wareID)) {
                    int postion = wareIdIndex.get(wareID);
                    entyMarket = marketList.get(postion);
                    // Removing the row and adding it back at the same position keeps every index
                    // entry valid, because the same row object returns to its slot.
                    marketList.remove(postion);
                    List<String> titles = ATradeApp.patternRegistry.getLevelTwoNames();
                    List<String> fieldDefs = ATradeApp.patternRegistry.getLevelOneNames();
                    Map<String, String> dataold = entyMarket.getData();
                    // The pushed map becomes the row's data and has the previous WARENAME written
                    // into it, so the name survives pushes that leave it out.
                    data.put("WARENAME", dataold.get("WARENAME")); // 推送数据沿用原有品名
                    entyMarket.setData(data);
                    // The colour maps are edited in place and colours for unchanged values are
                    // kept, so a change mark stays until a later change or removeWare resets it.
                    Map<String, Integer> backgroundColorMaps = entyMarket.getBackgroundColors();
                    Map<String, Integer> colorMaps = entyMarket.getTextColors();
                    // 获取字段定义的集合，根据ID对比
                    for (int col = 0; col < titles.size(); col++) {
                        // 绘制是否特殊颜色
                        String isSpecialColorString = fieldDefs.get(col * 3 + 2);
                        String wareDatas_new = data.get(fieldDefs.get(col * 3));
                        String wareDatas_old = dataold.get(fieldDefs.get(col * 3));
                        // Mode "1": a changed value gets a background from comparePrice against
                        // SETPRICE and white text. For example, old "10", new "10.5" and SETPRICE
                        // "10" give a red background.
                        if ("1".equals(isSpecialColorString)) {
                            if (!isPriceEqual(wareDatas_new, wareDatas_old)) {
                                int color_cuu = comparePrice(data.get(fieldDefs.get(col * 3)), setPrice);
                                backgroundColorMaps.put(fieldDefs.get(col * 3), color_cuu);
                                colorMaps.put(fieldDefs.get(col * 3), CommonUtils.COLOR_WHITE);
                            }
                        } else if ("2".equals(isSpecialColorString)) {
                            // Mode "2" marks a change with COLOR_SELECT and keeps yellow text
                            // whether or not the value changed.
                            if (!isPriceEqual(wareDatas_new, wareDatas_old)) {
                                backgroundColorMaps.put(fieldDefs.get(col * 3), CommonUtils.COLOR_SELECT);
                            }
                            colorMaps.put(fieldDefs.get(col * 3), CommonUtils.COLOR_YELLOW);
                        } else if ("3".equals(isSpecialColorString)) {// 按最新价比较
                            // Mode "3" reacts to changes in NEWPRICE, not in the field's own
                            // value, and colours this field by NEWPRICE against SETPRICE.
                            String newPrice = data.get("NEWPRICE");
                            String newPriceOld = dataold.get("NEWPRICE");
                            if (!isPriceEqual(newPrice, newPriceOld)) {
                                int color_cuu = comparePrice(newPrice, setPrice);
                                backgroundColorMaps.put(fieldDefs.get(col * 3), color_cuu);
                                colorMaps.put(fieldDefs.get(col * 3), CommonUtils.COLOR_WHITE);
                            }
                        } else {// 其他，默认背景色
                            // Other modes reset the background to the page default on every push,
                            // without a change test.
                            backgroundColorMaps.put(fieldDefs.get(col * 3), CommonUtils.COLOR_PAGE_DEFAULT);
                        }
                    }
                    entyMarket.setTextColors(colorMaps);
                    entyMarket.setBackgroundColors(backgroundColorMaps);
                    marketList.add(postion, entyMarket);
                } else {
                    AppLog.logInfo("EntyMarketList", "mWareIDPosition:" + wareIdIndex + ";wareID:" + wareID);
                    AppLog.logInfo("EntyMarketList", "本地数据为空====>" + marketList + "==或没有找到索引中存在改品种==>" + wareID);
                }
            }

            if (null == updateTimes) {
                updateTimes = new HashMap<>();
            }
            updateTimes.putAll(wareDatas);
        } else {
            AppLog.logError("EntyMarketList", "推送接受数据异常为空=======>" + datas);
        }
    }

    @Override
    public final boolean removeWare(String wareID) {
        boolean result = false;
        // 移除品种
        if (!CollectionUtils.isEmpty(marketList) && wareIdIndex.containsKey(wareID)) {
            // The row is not removed from the list; only its colours and update time change, so
            // the index and lists stay as they are.
            int position = wareIdIndex.get(wareID);
            // 移除本地数据配置，仅仅改变颜色及更新时间
            EntyMarket entyMarket = marketList.get(position);
            Map<String, String> mapData = entyMarket.getData();
            String setPrice = mapData.get("SETPRICE");
            String newPrice = mapData.get("NEWPRICE");
            int color_new = CommonUtils.compareColor(newPrice, setPrice);
            List<String> stringDataTitle = ATradeApp.patternRegistry.getLevelTwoNames();
            List<String> fieldDefs = ATradeApp.patternRegistry.getLevelOneNames();
            // 获取字段定义的集合，根据ID对比
            for (int j = 0; j < stringDataTitle.size(); j++) {
                // Mode "1" fields get their value's colour against SETPRICE and mode "3" fields
                // get the NEWPRICE colour. Text colours of other modes are left as they are, while
                // every field's background returns to the page default.
                String isSpecialColorString = fieldDefs.get(j * 3 + 2);
                if ("1".equals(isSpecialColorString)) {
                    int color_cuu = CommonUtils.compareColor(marketList.get(position).getData().get(fieldDefs.get(j * 3)), setPrice);
                    marketList.get(position).getTextColors().put(fieldDefs.get(j * 3), color_cuu);
                } else if ("3".equals(isSpecialColorString)) {
                    marketList.get(position).getTextColors().put(fieldDefs.get(j * 3), color_new);
                }
                marketList.get(position).getBackgroundColors().put(fieldDefs.get(j * 3), CommonUtils.COLOR_PAGE_DEFAULT);
            }
            // updateTimes is non-null here, because a non-empty marketList is only built by
            // loadMarkets, which creates updateTimes first.
            updateTimes.remove(wareID);
            result = true;
        } else {
            AppLog.logInfo("EntyMarketList", "本地数据为空====>" + marketList + "==或没有找到索引中存在改品种==>" + wareID);
        }
        return result;
    }
}
