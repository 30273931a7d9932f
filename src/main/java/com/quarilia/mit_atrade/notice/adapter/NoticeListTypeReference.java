/*
 * Carries the generic type List<Map<String, String>> to fastjson, so AtyAnnounce can parse the
 * "data" JSON text into a list of string maps.
 */
package com.quarilia.mit_atrade.notice.adapter;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
final class NoticeListTypeReference extends
		TypeReference<List<Map<String, String>>> {

	final AtyAnnounce.AnnounceLoadTask loadTask;

	NoticeListTypeReference(AtyAnnounce.AnnounceLoadTask loadTask) {
		this.loadTask = loadTask;
	}

}
