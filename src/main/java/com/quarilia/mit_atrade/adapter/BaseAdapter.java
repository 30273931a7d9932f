/*
 * Base for request adapters: each instance is bound to one adapter path string and forwards
 * parameter maps to MisAdapterClient's static request methods, choosing the method by the caller's
 * flags. The atradePost and atradeLoginPost helpers add the ADAPTER code to the caller's map and
 * route the request. They turn an ExceptionThrow into an empty result map, so a failed call looks
 * like an empty answer.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;
import com.quarilia.mit_atrade.trapattern.ATradePattern;

import java.util.HashMap;
import java.util.Map;

/**
 * 基本适配器
 * 
 */
public abstract class BaseAdapter
{
	/**
	 * mis-adapter适配器客户端助手，封装网络请求相关信息
	 */
	protected MisAdapterClient jsonHttpHelper;

	/**
	 * 字符串适配器
	 */
	private String mStrAdapter;

	/**
	 * 构造器
	 * 
	 * @param strAdapter
	 *            mis-adapter适配器
	 */
	protected BaseAdapter(String strAdapter)
	{
		this.mStrAdapter = strAdapter;
		jsonHttpHelper = new MisAdapterClient();
	}

	/**
	 * 适配器请求
	 * 
	 * @param params
	 *            参数
	 * @return 返回结果
	 * @throws ExceptionThrow
	 *             异常抛出
	 */
	public Map<String, Object> postMapGetObjList(
			Map<String, String> params) throws ExceptionThrow
	{
		return MisAdapterClient.request(mStrAdapter, params);
	}

	/**
	 * 适配器请求(使用完整的MIS-Adapter地址)
	 * 
	 * @param params
	 *            参数
	 * @param isObjRequest
	 *            请求标志
	 * @return 返回结果
	 * @throws ExceptionThrow
	 *             异常抛出
	 */
	public Map<String, Object> postOptionalMapGetObjHeaderList(
			Map<String, String> params, Boolean isObjRequest)
			throws ExceptionThrow
	{
		// Unlike the other methods, this builds a full address: with serverUrl S and adapter path
		// P the target is S + "/MIS-Adapter/" + P.
		return MisAdapterClient
				.requestMultiBlock(ATradeApp.serverUrl + "/MIS-Adapter/"
						+ mStrAdapter, params, isObjRequest);
	}

	/**
	 * 适配器请求
	 * 
	 * @param params
	 *            请求参数
	 * @param isObjRequest
	 *            请求标志
	 * @return 返回参数
	 * @throws ExceptionThrow
	 *             抛出异常
	 */
	public Map<String, Object> postMapGetObjHeaderList(
			Map<String, String> params, Boolean isObjRequest)
			throws ExceptionThrow
	{
		return MisAdapterClient.requestDecoded(mStrAdapter,
				params, isObjRequest);
	}

	/**
	 * 登录适配器请求(otcAdapter)
	 * 
	 * @param params
	 *            请求参数
	 * @param isObjRequest
	 *            请求标志
	 * @return 返回参数
	 * @throws ExceptionThrow
	 *             抛出异常
	 */
	public Map<String, Object> postLoginMapGetObjHeaderList(
			Map<String, String> params, Boolean isObjRequest)
			throws ExceptionThrow
	{
		// Uses the fixed otc path instead of this instance's adapter string.
		return MisAdapterClient.requestDecoded("otcAdapter.action?",
				params, isObjRequest);
	}

	/**
	 * 适配器请求(带两个请求标志)
	 * 
	 * @param params
	 *            请求参数
	 * @param isObjRequest
	 *            第一个请求标志
	 * @param isHttpPost
	 *            第二个请求标志
	 * @return 返回参数
	 * @throws ExceptionThrow
	 *             抛出异常
	 */
	public Map<String, Object> postMapGetObjHeaderList(
			Map<String, String> params, Boolean isObjRequest,
			Boolean isHttpPost) throws ExceptionThrow
	{
		return MisAdapterClient.requestWithFlags(
				mStrAdapter, params, isObjRequest, isHttpPost);
	}

	/**
	 * http post请求
	 */

	protected Map<String, Object> atradePost(
			Map<String, String> param, String adapterMark, boolean isBoolen,
			boolean isBoolenHead)
	{
		// 请求map
		if (null == param)
		{
			// A null map is replaced so ADAPTER can be put; a non-null map is modified in place
			// and still holds ADAPTER after the call.
			param = new HashMap<String, String>();
		}
		// 放入ADAPTER参数
		param.put("ADAPTER", adapterMark);
		// 结果map
		Map<String, Object> resultMapToStr = new HashMap<String, Object>();

		// Only MT2002 takes the mode-aware branch; every other code goes through the plain header
		// or list request.
		if (!"MT2002".equals(adapterMark))
		{
			try
			{
				if (isBoolen)
				{
					resultMapToStr = postMapGetObjHeaderList(
							param, isBoolenHead);
				}
				else
				{
					resultMapToStr = postMapGetObjList(param);
				}

			}
			catch (ExceptionThrow e)
			{
				// On ExceptionThrow the stack trace is printed and the empty map created above is
				// returned.
				e.printStackTrace();
			}
		}
		else
		{
			// In MIS-Adapter mode the request carries SIGNATURE when one is registered, plus a
			// MODE value, and goes to the full MIS-Adapter address when isBoolen is set.
			if (ATradeApp.misAdapterMode)
			{
				if (ATradeApp.patternRegistry.getSignature() != null)
				{
					param.put("SIGNATURE",
							ATradeApp.patternRegistry.getSignature());// 签名
				}

				// SALE is sent as MODE "XS"; any other pattern is sent as its enum string.
				if (ATradeApp.currentPattern
						.equals(ATradePattern.EnumPattern.SALE))
				{
					param.put("MODE", "XS");
				}
				else
				{
					param.put("MODE",
							ATradeApp.currentPattern.toString());
				}

				try
				{
					if (isBoolen)
					{
						resultMapToStr = postOptionalMapGetObjHeaderList(
								param, isBoolenHead);
					}
					else
					{
						resultMapToStr = postMapGetObjList(param);
					}
				}
				catch (ExceptionThrow e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Outside MIS-Adapter mode MT2002 is sent like any other code, with no SIGNATURE
				// or MODE.
				try
				{
					if (isBoolen)
					{
						resultMapToStr = postMapGetObjHeaderList(
								param, isBoolenHead);
					}
					else
					{
						resultMapToStr = postMapGetObjList(param);
					}
				}
				catch (ExceptionThrow e)
				{
					e.printStackTrace();
				}
			}
		}
		return resultMapToStr;
	}

	/**
	 * Same flow as atradePost without the MT2002 branch; with isBoolen the header request goes to
	 * the otc path, without it to this adapter's own path.
	 */
	protected Map<String, Object> atradeLoginPost(
			Map<String, String> param, String adapterMark, boolean isBoolen,
			boolean isBoolenHead)
	{
		// 请求map
		if (null == param)
		{
			param = new HashMap<String, String>();
		}
		// 放入ADAPTER参数
		param.put("ADAPTER", adapterMark);
		// 结果map
		Map<String, Object> resultMapToStr = new HashMap<String, Object>();

		try
		{
			if (isBoolen)
			{
				resultMapToStr = postLoginMapGetObjHeaderList(
						param, isBoolenHead);
			}
			else
			{
				resultMapToStr = postMapGetObjList(param);
			}

		}
		catch (ExceptionThrow e)
		{
			e.printStackTrace();
		}

		return resultMapToStr;
	}



	/**
	 * Variant taking isPost, which is passed on as the second flag of the two-flag header request;
	 * MT2002 gets no special handling here.
	 */
	protected Map<String, Object> atradePost(
			Map<String, String> param, String adapterMark, boolean isBoolen,
			boolean isBoolenHead, boolean isPost)
	{
		// 请求map
		if (null == param)
		{
			param = new HashMap<String, String>();
		}
		// 放入ADAPTER参数
		param.put("ADAPTER", adapterMark);
		// 结果map
		Map<String, Object> resultMapToStr = new HashMap<String, Object>();

		try
		{
			if (isBoolen)
			{
				resultMapToStr = postMapGetObjHeaderList(
						param, isBoolenHead, isPost);
			}
			else
			{
				resultMapToStr = postMapGetObjList(param);
			}
		}
		catch (ExceptionThrow e)
		{
			e.printStackTrace();
		}
		return resultMapToStr;
	}
}
