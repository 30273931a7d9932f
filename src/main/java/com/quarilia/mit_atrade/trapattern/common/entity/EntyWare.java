/*
 * Serializable record for one traded item that carries order, deal, position, transfer and
 * open/close figures side by side, each stored and read through plain accessors with no
 * cross-field checks. Callers fill only the fields they need: the constructors set an id and name,
 * a transfer row, or a position row parsed from text, and every other field keeps its default of 0
 * or null. getItem lets generic code fetch a numeric field by a string key, and toString gives the
 * id and name joined by " - ".
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;

/**
 * 商品对象实体类
 */
public class EntyWare implements Serializable{
	/**
	 * Fixed stream identifier; changing it makes instances serialized with the current value
	 * unreadable, failing with InvalidClassException.
	 */
	private static final long serialVersionUID = -4842214425583669977L;
	
	private String wareId;			// 商品ID（品种代码）
	private String wareName;		// 商品名称（品种名称）
	private double buyAvgPrice;			// 买开仓均价
	private int buyQty;				// 买开仓量
	private double saleAvgPrice;		// 卖开仓均价
	private int sHoldNum;			// 卖开仓量
	private double bailMoney;			// 保证金
	private double profit;				// 盈亏
	private String agentNo;			// 委托单号
	private String agentTime;		// 委托时间
	private String agentType;		// 委托指令
	private double agentPrice;		// 委托价格
	/**
	 * Held as a double while orderNum is an int; getItem returns both, under the keys "agentNum"
	 * and "orderNum", as doubles.
	 */
	private double agentNum;			// 委托数量
	private String dealType;		// 成交类型
	private String dealNo;			// 流水号
	private String dealDate;		// 成交日期
	private String dealTime;		// 成交时间
	private double dealPrice;			// 成交价格
	private double dealNum;				// 成交数量
	private double profitsDetail;		// 当前盈亏
	private double pureProfit;			// 盈亏(手续费)
	private double fee;		// 手续费
	
	private int orderNum;				// 委托数量 
	private int pureOrder;				// 未成交数量
	
	private String agentState;   		//委托状态
	private String revokeTime;			 //撤销时间
	
	private String transferNo;				//划转单号
	private String transferTime;			//划拨时间
	private String transferType;			//划拨类型
	/**
	 * sellPrice and buyPrice are returned by getItem under "sellPrice" and "buyPrice"; salPrice in
	 * the open/close block below is a separate field that getItem does not return.
	 */
	private double sellPrice;				//卖出价格
	private double buyPrice;				//买入价格
	/**
	 * Kept as raw text; nothing in this class interprets its value.
	 */
	private String opeanflat;			//开平标志
	
	/************************************开平仓基础数据*********************************/
    private int buyNum;						//买开仓量
    private int salQty;						//卖开仓量
    private int saleNum;						//卖平仓量
    private int cBuyNum;					//买平仓量
    private int cSaleNum;							//卖平仓量 
    private int curBHold;						//当前买仓量
    private int curSHold;						//当前卖仓量
    private int depotNum;						//库存量
    private double limitUp;							//涨停
    private double limitDown;						//跌停
    private int maxBQty;						//最大买仓量
    private int maxSQty;						//最大卖仓量
    private int maxNum;						//当前库存
    private double minChgPrice;				//最小变动价位
    private int minUnit;						//最小交易单位
    private double salPrice;						//卖出价格
    private int sMaxNum;							//最大操作手数
    /**
     * No inline note; getItem reads it under the key "bHoldNum", and it is the only field of this
     * block that getItem can return.
     */
    private int bHoldNum;		
    /************************************开平仓基础数据*********************************/
    
    private double mTransBuyNum;
    private double mTransBuyAvgPri;
    private double mTransSellNum;
    private double mTransSellAvgPri;
    private int mNetNum;
    
	public String getOpeanflat() {
		return opeanflat;
	}
	public void setOpeanflat(String opeanflat) {
		this.opeanflat = opeanflat;
	}
	/**
	 * transferNum and transferProfit are declared near the end of the class; a method may use a
	 * field declared later in the body, so this order compiles and has no effect.
	 */
	public double getTransferNum() {
		return transferNum;
	}
	public void setTransferNum(double transferNum) {
		this.transferNum = transferNum;
	}
	public double getTransferProfit() {
		return transferProfit;
	}
	public void setTransferProfit(double transferProfit) {
		this.transferProfit = transferProfit;
	}
	public double getBuyPrice() {
		return buyPrice;
	}
	public void setBuyPrice(double buyPrice) {
		this.buyPrice = buyPrice;
	}
	public double getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}
	public String getTransferType() {
		return transferType;
	}
	public void setTransferType(String transferType) {
		this.transferType = transferType;
	}
	public String getTransferTime() {
		return transferTime;
	}
	public void setTransferTime(String transferTime) {
		this.transferTime = transferTime;
	}
	public String getTransferNo() {
		return transferNo;
	}
	public void setTransferNo(String transferNo) {
		this.transferNo = transferNo;
	}
	public String getAgentState() {
		return agentState;
	}
	public void setAgentState(String agentState) {
		this.agentState = agentState;
	}
	public String getDealTime() {
		return dealTime;
	}
	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}
	public double getAgentPrice() {
		return agentPrice;
	}
	public String getRevokeTime() {
		return revokeTime;
	}
	public void setRevokeTime(String revokeTime) {
		this.revokeTime = revokeTime;
	}
	public void setAgentPrice(double agentPrice) {
		this.agentPrice = agentPrice;
	}
	public double getAgentNum() {
		return agentNum;
	}
	public void setAgentNum(double agentNum) {
		this.agentNum = agentNum;
	}
	public String getDealType() {
		return dealType;
	}
	public void setDealType(String dealType) {
		this.dealType = dealType;
	}
	public String getDealNo() {
		return dealNo;
	}
	public void setDealNo(String dealNo) {
		this.dealNo = dealNo;
	}
	public String getDealDate() {
		return dealDate;
	}
	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}
	public double getProfitsDetail() {
		return profitsDetail;
	}
	public void setProfitsDetail(double profitsDetail) {
		this.profitsDetail = profitsDetail;
	}
	/**
	 * Numeric fields start at 0 and strings at null, so an unset price or count reads as 0 rather
	 * than as missing.
	 */
	public EntyWare() {
	}
	
	/**
	 * Sets only the id and name, the two values toString prints.
	 */
	public EntyWare(String wareId, String wareName) {
		super();
		this.wareId = wareId;
		this.wareName = wareName;
	}
	/**
	 * Fills a transfer row: the quantity goes to buyQty, not to buyNum or transferNum, and every
	 * other field keeps its default.
	 */
	public EntyWare(String transferTime,double buyPrice, int buyQty) {
		this.transferTime = transferTime;
		this.buyPrice = buyPrice;
		this.buyQty = buyQty;
	}
	/**
	 * Numeric arguments arrive as text and are parsed here. A null, empty or non-numeric string
	 * throws NumberFormatException, or NullPointerException from Double.valueOf(null), and no
	 * object is built.
	 */
	public EntyWare(String wareId, String wareName, String buyAvgPrice,
			String buyQty, String saleAvgPrice, String sHoldNum,
			String bailMoney, String profit) {
		// Fields are assigned left to right, but any parse failure throws out of the constructor,
		// so no half-filled object escapes. Double.valueOf ignores surrounding whitespace, so "
		// 12.5 " gives 12.5, while Integer.valueOf does not: " 3" or "3.0" for buyQty or sHoldNum
		// throws NumberFormatException.
		super();
		this.wareId = wareId;
		this.wareName = wareName;
		this.buyAvgPrice = Double.valueOf(buyAvgPrice);
		// Integer.valueOf returns an Integer that is unboxed into the int field; a value above
		// 2147483647 throws rather than wrapping.
		this.buyQty = Integer.valueOf(buyQty);
		this.saleAvgPrice = Double.valueOf(saleAvgPrice);
		this.sHoldNum = Integer.valueOf(sHoldNum);
		this.bailMoney = Double.valueOf(bailMoney);
		this.profit = Double.valueOf(profit);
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
	public double getBuyAvgPrice() {
		return buyAvgPrice;
	}
	public void setBuyAvgPrice(double buyAvgPrice) {
		this.buyAvgPrice = buyAvgPrice;
	}
	public int getBuyQty() {
		return buyQty;
	}
	public void setBuyQty(int buyQty) {
		this.buyQty = buyQty;
	}
	public double getSaleAvgPrice() {
		return saleAvgPrice;
	}
	public void setSaleAvgPrice(double saleAvgPrice) {
		this.saleAvgPrice = saleAvgPrice;
	}
	public int getsHoldNum() {
		return sHoldNum;
	}
	public void setsHoldNum(int sHoldNum) {
		this.sHoldNum = sHoldNum;
	}
	public double getBailMoney() {
		return bailMoney;
	}
	public void setBailMoney(double bailMoney) {
		this.bailMoney = bailMoney;
	}
	public double getProfit() {
		return profit;
	}
	public void setProfit(double profit) {
		this.profit = profit;
	}
	public String getAgentNo() {
		return agentNo;
	}
	public void setAgentNo(String agentNo) {
		this.agentNo = agentNo;
	}
	public String getAgentTime() {
		return agentTime;
	}
	public void setAgentTime(String agentTime) {
		this.agentTime = agentTime;
	}
	public String getAgentType() {
		return agentType;
	}
	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}
	public double getDealPrice() {
		return dealPrice;
	}
	public void setDealPrice(double dealPrice) {
		this.dealPrice = dealPrice;
	}
	public double getDealNum() {
		return dealNum;
	}
	public void setDealNum(double dealNum) {
		this.dealNum = dealNum;
	}
	
	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public double getPureProfit() {
		return pureProfit;
	}

	public void setPureProfit(double pureProfit) {
		this.pureProfit = pureProfit;
	}

	public int getPureOrder() {
		return pureOrder;
	}

	public void setPureOrder(int pureOrder) {
		this.pureOrder = pureOrder;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getTransBuyNum() {
		return mTransBuyNum;
	}

	public void setTransBuyNum(double mTransBuyNum) {
		this.mTransBuyNum = mTransBuyNum;
	}

	public double getTransBuyAvgPri() {
		return mTransBuyAvgPri;
	}

	public void setTransBuyAvgPri(double mTransBuyAvgPri) {
		this.mTransBuyAvgPri = mTransBuyAvgPri;
	}

	public double getTransSellNum() {
		return mTransSellNum;
	}

	public void setTransSellNum(double mTransSellNum) {
		this.mTransSellNum = mTransSellNum;
	}

	public double getTransSellAvgPri() {
		return mTransSellAvgPri;
	}

	public void setTransSellAvgPri(double mTransSellAvgPri) {
		this.mTransSellAvgPri = mTransSellAvgPri;
	}

	public int getNetNum() {
		return mNetNum;
	}

	public void setNetNum(int mNetNum) {
		this.mNetNum = mNetNum;
	}
	
	/**
	 * Maps a key to one numeric field through a chain of exact, case-sensitive string comparisons
	 * and returns it widened to double; with buyQty set to 3, getItem("buyQty") returns 3.0. Only
	 * the keys listed below are recognised; fields such as limitUp, curBHold, holdLose or saleNum
	 * have no key here.
	 */
	public double getItem(String key){
		// This starting value doubles as the answer for an unknown key, so "buyqty" or "" returns
		// 0.0, the same as a field that really holds zero.
		double result = 0;
		// A null key throws NullPointerException here, before any comparison succeeds.
		if(key.equals("buyAvgPrice")){
			result = this.getBuyAvgPrice();
		}else if(key.equals("bHoldNum")){
			result = this.getbHoldNum();
		}else if(key.equals("sHoldNum")){
			result = this.getsHoldNum();
		}else if(key.equals("buyQty")){
			result = this.getBuyQty();
		}else if(key.equals("sellAvgPrice")){
			// The key is spelled "sellAvgPrice" but reads saleAvgPrice; "saleAvgPrice" itself
			// falls through and returns 0.
			result = this.getSaleAvgPrice();
		}else if(key.equals("bailMoney")){
			result = this.getBailMoney();
		}else if(key.equals("profit")){
			result = this.getProfit();
		}else if(key.equals("agentPrice")){
			result = this.getAgentPrice();
		}else if(key.equals("agentNum")){
			result = this.getAgentNum();
		}else if(key.equals("dealPrice")){
			result = this.getDealPrice();
		}else if(key.equals("dealNum")){
			result = this.getDealNum();
		}else if(key.equals("orderNum")){
			// orderNum and pureOrder are ints and are widened to double on assignment, as are the
			// other int-backed keys.
			result = this.getOrderNum();
		}else if(key.equals("pureProfit")){
			result = this.getPureProfit();
		}else if(key.equals("pureOrder")){
			result = this.getPureOrder();
		}else if(key.equals("fee")){
			result = this.getFee();
		}else if(key.equals("profitsDetail")){
			result = this.getProfitsDetail();
		}else if(key.equals("transferNum")){
			result = this.getTransferNum();
		}else if(key.equals("transferProfit")){
			result = this.getTransferProfit();
		}else if(key.equals("buyPrice")){
			result = this.getBuyPrice();
		}else if(key.equals("sellPrice")){
			result = this.getSellPrice();
		}else if(key.equals("TransBuyNum")){
			result = this.getTransBuyNum();
		}else if(key.equals("TransBuyAvgPri")){
			result = this.getTransBuyAvgPri();
		}else if(key.equals("TransSellNum")){
			result = this.getTransSellNum();
		}else if(key.equals("TransSellAvgPri")){
			result = this.getTransSellAvgPri();
		}else if(key.equals("NetNum")){
			result = this.getNetNum();
		}
		// No key appears twice in the chain and each branch assigns once, so the order of the
		// branches does not change any result.
		return result;
	}
	
	@Override
	public String toString() {
		// String concatenation prints unset parts as "null": an object from the no-argument
		// constructor shows "null - null", and new EntyWare("A1", "Item") shows "A1 - Item".
		return wareId + " - " +wareName;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}

	public int getcBuyNum() {
		return cBuyNum;
	}

	public void setcBuyNum(int cBuyNum) {
		this.cBuyNum = cBuyNum;
	}

	public int getcSaleNum() {
		return cSaleNum;
	}

	public void setcSaleNum(int cSaleNum) {
		this.cSaleNum = cSaleNum;
	}

	public int getCurBHold() {
		return curBHold;
	}

	public void setCurBHold(int curBHold) {
		this.curBHold = curBHold;
	}

	public int getCurSHold() {
		return curSHold;
	}

	public void setCurSHold(int curSHold) {
		this.curSHold = curSHold;
	}

	public int getDepotNum() {
		return depotNum;
	}

	public void setDepotNum(int depotNum) {
		this.depotNum = depotNum;
	}

	public double getLimitUp() {
		return limitUp;
	}

	public void setLimitUp(double limitUp) {
		this.limitUp = limitUp;
	}

	public double getLimitDown() {
		return limitDown;
	}

	public void setLimitDown(double limitDown) {
		this.limitDown = limitDown;
	}

	public int getMaxBQty() {
		return maxBQty;
	}

	public void setMaxBQty(int maxBQty) {
		this.maxBQty = maxBQty;
	}

	public int getMaxSQty() {
		return maxSQty;
	}

	public void setMaxSQty(int maxSQty) {
		this.maxSQty = maxSQty;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public double getMinChgPrice() {
		return minChgPrice;
	}

	public void setMinChgPrice(double minChgPrice) {
		this.minChgPrice = minChgPrice;
	}

	public int getMinUnit() {
		return minUnit;
	}

	public void setMinUnit(int minUnit) {
		this.minUnit = minUnit;
	}

	public int getsMaxNum() {
		return sMaxNum;
	}

	public void setsMaxNum(int sMaxNum) {
		this.sMaxNum = sMaxNum;
	}

	public double getSalPrice() {
		return salPrice;
	}

	public void setSalPrice(double salPrice) {
		this.salPrice = salPrice;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getSalQty() {
		return salQty;
	}

	public void setSalQty(int salQty) {
		this.salQty = salQty;
	}

	public int getbHoldNum() {
		return bHoldNum;
	}

	public void setbHoldNum(int bHoldNum) {
		this.bHoldNum = bHoldNum;
	}
	/**
	 * holdLose has only its getter and setter; getItem has no key for it.
	 */
	private double holdLose;
	private double transferProfit;			//持仓盈亏
	private double transferNum;			//数量
	public double getHoldLose() {
		return holdLose;
	}
	public void setHoldLose(double holdLose) {
		this.holdLose = holdLose;
	}
}
