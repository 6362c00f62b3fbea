// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: told of the connection to the service.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onConnecting() {
    }

    public void onConnectSuccess() {
    }

    /**
     * Never called here: initSDK connects at once whenever sdkAppID is positive.
     */
    public void onConnectFailed(int code, String error) {
    }
}
