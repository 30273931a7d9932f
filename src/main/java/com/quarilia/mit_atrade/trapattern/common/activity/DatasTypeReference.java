package com.quarilia.mit_atrade.trapattern.common.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * fastjson TypeReference for the login reply's DATAS: a list of Map<String, String> rows.
 */
final class DatasTypeReference extends TypeReference<List<Map<String, String>>> {

    final AtyLogin login;

    DatasTypeReference(AtyLogin login) {

        super();
        this.login = login;
    }

}
