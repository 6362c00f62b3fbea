// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: lists and deletes the signed-in user's one-to-one conversations.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    /** One conversation per peer, newest last message first; nextSeq is the offset in that list. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String loginUser = V2TIMManager.signedInUser(callback::onError);
        if (loginUser == null) {
            return;
        }
        List<V2TIMConversation> all = conversations(loginUser);
        int from = (int) Math.min(nextSeq, all.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, Math.min(from + count, all.size())))));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String loginUser = V2TIMManager.signedInUser(callback::onError);
        if (loginUser == null) {
            return;
        }
        for (V2TIMConversation conversation : conversations(loginUser)) {
            if (conversation.getConversationID().equals(conversationID)) {
                InMemoryIMService.deletedConversations.add(loginUser + "/" + conversation.getUserID());
                callback.onSuccess();
                return;
            }
        }
        callback.onError(InMemoryIMService.ERR_INVALID_PARAMETERS, "conversation not found: " + conversationID);
    }

    private List<V2TIMConversation> conversations(String loginUser) {
        Map<String, V2TIMMessage> lastByPeer = new LinkedHashMap<>();
        Map<String, Integer> unreadByPeer = new LinkedHashMap<>();
        for (V2TIMMessage msg : InMemoryIMService.messages) {
            String peer = loginUser.equals(msg.sender) ? msg.receiver : loginUser.equals(msg.receiver) ? msg.sender : null;
            if (peer == null || InMemoryIMService.deletedConversations.contains(loginUser + "/" + peer)) {
                continue;
            }
            lastByPeer.remove(peer);
            lastByPeer.put(peer, msg);
            unreadByPeer.merge(peer, loginUser.equals(msg.receiver) && !msg.read ? 1 : 0, Integer::sum);
        }
        List<V2TIMConversation> list = new ArrayList<>();
        for (Map.Entry<String, V2TIMMessage> entry : lastByPeer.entrySet()) {
            String peer = entry.getKey();
            V2TIMUserFullInfo profile = InMemoryIMService.accounts.get(peer);
            // No friend remark is tried first, as the real SDK does for a show name: here it is
            // the nickname, else the user ID.
            String showName = profile == null || profile.getNickName().isEmpty() ? peer : profile.getNickName();
            list.add(0, new V2TIMConversation(peer, showName, profile == null ? "" : profile.getFaceUrl(), unreadByPeer.get(peer), entry.getValue()));
        }
        return list;
    }
}
