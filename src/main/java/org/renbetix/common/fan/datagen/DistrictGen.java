/*
 * Lookup table of administrative-division codes, used to make random location data. A static
 * initializer loads each code and name into names and areaCodes in table order, then builds
 * cityCodes from the city-level entries. Name lookups take the two-digit or four-digit prefix of
 * any code and pad it back to six digits. The random generators draw from the shared random field
 * of RandomGen.
 */
package org.renbetix.common.fan.datagen;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 行政区划代码(GB/T 2260, 部分): the 31 provincial-level divisions of the mainland, each
 * with its capital city and one of the capital's districts. Codes are 6 digits: province
 * "PP0000", city "PPCC00", district "PPCCDD".
 */
public class DistrictGen implements RandomGen {

    /**
     * Each row is {code, name}. There are 95 rows: 31 province rows, 32 city rows (Guangdong has
     * two) and 32 district rows.
     */
    private static final String[][] DISTRICTS = {
            { "110000", "北京市" }, { "110100", "市辖区" }, { "110101", "东城区" },
            { "120000", "天津市" }, { "120100", "市辖区" }, { "120101", "和平区" },
            { "130000", "河北省" }, { "130100", "石家庄市" }, { "130102", "长安区" },
            { "140000", "山西省" }, { "140100", "太原市" }, { "140105", "小店区" },
            { "150000", "内蒙古自治区" }, { "150100", "呼和浩特市" }, { "150102", "新城区" },
            { "210000", "辽宁省" }, { "210100", "沈阳市" }, { "210102", "和平区" },
            { "220000", "吉林省" }, { "220100", "长春市" }, { "220102", "南关区" },
            { "230000", "黑龙江省" }, { "230100", "哈尔滨市" }, { "230102", "道里区" },
            { "310000", "上海市" }, { "310100", "市辖区" }, { "310101", "黄浦区" },
            { "320000", "江苏省" }, { "320100", "南京市" }, { "320102", "玄武区" },
            { "330000", "浙江省" }, { "330100", "杭州市" }, { "330102", "上城区" },
            { "340000", "安徽省" }, { "340100", "合肥市" }, { "340102", "瑶海区" },
            { "350000", "福建省" }, { "350100", "福州市" }, { "350102", "鼓楼区" },
            { "360000", "江西省" }, { "360100", "南昌市" }, { "360102", "东湖区" },
            { "370000", "山东省" }, { "370100", "济南市" }, { "370102", "历下区" },
            { "410000", "河南省" }, { "410100", "郑州市" }, { "410102", "中原区" },
            { "420000", "湖北省" }, { "420100", "武汉市" }, { "420102", "江岸区" },
            { "430000", "湖南省" }, { "430100", "长沙市" }, { "430102", "芙蓉区" },
            { "440000", "广东省" }, { "440100", "广州市" }, { "440103", "荔湾区" },
            { "440300", "深圳市" }, { "440303", "罗湖区" },
            { "450000", "广西壮族自治区" }, { "450100", "南宁市" }, { "450102", "兴宁区" },
            { "460000", "海南省" }, { "460100", "海口市" }, { "460105", "秀英区" },
            { "500000", "重庆市" }, { "500100", "市辖区" }, { "500101", "万州区" },
            { "510000", "四川省" }, { "510100", "成都市" }, { "510104", "锦江区" },
            { "520000", "贵州省" }, { "520100", "贵阳市" }, { "520102", "南明区" },
            { "530000", "云南省" }, { "530100", "昆明市" }, { "530102", "五华区" },
            { "540000", "西藏自治区" }, { "540100", "拉萨市" }, { "540102", "城关区" },
            { "610000", "陕西省" }, { "610100", "西安市" }, { "610102", "新城区" },
            { "620000", "甘肃省" }, { "620100", "兰州市" }, { "620102", "城关区" },
            { "630000", "青海省" }, { "630100", "西宁市" }, { "630102", "城东区" },
            { "640000", "宁夏回族自治区" }, { "640100", "银川市" }, { "640104", "兴庆区" },
            { "650000", "新疆维吾尔自治区" }, { "650100", "乌鲁木齐市" }, { "650102", "天山区" } };

    /**
     * Maps code to name and keeps table order; every code in the table is distinct, so no entry
     * overwrites another.
     */
    private static final Map<String, String> names = new LinkedHashMap<String, String>();

    /** 全部代码(省、市、区县) */
    public static String[] areaCodes = new String[DISTRICTS.length];

    private static String[] cityCodes;

    static {
        int cities = 0;
        // The first pass counts the cities, so cityCodes can be allocated at its exact size before
        // the second pass fills it.
        for (int i = 0; i < DISTRICTS.length; i++) {
            areaCodes[i] = DISTRICTS[i][0];
            names.put(DISTRICTS[i][0], DISTRICTS[i][1]);
            if (isCity(DISTRICTS[i][0])) {
                cities++;
            }
        }
        cityCodes = new String[cities];
        for (int i = 0, c = 0; i < DISTRICTS.length; i++) {
            if (isCity(DISTRICTS[i][0])) {
                cityCodes[c++] = DISTRICTS[i][0];
            }
        }
    }

    private static boolean isCity(String code) {
        // "110100" is a city, while "110000" (ends in 0000) and "110101" (ends in 01) are not.
        return !code.endsWith("0000") && code.endsWith("00");
    }

    /** 随机的地市代码 */
    public static String genCityCode() {
        // Uniform over the 32 city codes.
        return cityCodes[random.nextInt(cityCodes.length)];
    }

    /** 在 11..65 中随机取省级代码; 该号不是省级区划时返回 null */
    public static String genProvinceCode() {
        // nextInt(55) gives 0..54, so the prefix is 11..65. A draw of 0 gives "110000", which is
        // listed and returned; a draw of 5 gives "160000", which is not listed, so the result is
        // null.
        String code = (11 + random.nextInt(55)) + "0000";
        return names.containsKey(code) ? code : null;
    }

    /** 是否直辖市(北京、天津、上海、重庆) */
    public static boolean isDirectlyCity(String code) {
        // Checks the prefix only, so district codes such as "110101" also count.
        return code != null && (code.startsWith("11") || code.startsWith("12") || code.startsWith("31") || code.startsWith("50"));
    }

    /** 代码所在省的名称, 未知为 null */
    public static String getProvinceName(String code) {
        // "440303" takes "44", pads to "440000" and returns "广东省"; a code shorter than 2
        // characters returns null.
        return code == null || code.length() < 2 ? null : names.get(code.substring(0, 2) + "0000");
    }

    /** 代码所在地市的名称, 未知为 null */
    public static String getCityName(String code) {
        // "440303" pads "4403" to "440300", which gives "深圳市"; a province code such as "440000"
        // pads to "440000", which is itself listed and gives "广东省".
        return code == null || code.length() < 4 ? null : names.get(code.substring(0, 4) + "00");
    }

    /** 地市(或区县)代码所在省的代码 */
    public static String getProvinceCodeByCityCode(String cityCode) {
        // Expects a non-null code of at least two characters; it pads the prefix without checking
        // that the result is listed.
        return cityCode.substring(0, 2) + "0000";
    }
}
