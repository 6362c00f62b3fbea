// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: told of each message that reaches the signed-in user.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }

    /**
     * Never called here: no read receipts or revokes are sent, unlike the real service.
     */
    public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
    }

    public void onRecvMessageRevoked(String msgID) {
    }
}
