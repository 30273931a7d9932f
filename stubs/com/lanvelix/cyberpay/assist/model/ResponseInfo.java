// Stand-in for the CyberPay SDK (com.lanvelix.cyberpay.assist, not served; billing): the answer of
// a pay service request. retCode "0000" is success; vaid is the id of a sent SMS code.
package com.lanvelix.cyberpay.assist.model;

public class ResponseInfo {
    public static final String SUCCESS = "0000";

    private final String retCode;
    private final String retMsg;
    private final String respCode;
    private final String vaid;

    public ResponseInfo(String retCode, String retMsg, String respCode, String vaid) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.respCode = respCode;
        this.vaid = vaid;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(retCode);
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getVaid() {
        return vaid;
    }

    @Override
    public String toString() {
        return retMsg + "(" + retCode + ")";
    }
}
