// Stand-in of React Native's bridge: a native module, looked up by JS through its name.
package com.facebook.react.bridge;

/**
 * Declares only getName; React Native's interface also declares initialize and invalidate.
 */
public interface NativeModule {
    String getName();
}
