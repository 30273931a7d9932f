/*
 * Wraps one adapter name and sends directive lists to it through
 * MisAdapterClient.requestJsonArray. requestDirectives builds the "directives" parameter either as
 * a fixed list of base calls or as a one-element list for the named directive. It returns an empty
 * map on ExceptionThrow.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ExceptionThrow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.renbetix.common.js.JSONUtils;

/**
 * 指令请求适配器
 * 
 */
public class DirectiveAdapter
{

	/**
	 * 适配器名称
	 */
	private String adapterName;
	/**
	 * MIS请求的客户端助手
	 */
	protected MisAdapterClient jsonHelper;

	/**
	 * 构造器
	 * 
	 * @param adapterName
	 *            适配器名称
	 */

	public DirectiveAdapter(String adapterName)
	{
		this.adapterName = adapterName;
		jsonHelper = new MisAdapterClient(adapterName);
	}

	/**
	 * 发送指令请求，"GP_BASE"时发送一组固定的基础指令
	 * 
	 * @param params
	 *            指令参数
	 * @param directive
	 *            指令名
	 * @return 返回结果
	 */
	protected final Map<String, Object> requestDirectives(Map<String, Object> params, String directive)
	{
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try
		{
			String adapterName = this.adapterName;
			Map<String, String> adapterParams = new HashMap<String, String>();
			List<Map<String, Object>> preDirectiveList = new ArrayList<Map<String, Object>>();
			Map<String, Object> preDirectiveMap = new HashMap<String, Object>();

			// For GP_BASE the params argument is ignored and seventeen fixed api entries are sent
			// in one request.
			if ("GP_BASE".equals(directive))
			{
				List<Map<String, Object>> basicList = new ArrayList<Map<String, Object>>();
				adapterParams.put("directives", "[{\"api\":\"GP9001\"},{\"api\":\"GP9004\"},{\"api\":\"GP9002\"},{\"api\":\"GP9003\"}," +
						"{\"api\":\"GP9005\"},{\"api\":\"GP900A\"},{\"api\":\"GP9009\"},{\"api\":\"GP9006\"},{\"api\":\"GP9008\"}," +
						"{\"api\":\"GP900B\"},{\"api\":\"GP900D\"},{\"api\":\"GP9013\"},{\"api\":\"GP9014\"},{\"api\":\"GP9015\"}," +
						"{\"api\":\"GP9016\"},{\"api\":\"GP900E\"},{\"api\":\"GP9010\"}]");
			}
			else
			{
				preDirectiveMap.put("api", directive);
				// params must be non-null here; an empty map sends the entry with only an api key,
				// and a non-empty one is nested under params.
				if (params.size() > 0)
				{
					preDirectiveMap.put("params", params);
				}
				preDirectiveList.add(preDirectiveMap);
				adapterParams.put("directives", JSONUtils.toString(preDirectiveList));
			}
			// The adapter name goes through the static client call, not through the jsonHelper
			// instance.
			resultMap = MisAdapterClient.requestJsonArray(adapterName, adapterParams);
		}
		catch (ExceptionThrow e)
		{
			e.printStackTrace();
		}
		return resultMap;
	}
}
