/*
 * Gives React Native a one-element list with a new MsBunnyIMNativeModule bound to the context
 * passed in, so each call yields a fresh module.
 */
package com.zenbenia.lite;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * The app registers this package with React Native, which creates the module through it.
 */
public class MsBunnyIMPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // singletonList is immutable, so the caller cannot add to it.
        return Collections.singletonList(new MsBunnyIMNativeModule(reactContext));
    }
}
