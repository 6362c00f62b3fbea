// Stand-in of the Tencent IM SDK (V2TIM API), whose AAR fronts an Android-only native library and
// Tencent's cloud: the IM service itself, in memory: accounts, stored messages and uploaded media. Its public members are the service's own side, for a host or a test acting as another user.
package com.tencent.imsdk.v2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class InMemoryIMService {
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    private static final int CHUNK = 4096;

    static final Map<String, V2TIMUserFullInfo> accounts = new HashMap<>();
    static final List<V2TIMMessage> messages = new ArrayList<>();
    static final Map<String, byte[]> media = new HashMap<>();
    /** "owner/peer" of each conversation that its owner deleted, until a new message between them. */
    static final Set<String> deletedConversations = new HashSet<>();

    /** Empties the service and signs the client out, as on a new install. */
    public static void reset() {
        accounts.clear();
        messages.clear();
        media.clear();
        deletedConversations.clear();
        V2TIMManager.instance = new V2TIMManager();
    }

    public static V2TIMUserFullInfo importAccount(String userID, String nickName, String faceUrl, int role, int level) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        info.nickName = nickName;
        info.faceUrl = faceUrl;
        info.role = role;
        info.level = level;
        accounts.put(userID, info);
        return info;
    }

    /** Sends a message made by the message manager from one account to another; throws when it fails. */
    public static V2TIMMessage sendMessage(String from, String to, V2TIMMessage msg) {
        send(from, to, msg, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
            }

            @Override
            public void onError(int code, String desc) {
                throw new IllegalStateException(code + " " + desc);
            }
        });
        return msg;
    }

    /** Uploads the message's media, stores the message and delivers it. */
    static void send(String from, String to, V2TIMMessage msg, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMUserFullInfo sender = accounts.get(from);
        if (sender == null || to == null || to.isEmpty()) {
            msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            callback.onError(ERR_INVALID_PARAMETERS, "unknown sender or no receiver");
            return;
        }
        String path = msg.imageElem != null ? msg.imageElem.path : msg.soundElem != null ? msg.soundElem.path : null;
        if (path != null) {
            byte[] data;
            try {
                data = Files.readAllBytes(Paths.get(path));
            } catch (IOException e) {
                msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
                callback.onError(ERR_FILE_NOT_FOUND, "file not found: " + path);
                return;
            }
            String uuid = UUID.nameUUIDFromBytes((from + "/" + messages.size() + "/" + path).getBytes(StandardCharsets.UTF_8)).toString();
            // Progress comes in 4096-byte steps, all before the message is stored and only to a
            // V2TIMSendCallback, while the real SDK reports as the upload goes; for example 10000
            // bytes gives 40, 81 and 100.
            for (int done = 0; done < data.length && callback instanceof V2TIMSendCallback; ) {
                done = Math.min(done + CHUNK, data.length);
                ((V2TIMSendCallback<V2TIMMessage>) callback).onProgress((int) (done * 100L / data.length));
            }
            media.put(uuid, data);
            if (msg.imageElem != null) {
                msg.imageElem.imageList.add(new V2TIMImageElem.V2TIMImage(uuid));
            } else {
                msg.soundElem.uuid = uuid;
            }
        }
        msg.seq = messages.size() + 1;
        msg.msgID = from + "-" + msg.seq;
        // Taken from this machine's clock, in seconds; the real service stamps each message with
        // its own server time.
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.sender = from;
        msg.receiver = to;
        msg.nickName = sender.getNickName();
        msg.faceUrl = sender.getFaceUrl();
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        messages.add(msg);
        deletedConversations.remove(from + "/" + to);
        deletedConversations.remove(to + "/" + from);
        callback.onSuccess(msg);
        V2TIMManager.getInstance().deliver(msg);
    }

    /** The messages between two accounts, oldest first. */
    static List<V2TIMMessage> between(String userID, String peer) {
        List<V2TIMMessage> found = new ArrayList<>();
        for (V2TIMMessage msg : messages) {
            if ((userID.equals(msg.sender) && msg.receiver.equals(peer)) || (userID.equals(msg.receiver) && msg.sender.equals(peer))) {
                found.add(msg);
            }
        }
        return found;
    }

    /** Writes the bytes uploaded under the UUID to the path, with progress. */
    static void download(String uuid, String path, V2TIMDownloadCallback callback) {
        byte[] data = media.get(uuid);
        if (data == null) {
            callback.onError(ERR_FILE_NOT_FOUND, "no media for " + uuid);
            return;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            for (int done = 0; done < data.length; ) {
                int length = Math.min(CHUNK, data.length - done);
                out.write(data, done, length);
                done += length;
                callback.onProgress(new V2TIMElem.V2ProgressInfo(done, data.length));
            }
        } catch (IOException e) {
            callback.onError(ERR_FILE_NOT_FOUND, "cannot write " + path + ": " + e.getMessage());
            return;
        }
        callback.onSuccess();
    }
}
