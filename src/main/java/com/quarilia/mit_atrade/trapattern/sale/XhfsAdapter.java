package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;

import java.util.Map;

/**
 * Client for the "xhfsAdapter.ylsoft?" endpoint. Each public method posts a single MTXHFS3xxx
 * transaction code with the caller's parameters.
 */
public class XhfsAdapter extends BaseAdapter {
	private static final String logTag = AppLog.simpleNameOf(XhfsAdapter.class,
			true);

	public XhfsAdapter() {
		super("xhfsAdapter.ylsoft?");
	}

	/**
	 * Every call from this adapter passes false for both trailing atradePost flags. None of these
	 * codes take the isTfsTransCode path that TradeAdapter uses.
	 */
	private Map<String, Object> postRequest(Map<String, String> pram,
			String atradeCode) {
		return atradePost(pram, atradeCode, false, false);
	}

	/**
	 * 客户端根据盘存参数动态配置小程序
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3005(Map<String, String> pram) {
		// Both this code and MTXHFS3007 relate to stock counts, but they are separate transactions
		// with their own parameters.
		return postRequest(pram, "MTXHFS3005");
	}

	/**
	 * 盘存查询接口
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3007(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3007");
	}

	/**
	 * 货物认购接口
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3001(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3001");
	}

	/**
	 * 认购查询接口 MTXHFS3002
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3002(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3002");
	}

	/**
	 * 预约提货
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3006(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3006");
	}

	/**
	 * 现货配货接口
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3004(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3004");
	}

	/**
	 * 现货配货订单查询接口
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3003(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3003");
	}

	/**
	 * 查询现货可配货数量 MTXHFS3016
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3016(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3016");
	}

	/**
	 * 现货网上交收风险预警提交 MTXHFS3010
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3010(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3010");
	}

	/**
	 * 现货网上交收风险预警查询 MTXHFS3012
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3012(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3012");
	}

	/**
	 * 查询提货申请信息和提货费用交易异动 MTXHFS3013
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3013(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3013");
	}

	/**
	 * 提货单处理 MTXHFS3014
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3014(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3014");
	}

	/**
	 * 查询费用情况（交收费，提货费，仓储费）MTXHFS3015
	 * 
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3015(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3015");
	}
}
