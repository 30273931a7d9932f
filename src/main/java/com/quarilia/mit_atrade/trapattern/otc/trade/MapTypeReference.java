/*
 * Fastjson type reference that keeps the Map<String, String> generic type for parsing and holds
 * the OrderLoadTask it is given.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class MapTypeReference extends TypeReference<Map<String, String>> {

    final AtyChooseOtcGp.OrderLoadTask callback;

    MapTypeReference(AtyChooseOtcGp.OrderLoadTask callback) {

        super();
        this.callback = callback;
    }

}
