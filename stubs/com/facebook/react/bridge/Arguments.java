// Stand-in of React Native's bridge: makes the maps and arrays handed to JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        // These arrays offer only pushMap, size and toArrayList, while React Native's arrays also
        // take strings, numbers, booleans, null and nested arrays.
        return new WritableArray() {
            private final ArrayList<Object> items = new ArrayList<>();

            @Override
            public void pushMap(WritableMap map) {
                items.add(map.toHashMap());
            }

            @Override
            public int size() {
                return items.size();
            }

            @Override
            public ArrayList<Object> toArrayList() {
                return new ArrayList<>(items);
            }
        };
    }
}
