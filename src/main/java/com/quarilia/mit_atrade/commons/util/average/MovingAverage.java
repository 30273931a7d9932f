/*
 * Computes a simple moving average of the "CLOSEPRICE" entries in a list of maps. It writes the
 * result back into each input map. Each result is formatted to four decimals and stored under
 * AVG5, AVG10, AVG20 or AVG30, chosen by the interval. Entries whose price fails to parse are
 * skipped, so the divisor is the count of parsed prices, not the window length.
 */
package com.quarilia.mit_atrade.commons.util.average;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.trapattern.common.entity.SerializableMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 计算移动平均值公用类
 * </p>
 * 
 */
public final class MovingAverage {

    /**
     * 【方法说明】 计算移动平均值，将原始数据进行周期为interval的移动平均，得到包含移动平均的序列。 注意：该函数会改动参数input中的数据，添加ma。
     * 
     * @param input  原始输入数据
     * @param interval 移动平均的数据间隔
     * @return 带有ma的输出序列
     */
    public static List<SerializableMap> calculateMovingAverage(List<SerializableMap> input, int interval) {
        // Zero or negative intervals are rejected up front, before any map is read or changed.
        if (interval <= 0)
            throw new IllegalArgumentException("数据周期必须大于0");

        DecimalFormat df = new DecimalFormat("###0.0000");

        List<SerializableMap> output = new ArrayList<SerializableMap>();

        for (int i = 0; i < input.size(); ++i) {

            // This is the input's own map, so the average written below changes the caller's data
            // in place.
            Map<String, String> ret = input.get(i).getMap();
            Number priceNew = null;

            double sum = 0;
            boolean flag = true;
            int count = 0;
            // Until a full window exists, the average covers every entry from index 0 through i.
            // For example, with interval 5 and i = 2, it averages indices 0, 1 and 2.
            if (i < interval - 1) {
                for (int j = 0; j <= i; j++) {
                    priceNew = NumberUtil.parseDoubleValue(input.get(j).getMap().get("CLOSEPRICE"));
                    if (priceNew != null) {
                        sum += priceNew.doubleValue();
                        ++count;
                    }
                }
            }
            else {
                // Window rows are i, i-1, …, i-interval+1. For example, with interval 5 and i = 6,
                // rows 6 down to 2 are used.
                long flag2 = i - interval;
                for (int k = 0; k < interval && flag; k++) {
                    if (i - k >= 0){
                    	priceNew = NumberUtil.parseDoubleValue(input.get(i - k).getMap().get("CLOSEPRICE"));
                        if (i - k > flag2) {
                            if (priceNew != null) {
                                sum += priceNew.doubleValue();
                                ++count;
                            }
                        } else
                            flag = false;
                    }
                }
            }

            // Intervals other than 5, 10, 20 or 30 store nothing. If no price in the window
            // parsed, count is 0 and the double division gives NaN.
            if(5 == interval) ret.put("AVG5", df.format(sum / count));
            else if(10 == interval) ret.put("AVG10", df.format(sum / count));
            else if(20 == interval) ret.put("AVG20", df.format(sum / count));
            else if(30 == interval) ret.put("AVG30", df.format(sum / count));

            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(ret);
            
            output.add(serializableMap);
        }
        return output;
    }
}
