// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: a read receipt (none is sent here).
package com.tencent.imsdk.v2;

/**
 * Carries nothing here; the real receipt gives the peer's user ID and the read time.
 */
public class V2TIMMessageReceipt {
}
