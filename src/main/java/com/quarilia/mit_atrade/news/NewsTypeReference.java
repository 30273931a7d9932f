/*
 * Passes the generic type List<Map<String, String>> to fastjson, so the "data" array parses into a
 * list of string maps; the task given to the constructor is only stored.
 */
package com.quarilia.mit_atrade.news;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * 资讯列表数据拆分
 */
final class NewsTypeReference extends TypeReference<List<Map<String, String>>> {
    /**
     * 构造器
     * @param newsLoadTask 资讯列表查询任务
     */
    public NewsTypeReference(final NewsListFragment.NewsLoadTask newsLoadTask) {
        super();
        task = newsLoadTask;
    }

    /** 资讯列表查询任务 */
    private final NewsListFragment.NewsLoadTask task;
}
