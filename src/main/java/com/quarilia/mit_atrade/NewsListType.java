/*
 * fastjson type token, built with a HomeFragment.BannerLoader, that keeps the List<Map<String,
 * String>> target type for parsing list JSON.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * 列表解析的类型映射
 */
final class NewsListType extends TypeReference<List<Map<String, String>>> {
    // 持有一个宿主的引用
    final HomeFragment.BannerLoader fragment;

    NewsListType(HomeFragment.BannerLoader fragment) {
        this.fragment = fragment;
    }
}
