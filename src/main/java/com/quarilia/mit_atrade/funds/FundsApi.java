/*
 * Client for the funds service: each request method passes the caller's parameter map plus a fixed
 * directive code to DirectiveAdapter.requestDirectives, against a base URL built from
 * ATradeApp.serverUrl.
 */
package com.quarilia.mit_atrade.funds;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.DirectiveAdapter;

import java.util.Map;

/**         
* <p>Title: API类</p>    
*/
public final class FundsApi extends DirectiveAdapter {

    /**
     * 构造
     */
    public FundsApi() {
        super(ATradeApp.serverUrl + "/midservice/api?");
    }

    /**
     * FundsDetailFragment's task calls this with a map holding only COMPANY_ID.
     */
    public final Map<String, Object> requestService0102(Map<String, Object> rtnMap) {
        return requestDirectives(rtnMap, "ZB0102");
    }
    
    public final Map<String, Object> requestService0103(Map<String, Object> rtnMap) {
        return requestDirectives(rtnMap, "ZB0103");
    }
}
