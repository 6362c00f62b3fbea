// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: makes, sends and lists the signed-in user's one-to-one messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        msg.textElem = new V2TIMTextElem(text);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        msg.customElem = new V2TIMCustomElem(data);
        return msg;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        msg.imageElem = new V2TIMImageElem(imagePath);
        return msg;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        msg.soundElem = new V2TIMSoundElem(soundPath, duration);
        return msg;
    }

    /** One-to-one only: a group ID must be null or empty. A send callback is told the upload's progress. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMValueCallback<V2TIMMessage> callback) {
        String loginUser = V2TIMManager.signedInUser(callback::onError);
        if (loginUser == null) {
            return null;
        }
        if (groupID != null && !groupID.isEmpty()) {
            callback.onError(InMemoryIMService.ERR_INVALID_PARAMETERS, "groups are not served");
            return null;
        }
        // priority and onlineUserOnly are ignored and the push info is only kept: every message is
        // stored and shows in history, while the real SDK keeps an online-only one out of history
        // and sends offline pushes.
        message.offlinePushInfo = offlinePushInfo;
        InMemoryIMService.send(loginUser, receiver, message, callback);
        return message.msgID;
    }

    /** Newest first, before lastMsg when it is given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        option.setUserID(userID);
        option.setCount(count);
        option.setLastMsg(lastMsg);
        getHistoryMessageList(option, callback);
    }

    /**
     * Older types: newest first, before the last message. Newer types: oldest first, after it. A
     * last message that was never sent marks no place, and the list starts at the newest or oldest.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String loginUser = V2TIMManager.signedInUser(callback::onError);
        if (loginUser == null) {
            return;
        }
        boolean older = option.getType == V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                || option.getType == V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG;
        long anchor = option.lastMsg == null ? 0 : option.lastMsg.seq;
        List<V2TIMMessage> found = new ArrayList<>();
        for (V2TIMMessage msg : InMemoryIMService.between(loginUser, option.userID)) {
            if (anchor == 0 || (older ? msg.seq < anchor : msg.seq > anchor)) {
                found.add(msg);
            }
        }
        if (older) {
            Collections.reverse(found);
        }
        callback.onSuccess(new ArrayList<>(found.subList(0, Math.min(option.count, found.size()))));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String loginUser = V2TIMManager.signedInUser(callback::onError);
        if (loginUser == null) {
            return;
        }
        for (V2TIMMessage msg : InMemoryIMService.between(loginUser, userID)) {
            if (!msg.isSelf()) {
                msg.read = true;
            }
        }
        callback.onSuccess();
    }
}
