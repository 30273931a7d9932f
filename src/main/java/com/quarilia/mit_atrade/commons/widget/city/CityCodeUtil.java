/*
 * Turns a list of CityInfo into a list of display names. Each call also refills the code list for
 * that level, so codes.get(i) is the code of names.get(i). Province, city and district levels each
 * have their own code list, and every call drops the level's previous codes.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区县列表的名称与代码：每次取列表时同时记下对应的代码，下标与名称一一对应
 */
final class CityCodeUtil {

    /** 行政区划：代码和名称 */
    static final class CityInfo {
        final String code;
        final String name;

        CityInfo(String code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    /**
     * Codes for the names most recently returned at each level, in the same order.
     */
    final ArrayList<String> provinceCodes = new ArrayList<String>();
    final ArrayList<String> cityCodes = new ArrayList<String>();
    final ArrayList<String> districtCodes = new ArrayList<String>();

    ArrayList<String> getProvinces(List<CityInfo> provinces) {
        return fill(provinces, provinceCodes);
    }

    ArrayList<String> getCities(Map<String, List<CityInfo>> cityData, String provinceCode) {
        // An unknown province code gives null from the map, which results in empty names and empty
        // codes.
        return fill(cityData.get(provinceCode), cityCodes);
    }

    ArrayList<String> getDistricts(Map<String, List<CityInfo>> districtData, String cityCode) {
        return fill(districtData.get(cityCode), districtCodes);
    }

    private static ArrayList<String> fill(List<CityInfo> infos, ArrayList<String> codes) {
        ArrayList<String> names = new ArrayList<String>();
        // Cleared even when infos is null, so a missing entry leaves the level empty rather than
        // holding old codes.
        codes.clear();
        if (infos != null) {
            for (CityInfo info : infos) {
                codes.add(info.code);
                names.add(info.name);
            }
        }
        return names;
    }
}
