// Stand-in of React Native's bridge: a map handed to JS.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Lacks putDouble, putNull, putMap and putArray, which React Native's map has, so only strings,
 * ints and booleans can be stored.
 */
public interface WritableMap {
    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    HashMap<String, Object> toHashMap();
}
