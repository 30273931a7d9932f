/*
 * Maps each trade query or command to a fixed function code and sends it through the inherited
 * atradePost call. Every public method passes the caller's parameter map on unchanged, pairs it
 * with one code and returns the result map from atradePost. None of them adds or checks
 * parameters. All calls share the single private helper, so the two boolean flags sent with each
 * request are the same for every operation.
 */
package com.quarilia.mit_atrade.trapattern.jq;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

public class JqTradeApi extends BaseAdapter {
    private static final String tag = AppLog.simpleNameOf(JqTradeApi.class, true);
    // 委托查询
    public static final String QUERY_TRUST = "MTJQ1004";
    // 委托撤单
    public static final String REVOCATED_TRUST = "MTJQ1005";
    // 委托查询
    public static final String TRUST_QUERY = "TFS2010";
    // 用户仓位信息查询
    public static final String SEARCH_POSITION = "MTJQ1001";
    // 成交明细查询
    public static final String QUERY_DEAL_DETAIL = "TFS2007";
    // 持仓查询
    public static final String HOLDING_QUERY = "TFT2000";
    // 资金查询
    public static final String FUND_QUERY = "TFT2001";
    // 成交汇总
    public static final String DEAL_QUERY = "TFS2009";
    // 结算查询
    public static final String STATEMENT_QUERY = "TFS2008";
    // 委托列表查询
    public static final String TRUST_QUERY_LIST = "TFS2010";
    // 费用明细查询
    public static final String FEE_QUERY = "MTJQ1008";
    // 可用资产查询
    public static final String AVAILABLE_QUERY = "MTJQ1007";
    // 现货质押融资信息查询
    public static final String FINANCE_INFO_QUERY = "MTJQ1011";

    public JqTradeApi() {
        // The base class is built with this fixed string, and every function code below is sent
        // through that same base instance.
        super("otcAdapter.ylsoft?");
    }

    /**
     * Changing the two flags here changes them for every query and for the cancel call alike.
     */
    private Map<String, Object> postRequest(final Map<String, String> params, final String funcCode) {
        return atradePost(params, funcCode, true, false);
    }

    // 委托(开仓)查询
    public final Map<String, Object> queryOrders(final Map<String, String> params) {
        return postRequest(params, QUERY_TRUST);
    }

    // 成交历史查询
    public final Map<String, Object> queryDealHistory(Map<String, String> params) {
        // This code is a literal with no named constant, unlike the other methods.
        return postRequest(params, "TFS2012");
    }

    /**
     * 委托撤单
     */
    public final Map<String, Object> cancelTrust(Map<String, String> params) {
        // This call asks for a cancel rather than reading data, yet it goes through the same post
        // path and flags as the queries.
        return postRequest(params, REVOCATED_TRUST);
    }

    /**
     * 实时委托查询
     */
    public final Map<String, Object> queryTrustList(Map<String, String> params) {
        // TRUST_QUERY and TRUST_QUERY_LIST hold the same code. This method and queryTrustListPaged
        // therefore send identical requests for identical params, and any difference lies in what
        // callers put in params.
        return postRequest(params, TRUST_QUERY);
    }

    /**
     * 用户仓位信息查询
     */
    public final Map<String, Object> queryAccountPosition(Map<String, String> params) {
        return postRequest(params, SEARCH_POSITION);
    }

    /**
     * 成交明细查询
     */
    public final Map<String, Object> queryDealDetail(Map<String, String> params) {
        return postRequest(params, QUERY_DEAL_DETAIL);
    }

    /**
     * 持仓查询
     */
    public final Map<String, Object> queryHoldings(Map<String, String> params) {
        return postRequest(params, HOLDING_QUERY);
    }

    /**
     * 资金查询
     */
    public final Map<String, Object> queryCapitalInfo(Map<String, String> params) {
        return postRequest(params, FUND_QUERY);
    }

    /**
     * 成交汇总
     */
    public final Map<String, Object> queryMarketDeals(Map<String, String> params) {
        return postRequest(params, DEAL_QUERY);
    }

    /**
     * 结算查询
     */
    public final Map<String, Object> queryTradeStatement(Map<String, String> params) {
        return postRequest(params, STATEMENT_QUERY);
    }

    /**
     * 委托列表查询
     */
    public final Map<String, Object> queryTrustListPaged(Map<String, String> params) {
        return postRequest(params, TRUST_QUERY_LIST);
    }

    /**
     * 费用明细查询
     */
    public final Map<String, Object> queryFeeDetail(Map<String, String> params) {
        return postRequest(params, FEE_QUERY);
    }

    /**
     * 可用资产查询
     */
    public final Map<String, Object> queryAssetSummary(Map<String, String> params) {
        return postRequest(params, AVAILABLE_QUERY);
    }

    /**
     * 现货质押融资信息查询
     */
    public final Map<String, Object> queryDeliveryInfo(Map<String, String> params) {
        return postRequest(params, FINANCE_INFO_QUERY);
    }
}
