// Stand-in of React Native's bridge: the base of a native module that keeps its context.
package com.facebook.react.bridge;

/**
 * Keeps only the context; React Native's class also offers getCurrentActivity, which code built
 * against this cannot call.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
