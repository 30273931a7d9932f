/*
 * Sends numbered MT10xx requests to the common adapter path. Each public method fills or passes a
 * parameter map and hands it, with its code, to postAdapter, which adds ADAPTER and makes a plain
 * list request. Every method returns an empty map when the request throws ExceptionThrow.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.base.log.AppLog;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.trapattern.common.entity.EntyPhoneInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用适配器接口函数
 * 
 */
public class CommonAdapter extends BaseAdapter
{
	private final static String logTag = AppLog.simpleNameOf(CommonAdapter.class, true);


	public CommonAdapter()
	{
		// All requests from this class go to this path.
		super("commonAdapter.action?");
	}
	/**
	 * MT1001
	 * 
	 * 手机信息上传接口
	 * 
	 * @param info
	 *            手机信息类
	 * @return 手机信息上传
	 */

	public final Map<String, Object> postPhoneInfo(EntyPhoneInfo info)
	{
		// Eleven device fields are copied under fixed upper-case keys; a null info throws
		// NullPointerException before any request is made.
		Map<String, String> infoPrepostMap = new HashMap<String, String>();

		infoPrepostMap.put("BRAND", info.getmBrand());
		infoPrepostMap.put("MODEL", info.getmModel());
		infoPrepostMap.put("OS", info.getmOs());
		infoPrepostMap.put("OSVERSION", info.getmOsVersion());
		infoPrepostMap.put("SCREEN", info.getmScreen());
		infoPrepostMap.put("RESOLUTION", info.getmResolution());
		infoPrepostMap.put("MIDU", info.getmMidu());
		infoPrepostMap.put("UQID", info.getmUqid());
		infoPrepostMap.put("OSID", info.getmOsid());
		infoPrepostMap.put("TVERSION", info.getmTversion());
		infoPrepostMap.put("TYPE", info.getmType());

		return postAdapter(infoPrepostMap, "MT1001");
	}

	/**
	 * MT1005
	 * 
	 * @return 返回结果
	 */
	public final Map<String, Object> fetchDefault()
	{
		// Passing null lets postAdapter create a map that holds only ADAPTER.
		return postAdapter(null, "MT1005");
	}

	/**
	 * MT1002
	 * 
	 * @param params
	 *            请求参数
	 * @return 返回结果
	 */

	public final Map<String, Object> fetchWithParams(Map<String, String> params)
	{
		// The caller's map is modified in place: after the call it also holds ADAPTER=MT1002.
		return postAdapter(params, "MT1002");
	}

	public final Map<String, Object> fetchSettings(Map<String, String> params)
	{
		return postAdapter(params, "MT1003");
	}

	public final Map<String, Object> fetchUpdate(Map<String, String> params)
	{
		return postAdapter(params, "MT1011");
	}

	public final Map<String, Object> fetchNotice(Map<String, String> params)
	{
		return postAdapter(params, "MT1010");
	}

	/**
	 * MT1012 出入金密码类型查询（IOTYPE 1入金 0出金 2查询，BANKID，CUSTTRADEID），
	 * 应答 STATE、NEEDFLAG、PASSTYPE
	 */
	public final Map<String, Object> fetchPwdType(Map<String, String> params)
	{
		return postAdapter(params, "MT1012");
	}



	/**
	 * MT1004
	 * 
	 * @param preaccMap
	 *            请求参数
	 * @return 返回结果
	 */
	public final Map<String, Object> fetchAccount(Map<String, String> preaccMap)
	{
		return postAdapter(preaccMap, "MT1004");
	}

	/**
	 * MT1006
	 * 
	 * @return 返回结果
	 */
	public final Map<String, Object> fetchSession()
	{
		return postAdapter(null, "MT1006");
	}

	/**
	 * MT1009
	 * 
	 * @return 返回结果
	 */
	public final Map<String, Object> fetchLogout()
	{
		return postAdapter(null, "MT1009");
	}

	/**
	 * 发送消息
	 * 
	 * @param prepostmm
	 *            请求参数
	 * @param timeStr
	 *            适配器编号
	 * @return 返回结果
	 */
	private Map<String, Object> postAdapter(Map<String, String> prepostmm, String timeStr)
	{
		// Starts as an empty map so a failed request still returns a non-null result.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		if (null == prepostmm)
		{
			prepostmm = new HashMap<String, String>();
		}
		// Overwrites any ADAPTER already present, so a reused map is tagged with the latest code:
		// a map sent to MT1002 and then to MT1003 carries MT1003.
		prepostmm.put("ADAPTER", timeStr);
		try
		{
			resultMap = postMapGetObjList(prepostmm);
		}
		catch (ExceptionThrow e)
		{
			e.printStackTrace();
		}
		return resultMap;
	}

}
