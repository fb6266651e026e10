// Stand-in for React Native's WritableNativeMap.
package com.facebook.react.bridge;

import java.util.Collections;

/**
 * Puts only strings and booleans, while React Native's also takes numbers.
 */
public class WritableNativeMap extends ReadableNativeMap implements WritableMap {
    public WritableNativeMap() {
        super(Collections.emptyMap());
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
