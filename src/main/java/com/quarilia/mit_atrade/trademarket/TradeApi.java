/*
 * Wraps each trade-market midservice call in a named method. Each method passes the caller's
 * params map and a fixed function code to MidServiceApi.callApi and returns the reply map
 * unchanged. Several methods share a code, so for them only the params decide what the server
 * does. Nothing here checks or converts the request or the reply. Some methods are static and some
 * belong to an instance, so callers such as the agreement screen create a TradeApi to reach the
 * latter.
 */
package com.quarilia.mit_atrade.trademarket;

import com.quarilia.mit_atrade.trapattern.common.activity.MidServiceApi;

import java.util.Map;

/**
 * 交易市场接口。每个请求都是一条midservice指令 {api, params}，应答为
 * {result ("000000" 为成功), msg, data}，其中 data 是 {"DATA":[...]} 的JSON文本。
 */
public class TradeApi {
    // 品种交易参数（保证金、手续费、每手数量）查询
    public static final String WARE_FEE_QUERY = "BD2120";
    // 品种签约（协议）查询
    public static final String AGREEMENT_QUERY = "BD2121";
    // 签署品种协议
    public static final String AGREEMENT_SIGN = "BD2122";
    // 下单（开仓 TYPE=A，平仓/代售 TYPE=C）
    public static final String ORDER_SUBMIT = "BD2101";
    // 委托撤单
    public static final String ORDER_REVOKE = "BD2102";
    // 设置止盈止损
    public static final String PRICE_LIMIT_SET = "BD2103";
    // 申请发货（提货）
    public static final String DELIVERY_APPLY = "BD2104";
    // 我的订单（持仓）查询
    public static final String HOLDING_QUERY = "BD2110";
    // 委托查询（未成交、历史与撤单）
    public static final String ORDER_QUERY = "BD2111";
    // 成交明细查询
    public static final String DEAL_QUERY = "BD2112";
    // 提货单查询
    public static final String PICKUP_QUERY = "BD2113";
    // 优惠券查询
    public static final String COUPON_QUERY = "BD2114";
    // 交易排行查询
    public static final String RANK_QUERY = "BD2115";
    // 资金账户查询
    public static final String FUNDS_QUERY = "BD2116";
    // 我的库存查询
    public static final String STOCK_QUERY = "BD2117";
    // 资金方式查询
    public static final String FUNDS_MODE_QUERY = "BD2118";

    /**
     * Holds no state; an instance is needed only to call the non-static methods.
     */
    public TradeApi() {
    }

    /**
     * 公共的midservice请求
     */
    @SuppressWarnings("unchecked")
    private static Map request(Map params, String funcCode) {
        // Every method in the class goes through here, passing raw Map types on unchecked.
        return MidServiceApi.callApi(params, funcCode);
    }

    /** 品种保证金与手续费设置 */
    public static Map queryWareFee(Map params) {
        return request(params, WARE_FEE_QUERY);
    }

    /** 品种每手数量（POINT），与保证金手续费设置同一查询 */
    public static Map queryWarePoints(Map params) {
        // Sends exactly the same request as queryWareFee.
        return request(params, WARE_FEE_QUERY);
    }

    /** 品种是否需要签约 */
    public static Map queryAgreement(Map params) {
        return request(params, AGREEMENT_QUERY);
    }

    /** 品种是否需要签约（同一查询） */
    public final Map queryOrderSign(Map params) {
        // Sends the same request as the static queryAgreement, but is reachable only through an
        // instance.
        return request(params, AGREEMENT_QUERY);
    }

    /** 签署品种协议 */
    public final Map signAgreement(Map params) {
        return request(params, AGREEMENT_SIGN);
    }

    /** 买入下单 */
    public final Map submitOrder(Map params) {
        return request(params, ORDER_SUBMIT);
    }

    /** 卖出下单 */
    public final Map submitEntrust(Map params) {
        // Buying, selling and applyOrder all send ORDER_SUBMIT, so whether an order opens or
        // closes rests entirely on the params, such as the TYPE value.
        return request(params, ORDER_SUBMIT);
    }

    /** 我的订单的采购与代售（平仓） */
    public static Map applyOrder(Map params) {
        return request(params, ORDER_SUBMIT);
    }

    /** 委托撤单 */
    public final Map revokeOrder(Map params) {
        return request(params, ORDER_REVOKE);
    }

    /** 设置止盈止损 */
    public static Map cancelOrder(Map params) {
        // Sends PRICE_LIMIT_SET, not ORDER_REVOKE; revoking goes through revokeOrder.
        return request(params, PRICE_LIMIT_SET);
    }

    /** 申请发货 */
    public static Map applyForDelivery(Map params) {
        return request(params, DELIVERY_APPLY);
    }

    /** 我的订单 */
    public static Map queryMyOrders(Map params) {
        return request(params, HOLDING_QUERY);
    }

    /** 未成交委托 */
    public static Map queryUnfilledOrders(Map params) {
        // The unfilled, history and revoke queries share ORDER_QUERY, so the params must pick
        // which set of orders comes back.
        return request(params, ORDER_QUERY);
    }

    /** 历史委托 */
    public final Map queryHistoryOrders(Map params) {
        return request(params, ORDER_QUERY);
    }

    /** 撤单历史 */
    public static Map queryRevokeHistory(Map params) {
        return request(params, ORDER_QUERY);
    }

    /** 成交明细 */
    public static Map queryContractDetails(Map params) {
        return request(params, DEAL_QUERY);
    }

    /** 提货单 */
    public static Map queryPickUpOrders(Map params) {
        return request(params, PICKUP_QUERY);
    }

    /** 我的优惠券 */
    public static Map queryDiscountCoupons(Map params) {
        return request(params, COUPON_QUERY);
    }

    /** 交易排行 */
    public static Map queryTradeRank(Map params) {
        return request(params, RANK_QUERY);
    }

    /** 资金账户（可用资金） */
    public static Map queryAccountFunds(Map params) {
        return request(params, FUNDS_QUERY);
    }

    /** 我的库存 */
    public final Map queryMyStock(Map params) {
        return request(params, STOCK_QUERY);
    }

    /** 资金方式 */
    public final Map queryFundsMode(Map params) {
        return request(params, FUNDS_MODE_QUERY);
    }
}
