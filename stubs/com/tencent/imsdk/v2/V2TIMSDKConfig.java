// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: the SDK's settings.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
    public static final int V2TIM_LOG_INFO = 4;

    private int logLevel;

    /**
     * Only stored: nothing here reads it, whereas the real SDK sets its log output by it.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
