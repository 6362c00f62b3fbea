// Stand-in of React Native's bridge (react-android needs its Android-only native library): the
// interface through which the host asks a package for its native modules.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Declares only createNativeModules, while React Native's interface also declares
 * createViewManagers.
 */
public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
