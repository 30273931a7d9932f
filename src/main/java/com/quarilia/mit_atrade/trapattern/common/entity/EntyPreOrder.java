/*
 * Holds one pre-order as strings: goods code and name, price, quantity, direction, a state flag
 * and an add time, plus an integer key; it is filled either by the full constructor or through the
 * setters.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

/**
 * 预委托实体类
 */
public class EntyPreOrder implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances readable across builds as long as
     * the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;             // 主键
    private String wareId;          // 商品代码
    private String wareName;        // 商品名称
    private String price;           // 委托价格
    private String num;             // 委托数量
    private String buyOrSale;       // 买卖方向
    private String state;           // 状态："0" 已保存，"1" 已下单
    private String addTime;         // 添加时间

    /**
     * Leaves every field null until the setters fill it, so readers must allow for null values.
     */
    public EntyPreOrder() {
    }

    /**
     * Copies each argument straight into its field with no checking or trimming, so null or blank
     * values are kept exactly as given.
     */
    public EntyPreOrder(Integer id, String wareId, String wareName, String price, String num,
                        String buyOrSale, String state, String addTime) {
        this.id = id;
        this.wareId = wareId;
        this.wareName = wareName;
        this.price = price;
        this.num = num;
        this.buyOrSale = buyOrSale;
        this.state = state;
        this.addTime = addTime;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getBuyOrSale() {
        return buyOrSale;
    }

    public void setBuyOrSale(String buyOrSale) {
        this.buyOrSale = buyOrSale;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
