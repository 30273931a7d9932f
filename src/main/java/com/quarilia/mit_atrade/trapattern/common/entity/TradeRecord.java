package com.quarilia.mit_atrade.trapattern.common.entity;

/**
 * 此类描述的是商品交易记录的属性
 */
public final class TradeRecord {
    /**
     * All values in this record are kept as strings exactly as received; no field is parsed or
     * checked here.
     */
    private String account = null;// 账号
    private String trustPrice = null;
    public String name;// 商品名称
    private String clientName = null;// 客户名称
    private String market = null;// 商品
    private String state = null;// 状态
    private String openFlat = null;
    private String commission = null;// 手续费
    private String time = null;
    private String price = null;// 成交价格
    private String num = null;// 成交数量
    private String remark = null;
    private String tradeDate = null;
    private String tradeType = null;
    private String settleDate = null;
    public String description;
    public String imageUrl;
    //errorMsg ：错误信息
    private String errorMsg = null;
    private String memo = null;
    //errorMsg2:自己定义参数
    private String errorMsg2 = "";

    private String extra = null;
    private String extra2 = null;
    private String extra3 = null;
    private String userId = null;
    private String token = null;
    private String session = null;
    private boolean selected = false;

    // 解约单号
    private String orderNo = null;

    private String dealNo = null;

    // 委托数量
    private String trustNum = null;

    // 委托单价
    private String trustPrice2 = null;

    // 合同编号
    private String contractNo = null;

    //成交时间
    private String tradeTime = null;

    private String wareId = null;
    private String buyOrSell = null;

    /**
     * The accessors for contractNo, tradeTime, wareId and buyOrSell have no javadoc but behave
     * like the documented getters and setters below.
     */
    public final String getContractNo() {
        return contractNo;
    }

    public final void setContractNo(final String contractNo) {
        this.contractNo = contractNo;
    }

    public final String getTradeTime() {
        return tradeTime;
    }

    public final void setTradeTime(final String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public final String getWareId() {
        return wareId;
    }

    public final void setWareId(final String wareId) {
        this.wareId = wareId;
    }

    public final String getBuyOrSell() {
        return buyOrSell;
    }

    public final void setBuyOrSell(final String buyOrSell) {
        this.buyOrSell = buyOrSell;
    }

    /**
     * getTrustPrice and setTrustPrice read and write trustPrice2, not trustPrice. The trustPrice
     * field has no accessor, and only clear() touches it.
     */
    public final String getTrustPrice() {
        return trustPrice2;
    }

    public final void setTrustPrice(final String trustPrice) {
        this.trustPrice2 = trustPrice;
    }

    public final String getTrustNum() {
        return trustNum;
    }

    public final void setTrustNum(final String trustNum) {
        this.trustNum = trustNum;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    public final void setOrderNo(final String orderNo) {
        this.orderNo = orderNo;
    }

    public final String getDealNo() {
        return dealNo;
    }

    public final void setDealNo(final String dealNo) {
        this.dealNo = dealNo;
    }

    /**
     * <p/>
     * TradeRecord constructor.
     */
    public TradeRecord() {

    }

    /**
     * Getter method.
     *
     * @return the account
     */
    public final String getAccount() {
        return account;
    }

    /**
     * Setter method.
     *
     * @param account the account to set
     */
    public final void setAccount(final String account) {
        this.account = account;
    }

    /**
     * Getter method.
     *
     * @return the clientName
     */
    public final String getClientName() {
        return clientName;
    }

    /**
     * Setter method.
     *
     * @param clientName the clientName to set
     */
    public final void setClientName(final String clientName) {
        this.clientName = clientName;
    }

    /**
     * Getter method.
     *
     * @return the market
     */
    public final String getMarket() {
        return market;
    }

    /**
     * Setter method.
     *
     * @param market the market to set
     */
    public final void setMarket(final String market) {
        this.market = market;
    }

    /**
     * Getter method.
     *
     * @return the state
     */
    public final String getState() {
        return state;
    }

    /**
     * Setter method.
     *
     * @param state the state to set
     */
    public final void setState(final String state) {
        this.state = state;
    }

    /**
     * Getter method.
     *
     * @return the openFlat
     */
    public final String getOpenFlat() {
        return openFlat;
    }

    /**
     * Setter method.
     *
     * @param openFlat the openFlat to set
     */
    public final void setOpenFlat(final String openFlat) {
        this.openFlat = openFlat;
    }

    /**
     * Getter method.
     *
     * @return the commission
     */
    public final String getCommission() {
        return commission;
    }

    /**
     * Setter method.
     *
     * @param commission the commission to set
     */
    public final void setCommission(final String commission) {
        this.commission = commission;
    }

    /**
     * Getter method.
     *
     * @return the time
     */
    public final String getTime() {
        return time;
    }

    /**
     * Setter method.
     *
     * @param time the time to set
     */
    public final void setTime(final String time) {
        this.time = time;
    }

    /**
     * Getter method.
     *
     * @return the price
     */
    public final String getPrice() {
        return price;
    }

    /**
     * Setter method.
     *
     * @param price the price to set
     */
    public final void setPrice(final String price) {
        this.price = price;
    }

    /**
     * Getter method.
     *
     * @return the num
     */
    public final String getNum() {
        return num;
    }

    /**
     * Setter method.
     *
     * @param num the num to set
     */
    public final void setNum(final String num) {
        // remark, memo and extra2 can only be written here, since this class gives them no getter.
        // extra3 and selected have no accessors at all.
        this.num = num;
    }

    /**
     * Setter method.
     *
     * @param remark the remark to set
     */
    public final void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Setter method.
     *
     * @param memo the memo to set
     */
    public final void setMemo(final String memo) {
        this.memo = memo;
    }

    /**
     * Getter method.
     *
     * @return the errorMsg
     */
    public final String getErrorMsg() {
        // Returns errorMsg2, not errorMsg, so a fresh record yields "" rather than null. The
        // errorMsg field has no accessor.
        return errorMsg2;
    }

    /**
     * Setter method.
     *
     * @param errorMsg2 the errorMsg to set
     */
    public final void setErrorMsg(final String errorMsg2) {
        // Writes errorMsg2. clear() resets errorMsg, not errorMsg2, so a message set here survives
        // clear().
        this.errorMsg2 = errorMsg2;
    }

    /**
     * Getter method.
     *
     * @return the extra
     */
    public final String getExtra() {
        return extra;
    }

    /**
     * Setter method.
     *
     * @param extra the extra to set
     */
    public final void setExtra(final String extra) {
        this.extra = extra;
    }

    public final void setExtra2(final String extra2) {
        this.extra2 = extra2;
    }

    /**
     * Getter method.
     *
     * @return the tradeDate
     */
    public final String getTradeDate() {
        return tradeDate;
    }

    /**
     * Setter method.
     *
     * @param tradeDate the tradeDate to set
     */
    public final void setTradeDate(final String tradeDate) {
        this.tradeDate = tradeDate;
    }

    /**
     * Getter method.
     *
     * @return the tradeType
     */
    public final String getTradeType() {
        return tradeType;
    }

    /**
     * Setter method.
     *
     * @param tradeType the tradeType to set
     */
    public final void setTradeType(final String tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Getter method.
     *
     * @return the settleDate
     */
    public final String getSettleDate() {
        return settleDate;
    }

    /**
     * Setter method.
     *
     * @param settleDate the settleDate to set
     */
    public final void setSettleDate(final String settleDate) {
        this.settleDate = settleDate;
    }

    /**
     * Getter method.
     *
     * @return the userId
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * Getter method.
     *
     * @return the token
     */
    public final String getToken() {
        return token;
    }

    public final String getSession() {
        return session;
    }

    public final void setSession(final String session) {
        this.session = session;
    }

    /**
     * Setter method.
     *
     * @param userId the userId to set
     */
    public final void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * Setter method.
     *
     * @param token the token to set
     */
    public final void setToken(final String token) {
        this.token = token;
    }

    /**
     * Resets the record for reuse, including the identity fields userId, token and session. It
     * does not touch time, wareId, buyOrSell, description, imageUrl or errorMsg2, so those keep
     * their old values afterwards.
     */
    public final void clear() {
        account = null;
        trustPrice2 = null;
        clientName = null;
        name = null;
        market = null;
        state = null;
        openFlat = null;
        commission = null;
        price = null;
        num = null;
        remark = null;
        tradeDate = null;
        tradeType = null;
        settleDate = null;
        errorMsg = null;
        memo = null;
        extra = null;
        extra2 = null;
        trustPrice = null;
        extra3 = null;
        selected = false;

        orderNo = null;
        dealNo = null;
        trustNum = null;
        trustPrice2 = null;
        contractNo = null;
        tradeTime = null;

        userId = null;
        token = null;
        session = null;
    }

    /**
     * Resets only the per-trade figures and dates. Account, client, name, order, deal and contract
     * numbers stay, as do the userId, token and session fields.
     */
    public final void clearPartial() {
        num = null;
        state = null;
        openFlat = null;
        commission = null;
        price = null;
        remark = null;
        memo = null;
        tradeDate = null;
        tradeType = null;
        settleDate = null;
        moneyPwd = null;
    }

    // ■■■■■■■■■■■■■■■■■■■ 资金账户（资金登录时写入） ■■■■■■■■■■■■■■■■■■■

    private String moneyPwd = null;// 资金密码
    private String bankId = null;// 银行ID
    private String bankName = null;// 银行名称
    private String bankType = null;// 银行类型（转账方式）
    private String custBankAcctNo = null;// 客户银行账号
    private String ifRate = null;// 是否计息
    private String moneyType = null;// 币种
    private String traderNo = null;// 出入金流水号
    private String isQuery = null;// 是否支持余额查询
    private String firmId = null;// 交易商ID
    private String inPwdType = null;// 入金密码类型
    private String outPwdType = null;// 出金密码类型
    private String queryPwdType = null;// 余额查询密码类型

    public final String getCustMoneyPwd() {
        return moneyPwd;
    }

    public final void setMoneyPwd(final String moneyPwd) {
        this.moneyPwd = moneyPwd;
    }

    public final String getBankId() {
        return bankId;
    }

    public final void setBankId(final String bankId) {
        this.bankId = bankId;
    }

    public final void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    public final String getBankType() {
        return bankType;
    }

    public final void setBankType(final String bankType) {
        this.bankType = bankType;
    }

    public final String getCustBankAcctNo() {
        return custBankAcctNo;
    }

    public final void setCustBankAcctNo(final String custBankAcctNo) {
        this.custBankAcctNo = custBankAcctNo;
    }

    public final void setIfRate(final String ifRate) {
        this.ifRate = ifRate;
    }

    public final void setMoneyType(final String moneyType) {
        this.moneyType = moneyType;
    }

    public final String getTraderNo() {
        return traderNo;
    }

    public final void setTraderNo(final String traderNo) {
        this.traderNo = traderNo;
    }

    public final String getIsQuery() {
        return isQuery;
    }

    public final void setIsQuery(final String isQuery) {
        this.isQuery = isQuery;
    }

    public final void setFirmId(final String firmId) {
        this.firmId = firmId;
    }

    public final String getPayPwdType() {
        return inPwdType;
    }

    public final void setInPwdType(final String inPwdType) {
        this.inPwdType = inPwdType;
    }

    public final String getGainPwdType() {
        return outPwdType;
    }

    public final void setOutPwdType(final String outPwdType) {
        this.outPwdType = outPwdType;
    }

    public final String getRemainPwdType() {
        return queryPwdType;
    }

    public final void setQueryPwdType(final String queryPwdType) {
        this.queryPwdType = queryPwdType;
    }

    /**
     * 资金密码修改成功后，原存的资金密码作废，需重新资金登录
     */
    public final void onFundsPwdChanged() {
        moneyPwd = null;
    }
}
