/*
 * fastjson type token that lets BroadcastLoader parse its data string into a list of string-keyed
 * maps.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class BroadcastListType extends TypeReference<List<Map<String, String>>> {
    final BroadcastLoader loader;

    BroadcastListType(BroadcastLoader loader) {
        this.loader = loader;
    }
}
