// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: a one-to-one message, as the signed-in user sees it.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;

    String msgID;
    long seq;
    long timestamp;
    String sender;
    String receiver;
    String nickName;
    String faceUrl;
    int status = V2TIM_MSG_STATUS_SENDING;
    boolean read;
    int elemType = V2TIM_ELEM_TYPE_NONE;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMOfflinePushInfo offlinePushInfo;

    public String getMsgID() {
        return msgID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Always empty here, as no friend list is kept; the real SDK gives the remark set on the
     * sender as a friend.
     */
    public String getFriendRemark() {
        return "";
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The peer: the receiver of what the signed-in user sent, else the sender. */
    public String getUserID() {
        return isSelf() ? receiver : sender;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(V2TIMManager.getInstance().loginUser);
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMOfflinePushInfo getOfflinePushInfo() {
        return offlinePushInfo;
    }
}
