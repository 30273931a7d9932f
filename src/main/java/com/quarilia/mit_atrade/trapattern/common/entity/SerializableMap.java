/*
 * Wraps a String-to-String map in a Serializable object; writing it out succeeds only when the
 * wrapped map's own class is serializable as well.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的Map，用于Intent和广播中传递数据
 */
public class SerializableMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
