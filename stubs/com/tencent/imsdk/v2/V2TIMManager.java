// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: the client's entry: init, sign-in and the delivery of messages to the signed-in user. Callbacks come at once, on the caller's thread.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static V2TIMManager instance = new V2TIMManager();

    final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    final List<V2TIMSimpleMsgListener> simpleMsgListeners = new CopyOnWriteArrayList<>();
    boolean initialized;
    String loginUser;
    int loginStatus = V2TIM_STATUS_LOGOUT;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return instance.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return instance.conversationManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        if (sdkAppID <= 0) {
            return false;
        }
        // Context and config are ignored, and both listener calls come before this returns, while
        // the real SDK reports them once its servers answer.
        listener.onConnecting();
        initialized = true;
        listener.onConnectSuccess();
        return true;
    }

    /** Any non-empty sig is taken: the sign-in service is not rebuilt. An account is made on first use. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            callback.onError(InMemoryIMService.ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(InMemoryIMService.ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginStatus = V2TIM_STATUS_LOGINING;
        if (!InMemoryIMService.accounts.containsKey(userID)) {
            InMemoryIMService.importAccount(userID, "", "", 0, 0);
        }
        loginUser = userID;
        loginStatus = V2TIM_STATUS_LOGINED;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        if (signedInUser(callback::onError) == null) {
            return;
        }
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        callback.onSuccess();
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return messageManager.sendMessage(messageManager.createTextMessage(text), userID, null, 0, false, null, callback);
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.add(listener);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> infos = new ArrayList<>();
        for (String userID : userIDList) {
            if (InMemoryIMService.accounts.containsKey(userID)) {
                infos.add(InMemoryIMService.accounts.get(userID));
            }
        }
        callback.onSuccess(infos);
    }

    /** The signed-in user, or null after telling onError that no one is. */
    static String signedInUser(BiConsumer<Integer, String> onError) {
        if (instance.loginUser == null) {
            onError.accept(InMemoryIMService.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return instance.loginUser;
    }

    /** Hands a stored message to the listeners when it is for the user signed in here. */
    void deliver(V2TIMMessage msg) {
        // Only the client signed in within this process gets messages; one for another account is
        // stored but reaches no listener, where the real service pushes to the receiver's online
        // devices.
        if (!msg.receiver.equals(loginUser)) {
            return;
        }
        for (V2TIMAdvancedMsgListener listener : messageManager.listeners) {
            listener.onRecvNewMessage(msg);
        }
        V2TIMUserInfo sender = InMemoryIMService.accounts.get(msg.sender);
        for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
            if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                listener.onRecvC2CTextMessage(msg.msgID, sender, msg.textElem.getText());
            } else if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                listener.onRecvC2CCustomMessage(msg.msgID, sender, msg.customElem.getData());
            }
        }
    }
}
