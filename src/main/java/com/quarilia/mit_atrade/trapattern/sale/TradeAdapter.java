/*
 * Sends trade requests for the sale pattern. Each public method names one server transaction code
 * and passes the caller's parameter map to postRequest, which forwards it to the inherited
 * atradePost and returns that reply as is. The boolean argument is true for the TFT and TFS codes
 * and for MTXHFS1001, 1006 and 1007, and false for the rest. The final atradePost argument is
 * always false. The two constructors give the base class different request paths, and a few
 * methods add to or choose from the parameters before sending.
 */
package com.quarilia.mit_atrade.trapattern.sale;

import com.quarilia.mit_atrade.adapter.BaseAdapter;
import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易适配器
 *
 */
public class TradeAdapter extends BaseAdapter {
	private static final String logTag = AppLog.simpleNameOf(TradeAdapter.class, true);

	/**
	 * Path taken by the no-argument form, which AtyMine's balance query uses.
	 */
	public TradeAdapter() {
		super("otcAdapter.ylsoft?");
	}

	/**
	 * The flag's value is never read; any byte only selects this overload and its other path.
	 */
	public TradeAdapter(byte flag) {
		super("commonAdapter.action?");
	}

	/**
	 * Single funnel for every send method in this class; the fourth atradePost argument is fixed
	 * to false.
	 */
	private Map<String, Object> postRequest(Map<String, String> pram, String atradeCode, boolean isTfsTransCode) {
		return atradePost(pram, atradeCode, isTfsTransCode, false);
	}

	/**
	 * 查询客户信息
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMt1023(Map<String, String> pram) {
		return postRequest(pram, "MT1023", false);
	}

	/**
	 * 现货用户登录
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1022(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1022", false);
	}

	/**
	 * 获取手机验证码
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendTft2000(Map<String, String> pram) {
		return postRequest(pram, "TFT2000", true);
	}

	/**
	 * 现货注册
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1003(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1003", false);
	}

	/**
	 * 找回极简交易密码
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendTfs2005(Map<String, String> pram) {
		return postRequest(pram, "TFS2005", true);
	}

	/**
	 * 设置极简交易密码
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendTfs2006(Map<String, String> pram) {
		return postRequest(pram, "TFS2006", true);
	}

	/**
	 * 交易大厅查询接口
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3008(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3008", false);
	}

	/**
	 * 委托查询
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3009(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3009", false);
	}

	/**
	 * 企业信息录入
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1004(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1004", false);
	}

	/**
	 * 资金流水查询
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1012(Map<String, String> pram) {
		// Writes into the caller's map, so a page size of 40 replaces any PAGESIZE the caller set
		// and stays in the map afterwards. An unmodifiable map would throw
		// UnsupportedOperationException here.
		pram.put("PAGESIZE", "40");
		return postRequest(pram, "MTXHFS1012", false);
	}

	/**
	 * 获取更多的历史成交查询(有分页)
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1018(Map<String, String> pram) {
		// Same fixed page size of 40 as sendMtxhfs1012, also written into the caller's map.
		pram.put("PAGESIZE", "40");
		return postRequest(pram, "MTXHFS1018", false);
	}

	/**
	 * 现货用户信息查询，主要是用户的余额
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendTfs1005(Map<String, String> pram) {
		// Called from AtyMine's FundDetailTask with TRADERNO and TRADEPWD, and sent with the flag
		// set.
		return postRequest(pram, "TFS1005", true);
	}

	/**
	 * 现货实名认证
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendTfs2007(Map<String, String> pram) {
		return postRequest(pram, "TFS2007", true);
	}

	/**
	 * 统计查询接口 MTXHFS1013
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1013(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1013", false);
	}

	/**
	 * 充提目录查询 MTXHFS3017
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs3017(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS3017", false);
	}

	/**
	 * 现货充值 MTXHFS1010
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1010(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1010", false);
	}

	/**
	 * 现货提现 MTXHFS1005
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1005(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1005", false);
	}

	/**
	 * 现货委托买卖（价格为0，走市价委托）
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1006Or1007(Map<String, String> pram) {
		// Only the exact string "0" selects MTXHFS1007. For example, "0.00", an empty string or a
		// missing PRICE all go to MTXHFS1006. Both codes are sent with the flag set.
		if ("0".equals(pram.get("PRICE"))) {
			return postRequest(pram, "MTXHFS1007", true);
		} else {
			return postRequest(pram, "MTXHFS1006", true);
		}
	}

	/**
	 * 发送 MTXHFS1001 请求
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1001(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1001", true);
	}

	/**
	 * 现货修改交易密码，资金密码 MTXHFS1002
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1002(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1002", false);
	}

	/**
	 * 现货银行卡列表查询 MTXHFS1020
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1020(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1020", false);
	}

	/**
	 * 现货银行卡删除 MTXHFS1019
	 *
	 * @param pram
	 * @return
	 */
	public final Map<String, Object> sendMtxhfs1019(Map<String, String> pram) {
		return postRequest(pram, "MTXHFS1019", false);
	}

	/**
	 * 上传设备信息,上传手机信息
	 *
	 * @param entyPhoneInfo
	 * @return
	 */
	public final Map<String, Object> uploadPhoneInfo(EntyPhoneInfo entyPhoneInfo) {
		// Each device field becomes one upper-case key. Getter results go in as returned, so a
		// null field is stored as a null value in this HashMap.
		Map<String, String> pram = new HashMap<>();
		pram.put("BRAND", entyPhoneInfo.getmBrand());
		pram.put("MODEL", entyPhoneInfo.getmModel());
		pram.put("OS", entyPhoneInfo.getmOs());
		pram.put("OSVERSION", entyPhoneInfo.getmOsVersion());
		pram.put("SCREEN", entyPhoneInfo.getmScreen());
		pram.put("RESOLUTION", entyPhoneInfo.getmResolution());
		pram.put("MIDU", entyPhoneInfo.getmMidu());
		pram.put("UQID", entyPhoneInfo.getmUqid());
		pram.put("OSID", entyPhoneInfo.getmOsid());
		pram.put("TVERSION", entyPhoneInfo.getmTversion());
		pram.put("TYPE", entyPhoneInfo.getmType());
		// Sent as MT1001 with the flag clear, unlike sendMtxhfs1001, which sets it.
		return postRequest(pram, "MT1001", false);
	}

}
