/*
 * Keeps the rows of a price list together with lookup structures built from them: the EntyMarket
 * rows, an index from ware id to position, and parallel lists of ids and names, plus a map of
 * update times per ware for subclasses. The constructor turns raw field maps into rows and gives
 * each field its first text colour from field definitions that subclasses supply. sortMarkets
 * reorders the rows and rebuilds the index and lists so position lookups stay valid. Subclasses
 * apply pushed updates and reset colours on this shared state, using the price comparison helpers
 * here.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.util.CommonUtils;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import org.renbetix.common.lang.CollectionUtils;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.ATradePattern;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行情列表基类
 */
public abstract class MarketListBase {

    /**
     * 行情数字数据集合
     */
    protected List<EntyMarket> marketList;

    /**
     * 品种索引集合（key：品种ID， value：索引）
     */
    protected Map<String, Integer> wareIdIndex;

    /**
     * 推送品种（用于标记是否更新过）
     */
    protected Map<String, Long> updateTimes;

    /**
     * 品种ID
     */
    protected List<String> wareIds;

    /**
     * 品种名称
     */
    protected List<String> wareNames;

    /**
     * 构造方法
     *
     * @param marketsMaps 品种列表源
     */
    public MarketListBase(List<Map<String, String>> marketsMaps) {
        // getTitles and getFieldDefs are called from here, during construction, so subclass
        // implementations run before the subclass's own fields are initialised and must not depend
        // on them.
        loadMarkets(marketsMaps);
    }

    /**
     * 加载品种
     *
     * @param marketsMaps 品种列表源
     */
    private void loadMarkets(List<Map<String, String>> marketsMaps) {
        // For a null or empty source nothing is assigned, so marketList, the index, both lists and
        // updateTimes all remain null.
        if (!CollectionUtils.isEmpty(marketsMaps)) {
            if (null == updateTimes) {
                updateTimes = new HashMap<>();
            }
            List<EntyMarket> rows = new ArrayList<>();
            Map<String, Integer> mWareIDPosition = new HashMap<>();
            List<String> wareIDs = new ArrayList<>();
            List<String> wareNames = new ArrayList<>();
            AppLog.logInfo("EntyMarketList", "TAGmap的数量=========>" + marketsMaps.size());

            // 按数量解析
            for (int i = 0; i < marketsMaps.size(); i++) {
                EntyMarket row = new EntyMarket();
                String setPrice = marketsMaps.get(i).get("SETPRICE");
                // 计算最新价颜色
                int newPrice_color = CommonUtils.compareColor(marketsMaps.get(i).get("NEWPRICE"), setPrice);
                // The source map becomes the row's data as it is, not a copy.
                row.setData(marketsMaps.get(i));
                row.setWareId(marketsMaps.get(i).get("WAREID"));
                row.setWareName(marketsMaps.get(i).get("WARENAME"));
                // If a WAREID repeats, both rows are kept, but the index keeps only the later
                // position.
                wareIDs.add(marketsMaps.get(i).get("WAREID"));
                wareNames.add(marketsMaps.get(i).get("WARENAME"));
                // 封装索引
                mWareIDPosition.put(marketsMaps.get(i).get("WAREID"), i);
                // 封装字体颜色
                Map<String, Integer> colorMaps = new HashMap<>();
                // Backgrounds start empty; only push updates fill them.
                HashMap<String, Integer> backgroundColorMaps = new HashMap<>();
                List<String> titles = getTitles();
                List<String> fieldDefs = getFieldDefs();

                // Field definitions are flat triples per title: index j*3 is the field key and
                // j*3+2 the colour mode, so there must be three entries per title.
                if (!CollectionUtils.isEmpty(titles)) {
                    // 获取字段定义的集合，根据字段定义的要求处理。
                    for (int j = 0; j < titles.size(); j++) {
                        // 绘制是否特殊颜色
                        String isSpecialColorString = fieldDefs.get(j * 3 + 2);

                        // Mode "0" gives white, "1" the field value against SETPRICE (white in the
                        // OTC pattern), "2" yellow, "3" the row's NEWPRICE colour, and anything
                        // else the page default.
                        if ("0".equals(isSpecialColorString)) {// 不特殊处理
                            colorMaps.put(fieldDefs.get(j * 3), CommonUtils.COLOR_WHITE);
                        } else if ("1".equals(isSpecialColorString)) {// 与结算价比较
                            int colorCuu = CommonUtils.compareColor(marketsMaps.get(i).get(fieldDefs.get(j * 3)), setPrice);
                            if (ATradeApp.currentPattern.equals(ATradePattern.EnumPattern.OTC)) {//店头市场
                                colorMaps.put(fieldDefs.get(j * 3), CommonUtils.COLOR_WHITE);
                            } else {
                                colorMaps.put(fieldDefs.get(j * 3), colorCuu);
                            }
                        } else if ("2".equals(isSpecialColorString)) {
                            colorMaps.put(fieldDefs.get(j * 3), CommonUtils.COLOR_YELLOW);
                        } else if ("3".equals(isSpecialColorString)) {// 最新价颜色
                            colorMaps.put(fieldDefs.get(j * 3), newPrice_color);
                        } else {// 其他，默认颜色
                            colorMaps.put(fieldDefs.get(j * 3), CommonUtils.COLOR_PAGE_DEFAULT);
                        }
                    }
                }
                row.setTextColors(colorMaps);
                row.setBackgroundColors(backgroundColorMaps);
                rows.add(row);
            }
            // All four structures are replaced together, only after every row is built, so they
            // describe the same rows in the same order.
            this.wareIds = wareIDs;
            this.wareNames = wareNames;
            wareIdIndex = mWareIDPosition;
            marketList = rows;
        }
    }

    /**
     * 获取标题
     *
     * @return 标题集合
     */
    protected abstract List<String> getTitles();

    /**
     * 获取字段定义
     *
     * @return 字段定义集合
     */
    protected abstract List<String> getFieldDefs();

    /**
     * 排序
     *
     * @param columnIndex 索引
     * @param ascending   升序or降序
     * @return 品种列表
     */
    public final List<EntyMarket> sortMarkets(int columnIndex, boolean ascending) {
        // Sorting needs both the rows and the index; otherwise the list is returned untouched,
        // possibly null.
        if (!CollectionUtils.isEmpty(marketList) && !MapUtil.isEmpty(wareIdIndex)) {
            // 排序
            Collections.sort(marketList, new MarketComparator(this, columnIndex, ascending));
            // 品种ID-索引对象刷新
            wareIds.clear();
            wareNames.clear();
            // The sort moved rows in place, so the index and the id and name lists are rebuilt
            // from the new order. Index entries are overwritten, never removed.
            for (int i = 0; i < marketList.size(); i++) {
                wareIdIndex.put(marketList.get(i).getWareId(), i);
                wareIds.add(marketList.get(i).getWareId());
                wareNames.add(marketList.get(i).getWareName());
            }
        } else {
            AppLog.logInfo("EntyMarketList", "数据源为空========>" + marketList);
        }
        // Returns the same list object that getMarketList exposes, now reordered.
        return marketList;
    }

    /**
     * 更新价格
     *
     * @param datas 品种列表源
     */
    public abstract void updatePrices(List<SerializableMap> datas);

    /**
     * 移除品种
     *
     * @param wareID 品种ID
     * @return true：移除品种成功，false：移除品种失败
     */
    public abstract boolean removeWare(String wareID);

    /**
     * 比较是否相等
     *
     * @param newPriceString 新值
     * @param oldPriceString 旧值
     * @return true：相等，false：不等
     */
    protected static boolean isPriceEqual(String newPriceString, String oldPriceString) {
        // Non-numeric input counts as zero, so two non-numeric values are equal, and "1.50" equals
        // "1.5".
        if (!NumberUtil.isNumeric(newPriceString)) {
            newPriceString = "0";
        }
        if (!NumberUtil.isNumeric(oldPriceString)) {
            oldPriceString = "0";
        }
        Double newPriceDouble = NumberUtil.parseDouble(newPriceString);
        Double oldPriceDouble = NumberUtil.parseDouble(oldPriceString);
        // Exact double comparison, with no tolerance.
        return newPriceDouble.doubleValue() == oldPriceDouble.doubleValue();
    }

    /**
     * 比较价格并返回颜色值
     *
     * @param wareData      比较值
     * @param setPriceValue 结算价
     * @return 颜色值
     */
    protected static int comparePrice(String wareData, String setPriceValue) {
        int value;
        if (!NumberUtil.isNumeric(wareData)) {
            wareData = "0";
        }
        if (!NumberUtil.isNumeric(setPriceValue)) {
            setPriceValue = "0";
        }
        Double wareDoouble = Double.valueOf(wareData);
        Double setPriceValueDouble = Double.valueOf(setPriceValue);
        // This string test runs after non-numeric input has become "0", so such values get
        // COLOR_SELECT. A numeric string such as "0.0" is not caught here and is compared
        // normally.
        if ("0".equals(wareData)) {
            value = CommonUtils.COLOR_SELECT;
        } else {
            // With a settlement price of 12, 12.5 gives red, 11 gives green and 12.0 gives
            // COLOR_SELECT.
            if (wareDoouble.doubleValue() == setPriceValueDouble.doubleValue()) {
                value = CommonUtils.COLOR_SELECT;
            } else if (wareDoouble > setPriceValueDouble) {
                value = CommonUtils.COLOR_RED;
            } else {
                value = CommonUtils.COLOR_GREEN;
            }
        }
        return value;
    }

    /**
     * 获取品种列表
     *
     * @return 品种列表
     */
    public final List<EntyMarket> getMarketList() {
        // Getters return the live collections, not copies, so sortMarkets and push updates change
        // what earlier callers hold.
        return marketList;
    }

    /**
     * 获取更新时间标记集合
     *
     * @return 更新时间标记集合
     */
    public final Map<String, Long> getUpdateTimes() {
        return updateTimes;
    }

    /**
     * 获取品种ID集合
     *
     * @return 品种ID集合
     */
    public final List<String> getWareIds() {
        return wareIds;
    }

    /**
     * 获取品种名称集合
     *
     * @return 品种名称集合
     */
    public final List<String> getWareNames() {
        return wareNames;
    }

}
