// Stand-in of React Native's bridge: an array handed to JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Has only pushMap among React Native's push methods.
 */
public interface WritableArray {
    void pushMap(WritableMap map);

    int size();

    ArrayList<Object> toArrayList();
}
