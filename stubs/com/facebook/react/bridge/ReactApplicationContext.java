// Stand-in of React Native's bridge: the app's context as native modules see it. The host sets the
// emitter through which events reach JS.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactApplicationContext extends ContextWrapper {
    /**
     * Until the host sets an emitter, events are dropped.
     */
    private DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter = (eventName, data) -> { };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void setEventEmitter(DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Every interface asked for gets this one emitter, so any JS module other than
        // RCTDeviceEventEmitter fails with ClassCastException; React Native builds a proxy for
        // each interface.
        return jsInterface.cast(eventEmitter);
    }
}
