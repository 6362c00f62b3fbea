// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: a callback with no value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
