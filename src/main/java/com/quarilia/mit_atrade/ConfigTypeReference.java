/*
 * A fastjson TypeReference that keeps the type List<Map<String, String>> for parsing, and holds
 * the block-list task it serves.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * Config类型参考
 * 
 */
final class ConfigTypeReference extends TypeReference<List<Map<String, String>>>
{

	/**
	 * 列表内容任务
	 */
	final AtyWelcome.BlockListTask config;

	/**
	 * 构造器
	 *
	 * @param config
	 *            配置任务
	 */
	ConfigTypeReference(AtyWelcome.BlockListTask config)
	{
		this.config = config;
	}

}
