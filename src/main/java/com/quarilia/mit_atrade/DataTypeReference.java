/*
 * A fastjson TypeReference that keeps List<Map<String, String>> for parsing, and holds the
 * column-list task it serves.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * Data类型参考
 * 
 */
final class DataTypeReference extends TypeReference<List<Map<String, String>>>
{
	/**
	 * 列表内容任务
	 */
	final AtyWelcome.ColumnListTask data;

	/**
	 * 构造器
	 *
	 * @param data
	 *            数据任务
	 */
	DataTypeReference(AtyWelcome.ColumnListTask data)
	{
		this.data = data;
	}
}
