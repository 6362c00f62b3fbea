// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: the line an offline push shows for a message.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
    private String desc;

    /**
     * Kept on the message but never pushed here; the real SDK shows it in the offline
     * notification.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
