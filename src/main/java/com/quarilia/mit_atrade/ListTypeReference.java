/*
 * fastjson type token, built with a HomeFragment.NewsLoader, that keeps the List<Map<String,
 * String>> target type for parsing at run time.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class ListTypeReference extends TypeReference<List<Map<String, String>>> {
    // 持有一个宿主的引用
    final HomeFragment.NewsLoader fragment;

    ListTypeReference(HomeFragment.NewsLoader fragment) {
        this.fragment = fragment;
    }
}
