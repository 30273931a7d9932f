// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): the pay
// service. It answers unpaid: no pay service is open, so an SMS code for a card payment is refused.
package com.lanvelix.cyberpay.assist.main;

import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import java.util.Map;

public class CyberPayService {
    public static final String CODE_NOT_OPEN = "CPFO001";

    /**
     * Asks for an SMS code for the payment in the request (template, channel, mobile and the
     * order's fields).
     */
    public static ResponseInfo sendSmsCode(Map<String, String> request) {
        return new ResponseInfo(CODE_NOT_OPEN, "支付服务未开通，无法发送验证码", CODE_NOT_OPEN, null);
    }
}
