/*
 * Holds one row of the price table: a ware id and name, plus three maps keyed by the same field
 * names that hold the row's values, text colours and cell background colours. It is Parcelable and
 * writes and reads its five fields in one fixed order.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 行情对象实体
 */
public class EntyMarket implements Parcelable {

    /**
     * 品种ID
     */
    private String wareId;

    /**
     * 品种名称
     */
    private String wareName;

    /**
     * 行情数字数据集合（key:字段, value:值）
     */
    private Map<String, String> data;

    /**
     * 行情数字颜色数据集合（key:字段, value:颜色对应值）
     */
    private Map<String, Integer> textColors;

    /**
     * 背景色
     */
    private Map<String, Integer> backgroundColors;

    public EntyMarket() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every later field.
     */
    public EntyMarket(Parcel in) {
        this.wareId = in.readString();
        this.wareName = in.readString();
        // readHashMap always yields a HashMap, whatever map type was written.
        this.data = in.readHashMap(Map.class.getClassLoader());
        this.textColors = in.readHashMap(Map.class.getClassLoader());
        this.backgroundColors = in.readHashMap(Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(this.wareId);
        out.writeString(this.wareName);
        out.writeMap(this.data);
        out.writeMap(this.textColors);
        out.writeMap(this.backgroundColors);
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR field by name.
     */
    public static final Creator<EntyMarket> CREATOR = new EntyMarketCreator();

    /**
     * 获取品种ID
     *
     * @return 品种ID
     */
    public final String getWareId() {
        return wareId;
    }

    /**
     * 设置品种ID
     *
     * @param wareId 品种ID
     */
    public final void setWareId(String wareId) {
        this.wareId = wareId;
    }

    /**
     * 获取品种名称
     *
     * @return 品种名称
     */
    public final String getWareName() {
        return wareName;
    }

    /**
     * 设置品种名称
     *
     * @param wareName 品种名称
     */
    public final void setWareName(String wareName) {
        this.wareName = wareName;
    }

    /**
     * 获取行情数字数据集合
     *
     * @return 行情数字数据集合
     */
    public final Map<String, String> getData() {
        return data;
    }

    /**
     * 设置行情数字数据集合
     *
     * @param data 行情数字数据集合
     */
    public final void setData(Map<String, String> data) {
        this.data = data;
    }

    /**
     * 获取行情数字颜色数据集合
     *
     * @return 行情数字颜色数据集合
     */
    public final Map<String, Integer> getTextColors() {
        // Returns the live map, so PushMarketList.removeWare changes text colours by writing into
        // it directly.
        return textColors;
    }

    /**
     * 设置行情数字颜色数据集合
     *
     * @param textColors 行情数字颜色数据集合
     */
    public final void setTextColors(Map<String, Integer> textColors) {
        this.textColors = textColors;
    }

    /**
     * 获取行情表格背景色
     *
     * @return 行情表格背景色
     */
    public final Map<String, Integer> getBackgroundColors() {
        return backgroundColors;
    }

    /**
     * 设置行情表格背景色
     *
     * @param backgroundColors 行情表格背景色
     */
    public final void setBackgroundColors(Map<String, Integer> backgroundColors) {
        this.backgroundColors = backgroundColors;
    }

}
