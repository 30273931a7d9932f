/*
 * Horizontal row of three equally weighted ScrollerNumberPicker columns for province, city and
 * district. The constructor reads assets/area.json into provinceData and two maps keyed by the
 * parent's code. It then fills each column from the first entry of the column before, through
 * CityCodeUtil, which keeps the code lists parallel to the names shown. getCityText returns only
 * what updateProvince, updateCity and updateCounty last read, so those must be called first.
 */
package com.quarilia.mit_atrade.commons.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区三级联动选择器。数据取自 assets/area.json：
 * [{"code":"110000","name":"北京市","cities":[{"code":"110100","name":"市辖区",
 * "districts":[{"code":"110101","name":"东城区"}, ...]}, ...]}, ...]
 */
public class CityPicker extends LinearLayout {

    private static final String AREA_FILE = "area.json";

    ScrollerNumberPicker provincePicker;
    ScrollerNumberPicker cityPicker;
    ScrollerNumberPicker districtPicker;

    /**
     * Holds the code lists that match the names now shown in each column.
     */
    final CityCodeUtil codeUtil = new CityCodeUtil();
    final List<CityCodeUtil.CityInfo> provinceData = new ArrayList<CityCodeUtil.CityInfo>();
    /**
     * City lists keyed by province code; districtData holds district lists keyed by city code.
     */
    final Map<String, List<CityCodeUtil.CityInfo>> cityData = new HashMap<String, List<CityCodeUtil.CityInfo>>();
    final Map<String, List<CityCodeUtil.CityInfo>> districtData = new HashMap<String, List<CityCodeUtil.CityInfo>>();

    int provinceIndex = -1;
    int cityIndex = -1;
    int districtIndex = -1;
    String districtCode;

    OnSelectingListener onSelectingListener;
    final PickerHandler handler = new PickerHandler(this);

    /**
     * Empty until the matching update method runs, so getCityText can return an empty or partial
     * string.
     */
    private String provinceText = "";
    private String cityText = "";
    private String districtText = "";

    /** 选择中的监听器 */
    public interface OnSelectingListener {
        void selected(boolean selected);
    }

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // All three columns get the same attrs, so XML attributes apply to each one.
        provincePicker = new ScrollerNumberPicker(context, attrs);
        cityPicker = new ScrollerNumberPicker(context, attrs);
        districtPicker = new ScrollerNumberPicker(context, attrs);
        addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        addView(districtPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        // If the asset cannot be read, the lists stay empty and the guards below leave the other
        // columns without items.
        loadAreas(context);
        // Each list starts on its first entry, the one the next list was filled from.
        provincePicker.setItems(codeUtil.getProvinces(provinceData));
        // Guarded because get(0) on an empty province list would throw.
        if (!codeUtil.provinceCodes.isEmpty()) {
            provincePicker.scrollToIndex(0);
            cityPicker.setItems(codeUtil.getCities(cityData, codeUtil.provinceCodes.get(0)));
        }
        // cityCodes is filled only by the getCities call above, so this is false when there are no
        // provinces or the first province has no cities.
        if (!codeUtil.cityCodes.isEmpty()) {
            cityPicker.scrollToIndex(0);
            districtPicker.setItems(codeUtil.getDistricts(districtData, codeUtil.cityCodes.get(0)));
            districtPicker.scrollToIndex(0);
        }
        // The listeners are attached only after all three columns hold their first lists.
        provincePicker.setOnSelectListener(new ProvinceListener(this));
        cityPicker.setOnSelectListener(new CityListener(this));
        districtPicker.setOnSelectListener(new DistrictListener(this));
    }

    public void setOnSelectingListener(OnSelectingListener listener) {
        this.onSelectingListener = listener;
    }

    /** 读取当前选中的省份 */
    public void updateProvince() {
        provinceText = provincePicker.getSelectedText();
    }

    /** 读取当前选中的城市 */
    public void updateCity() {
        cityText = cityPicker.getSelectedText();
    }

    /** 读取当前选中的区县 */
    public void updateCounty() {
        districtText = districtPicker.getSelectedText();
    }

    /** 省市区文字，如 "广东省广州市荔湾区" */
    public String getCityText() {
        // Plain concatenation with no separator; any part not yet read is empty, so calling only
        // updateProvince gives the province name alone.
        return provinceText + cityText + districtText;
    }

    /**
     * Reads the whole asset into memory in 8 KB chunks, decodes it as UTF-8, and parses it with
     * fastjson.
     */
    private void loadAreas(Context context) {
        String json;
        try {
            InputStream in = context.getAssets().open(AREA_FILE);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                json = out.toString("UTF-8");
            } finally {
                // Closed in finally, so the stream is released even when a read fails.
                in.close();
            }
        } catch (IOException e) {
            // On any IO failure all three data collections stay empty.
            e.printStackTrace();
            return;
        }
        JSONArray provinces = JSON.parseArray(json);
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject province = provinces.getJSONObject(i);
            String provinceCode = province.getString("code");
            provinceData.add(new CityCodeUtil.CityInfo(provinceCode, province.getString("name")));
            List<CityCodeUtil.CityInfo> cities = new ArrayList<CityCodeUtil.CityInfo>();
            JSONArray cityArray = province.getJSONArray("cities");
            // A province with no cities array still maps to an empty list in cityData.
            for (int j = 0; cityArray != null && j < cityArray.size(); j++) {
                JSONObject city = cityArray.getJSONObject(j);
                String cityCode = city.getString("code");
                cities.add(new CityCodeUtil.CityInfo(cityCode, city.getString("name")));
                List<CityCodeUtil.CityInfo> districts = new ArrayList<CityCodeUtil.CityInfo>();
                JSONArray districtArray = city.getJSONArray("districts");
                // A city with no districts array likewise maps to an empty list.
                for (int k = 0; districtArray != null && k < districtArray.size(); k++) {
                    JSONObject district = districtArray.getJSONObject(k);
                    districts.add(new CityCodeUtil.CityInfo(district.getString("code"), district.getString("name")));
                }
                // Keyed by city code alone, so a code repeated under two provinces keeps only the
                // later list.
                districtData.put(cityCode, districts);
            }
            cityData.put(provinceCode, cities);
        }
    }
}
