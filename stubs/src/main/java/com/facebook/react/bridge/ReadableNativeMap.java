// Stand-in for React Native's ReadableNativeMap: keeps the JS object's keys in their order.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public ReadableNativeMap(Map<String, Object> values) {
        this.values.putAll(values);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        return new LinkedHashMap<>(values);
    }
}
