/*
 * Connects a React Native JavaScript layer to the Tencent IM V2 SDK. JS calls the @ReactMethod
 * entry points to initialise the SDK, log in and out, send text, sound and image messages, and
 * read history, conversations, read state and user profiles; results come back through the JS
 * Callback as a map or an array. Incoming messages, image upload progress and native log lines go
 * the other way, as device events emitted through sendEvent. The intended call order is
 * msBunny_initIM, then msBunny_loginIM, whose success registers the shared timAdvancedMsgListener;
 * a successful msBunny_logoutIM removes it again. Sent and received media are kept as files in the
 * app's external files directory, named by the source file name or by the SDK UUID. Static helpers
 * for random strings, network state, format checks, URL parsing and starting phone or SMS
 * activities sit alongside and touch no instance state.
 */
package com.zenbenia.lite;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactlibrary.utils.FileUtils;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMSoundElem;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MsBunnyIMNativeModule extends ReactContextBaseJavaModule {


        /**
         * Used only for the logcat output of sound download progress. Every other native log goes
         * to JS through log() as an sdkLog event.
         */
        private static final String TAG = "MyIMNativeModule";


        /**
         * Needed by sendEvent to reach RCTDeviceEventEmitter. msBunny_initIM also takes the
         * application context from it for the SDK init.
         */
        private ReactApplicationContext reactContext;
        /**
         * The application context, taken once in the constructor. It is the base for every
         * getExternalFilesDir media path and the context handed to FileUtils.copy.
         */
        private Context context;
        private static final boolean Bunnyhwhw_DEBUG = true;
        public static final String Bunnyhwhw_NUMBERS = "0123456789";
        public static final String Bunnyhwhw_LOWER_CASE_LETTERS = "abcdefghijklmnopqrstuvwxyz";
        public static final String Bunnyhwhw_CAPITAL_LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * Holds 52 characters, lowercase first and then uppercase. With the ten digits in front,
         * Bunnyhwhw_NUMBERS_AND_LETTERS has 62 characters, so each draw from it picks one of 62
         * with equal chance.
         */
        public static final String Bunnyhwhw_LETTERS = Bunnyhwhw_LOWER_CASE_LETTERS + Bunnyhwhw_CAPITAL_LETTERS;
        public static final String Bunnyhwhw_NUMBERS_AND_LETTERS = Bunnyhwhw_NUMBERS + Bunnyhwhw_LETTERS;


        public MsBunnyIMNativeModule(ReactApplicationContext reactContext){
            super(reactContext);
            this.reactContext = reactContext;
            this.context = reactContext.getApplicationContext();
        }
        @Override
        public String getName() {
            // JS finds the module among React Native's native modules by this exact string, so
            // renaming it breaks every JS caller.
            return "MsBunnyIMNativeModule";
        }

        /**
         * Emits the event through RCTDeviceEventEmitter. Incoming-message events, upload progress
         * and native log lines all pass through here, and the event name is the key JS subscribes
         * on.
         */
        public void sendEvent(String eventName, WritableMap params) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }

        //腾讯IM接收高级消息监听
        V2TIMAdvancedMsgListener timAdvancedMsgListener = new V2TIMAdvancedMsgListener() {
            /**
             * 收到新消息
             *
             * @param msg 消息实例
             */
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                // This body runs inside timAdvancedMsgListener, the single listener instance that
                // login success adds and logout success removes. One map is built per message and
                // filled with the sender fields before the type switch. The media branches finish
                // it, and emit it, later from download callbacks.
                final WritableMap messageObj = new WritableNativeMap();
                messageObj.putString("userID", msg.getUserID());
                messageObj.putString("nickname", msg.getNickName());
                messageObj.putString("faceUrl", msg.getFaceUrl());
                // getTimestamp returns a long. It is narrowed to int because WritableMap has
                // putInt and putDouble but no long setter.
                messageObj.putInt("timestamp", (int) msg.getTimestamp());
                // Only text, custom, image and sound messages produce an event. Any other element
                // type falls to default, and JS hears nothing about that message.
                switch (msg.getElemType()) {
                    case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: {
                        messageObj.putString("type", "text");
                        messageObj.putString("content", msg.getTextElem().getText());
                        sendEvent(OnRecvTextMessage, messageObj);
                        break;
                    }
                    case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                        messageObj.putString("type", "custom");
                        // The custom payload bytes are turned into a String with the platform
                        // default charset, which is UTF-8 on Android. JS receives the text
                        // unparsed under "content".
                        messageObj.putString("content", new String(msg.getCustomElem().getData()));
                        sendEvent(OnRecvCustomMessage, messageObj);
                        break;
                    }
                    case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                        // only the first image of the list is downloaded
                        for (final V2TIMImageElem.V2TIMImage image : msg.getImageElem().getImageList()) {
                            String uuid = image.getUUID();
                            // Each file is named by the SDK's image UUID inside the external files
                            // directory, so the same image always maps to the same path.
                            // msBunny_formatV2TIMMessage uses the same naming to avoid downloading
                            // an image twice.
                            final String imagePath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + uuid;
                            // The image event is sent only from these callbacks, so it arrives
                            // after the download has finished. A failed download still sends the
                            // event, with an empty "uri", so JS learns that the message arrived.
                            image.downloadImage(imagePath, new V2TIMDownloadCallback() {
                                @Override
                                public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                                }

                                @Override
                                public void onSuccess() {
                                    messageObj.putString("type", "image");
                                    messageObj.putString("uri", imagePath);
                                    sendEvent(OnRecvImageMessage, messageObj);
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    messageObj.putString("type", "image");
                                    messageObj.putString("uri", "");
                                    sendEvent(OnRecvImageMessage, messageObj);
                                }
                            });
                            // Leaving after the first entry gives one download and one event per
                            // image message. Without the break, every entry in the image list
                            // would start its own download and emit the same shared map again.
                            break;
                        }
                        break;
                    }
                    case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: {
                        // "type" is set before the download starts, unlike the image branch, so
                        // the two sound callbacks only add uri and duration.
                        messageObj.putString("type", "sound");
                        final V2TIMSoundElem soundElem = msg.getSoundElem();
                        String uuid = soundElem.getUUID();
                        final String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + uuid;
                        // Unlike msBunny_formatV2TIMMessage, this branch downloads even when a
                        // file already exists at path, and it writes to that same path.
                        soundElem.downloadSound(path, new V2TIMDownloadCallback() {
                            @Override
                            public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                                Log.d(TAG, v2ProgressInfo.toString());
                            }

                            @Override
                            public void onError(int error, String message) {
                                // On failure JS still gets the event, with an empty uri and a
                                // duration of 0. A zero duration together with an empty uri
                                // therefore marks a clip that did not download.
                                messageObj.putString("uri", "");
                                messageObj.putInt("duration", 0);
                                sendEvent(OnRecvSoundMessage, messageObj);
                            }

                            @Override
                            public void onSuccess() {
                                // The duration is read from the message element's metadata, not
                                // measured from the downloaded file.
                                int duration = soundElem.getDuration();
                                messageObj.putString("uri", path);
                                messageObj.putInt("duration", duration);
                                sendEvent(OnRecvSoundMessage, messageObj);
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            }
            @Override
            public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
                // Read receipts and revocations only reach the base class. No JS event is emitted
                // for them, and the OnRecvC2CReadReceipt name is not sent here.
                super.onRecvC2CReadReceipt(receiptList);
            }

            @Override
            public void onRecvMessageRevoked(String msgID) {
                super.onRecvMessageRevoked(msgID);
            }
        };
        @ReactMethod
        public void msBunny_getLoginStatus(final Callback callback) {
            // Returns the raw SDK login-status integer under "status". JS has to read it against
            // the SDK's status constants, because no mapping is done here.
            int status = V2TIMManager.getInstance().getLoginStatus();
            WritableMap result = new WritableNativeMap();
            result.putInt("status", status);
            callback.invoke(result);
        }
        @ReactMethod
        public void msBunny_initIM(int sdkAppID) {
                // The SDK is set to log at INFO level. The listener's connection callbacks do
                // nothing, so connection changes never reach JS, and JS gets no callback from this
                // method either way.
                final V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
                v2TIMSDKConfig.setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO);
                // These three lines send the context descriptions to JS as sdkLog events, not to
                // logcat.
                log(getReactApplicationContext().toString());
                log(reactContext.toString());
                log(context.toString());
                // The application context is cast to Application, so the context returned here
                // must be an Application instance or the cast throws ClassCastException.
                boolean success = V2TIMManager.getInstance().initSDK((Application) reactContext.getApplicationContext(), sdkAppID, v2TIMSDKConfig, new V2TIMSDKListener() {
                    @Override
                    public void onConnecting() {
                        super.onConnecting();
                    }

                    @Override
                    public void onConnectSuccess() {
                    }

                    @Override
                    public void onConnectFailed(int i, String s) {
                    }
                });
                // A failed init only produces one more log event. Nothing else reports it to JS.
                if (!success) {
                    log(context.toString());
                }
        }
        @ReactMethod
        public void msBunny_logoutIM(final Callback callback) {
            // The listener is removed only after a successful logout. If logout fails,
            // timAdvancedMsgListener stays registered and incoming messages keep arriving as
            // events.
            V2TIMManager.getInstance().logout(new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    msBunny_removeAdvancedMsgListener();
                    WritableMap result = new WritableNativeMap();
                    result.putBoolean("succeed", true);
                    callback.invoke(result);
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putBoolean("succeed", false);
                    // The login and logout results use the keys succeed, code and message, while
                    // the send and query methods use result, msg and code. JS must read each
                    // family by its own keys.
                    result.putInt("code", i);
                    result.putString("message", s);
                    callback.invoke(result);
                }
            });
        }
        @ReactMethod
        public void msBunny_loginIM(int i, String userID, String userSig, final Callback callback) {
            // Only a successful login registers timAdvancedMsgListener. Repeated successful logins
            // call addAdvancedMsgListener again with the same instance.
            V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    WritableMap result = new WritableNativeMap();
                    result.putBoolean("succeed", true);
                    callback.invoke(result);
                    // The listener is added after the JS callback has run, so incoming-message
                    // events start only once this line has executed.
                    msBunny_addAdvancedMsgListener();
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putBoolean("succeed", false);
                    result.putInt("code", i);
                    result.putString("message", s);
                    callback.invoke(result);
                }
            });
        }
        @ReactMethod
        public void msBunny_sendC2CTextMessage(String userID, String text, final Callback callback) {
            // The SDK call takes the text first and the receiver second, the reverse of this
            // method's parameter order. Swapping them would send the user ID as text to the wrong
            // receiver.
            V2TIMManager.getInstance().sendC2CTextMessage(text, userID, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "success");
                    callback.invoke(result);
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
        public void msBunny_addSimpleMsgListener(){
            log("begtin msBunny_addSimpleMsgListener");
            V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
                @Override
                public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                    super.onRecvC2CTextMessage(msgID, sender, text);
                    WritableMap writeMap = new WritableNativeMap();
                    // The payload is serialised with org.json into a string that JS must parse. If
                    // put throws JSONException, the stack trace is printed and no event is sent
                    // for that message.
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("userID", sender.getUserID());
                        jsonObj.put("nickname", sender.getNickName());
                        jsonObj.put("text", text);
                        // "type" repeats the event name, so the event name and the map's type
                        // field always agree.
                        writeMap.putString("type", OnRecvC2CTextMessageEvent);
                        writeMap.putString("value", jsonObj.toString());
                        sendEvent(OnRecvC2CTextMessageEvent, writeMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
                    super.onRecvC2CCustomMessage(msgID, sender, customData);
                    WritableMap writeMap = new WritableNativeMap();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("userID", sender.getUserID());
                        jsonObj.put("nickname", sender.getNickName());
                        // The custom bytes are decoded with the default charset and stored under
                        // "text", the same key that text messages use.
                        jsonObj.put("text", new String(customData));
                        writeMap.putString("type", OnRecvC2CCustomMessage);
                        writeMap.putString("value", jsonObj.toString());
                        sendEvent(OnRecvC2CCustomMessage, writeMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
                    // Group text and custom messages only reach the base class, and no group event
                    // is emitted.
                    super.onRecvGroupTextMessage(msgID, groupID, sender, text);
                }

                @Override
                public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                    super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
                }
            });
        }
       public void msBunny_addAdvancedMsgListener(){
           // Both methods pass the same field, so the SDK sees one object on add and remove.
           // Assigning a new listener to the field between the two calls would leave the old one
           // registered.
           V2TIMManager.getMessageManager().addAdvancedMsgListener(timAdvancedMsgListener);
       }
        public void msBunny_removeAdvancedMsgListener(){
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(timAdvancedMsgListener);
        }
        @ReactMethod
        public void msBunny_sendTextMessage(String userID, String text, boolean isSticker, final Callback callback) {
            // The push description equals the message text, except for stickers, whose push shows
            // "[Sticker]" instead of the raw text.
            V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(text);
            V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
            v2TIMOfflinePushInfo.setDesc(isSticker?"[Sticker]":text);
            // The group ID is empty, so this is a one-to-one message.
            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, "", 1, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "success");
                    callback.invoke(result);
                }
                @Override
                public void onProgress(int i) {
                }
                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
        @ReactMethod
        public void msBunny_sendSoundMessage(String userID, String uri, int duration, final Callback callback) {
            Uri fileUri = Uri.parse(uri);
            String filename = msBunny_getFileName(fileUri);
            File exportFileDir = context.getExternalFilesDir(null);
            File exportFile = new File(exportFileDir.getAbsolutePath() + File.separator + filename);
            FileUtils.copy(context, fileUri, exportFile);
            String path = exportFile.getAbsolutePath();
            log(path);
            // The duration comes from JS as given and is not measured from the file here.
            V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createSoundMessage(path, duration);
            V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
            // Offline pushes for sound messages always show "[Audio]" rather than any content.
            v2TIMOfflinePushInfo.setDesc("[Audio]");
            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, null, 0, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "success");
                    callback.invoke(result);
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
        public static boolean Bunnyhwhw_isUrl(String url) {
            try {
                new URL(url);
                return true;
            }
            catch (MalformedURLException e) {
                return false;
            }
        }

        /**
         * Returns the text after the last '/' of the URI's decoded path. For example,
         * "/x/y/photo.jpg" gives "photo.jpg", a path ending in '/' gives "", a path with no '/'
         * gives null, and a null URI gives null.
         */
        public static String msBunny_getFileName(Uri uri) {
            if (uri == null) return null;
            String fileName = null;
            String path = uri.getPath();
            int cut = path.lastIndexOf('/');
            if (cut != -1) {
                fileName = path.substring(cut + 1);
            }
            return fileName;
        }
        @ReactMethod
        public void msBunny_sendImgMessage(String userID, String imgUri, final Callback callback) {
            // The same copy step as msBunny_sendSoundMessage is used here, but imgUri is kept
            // exactly as JS passed it, so progress events can quote it back.
            Uri fileUri = Uri.parse(imgUri);
            String filename = msBunny_getFileName(fileUri);
            File exportFileDir = context.getExternalFilesDir(null);
            File exportFile = new File(exportFileDir.getAbsolutePath() + File.separator + filename);
            FileUtils.copy(context, fileUri, exportFile);
            String path = exportFile.getAbsolutePath();
            log(path);
            V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
            V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
            // Offline pushes for image messages always show "[Photo]".
            v2TIMOfflinePushInfo.setDesc("[Photo]");
            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, userID, null, 0, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                     WritableMap result = new WritableNativeMap();
                     result.putString("result", "success");
                     callback.invoke(result);
                }

                // Each progress tick logs the value and emits onImUploadImgProgress with the SDK's
                // raw progress value and the original imgUri, so JS can match the progress to the
                // image it asked to send.
                @Override
                public void onProgress(int i) {
                     log("Send image progress: " + i);
                     onImUploadImgProgress(i, imgUri);
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
        /**
         * Asks for the newest msgNum messages with userID and formats each one with
         * msBunny_formatV2TIMMessage. The conversation is also marked as read at once, without
         * waiting for the history result.
         */
        @ReactMethod
        public void msBunny_getC2CHistoryMessageList(String userID, int msgNum,final Callback callback) {
            // A null last message makes the SDK page from the newest message.
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, msgNum, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    // The message count goes to JS as an sdkLog event.
                    log("收到消息bb: " + v2TIMMessages.size());
                    WritableArray data = Arguments.createArray();
                    for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                        WritableMap messageMap = msBunny_formatV2TIMMessage(v2TIMMessage);
                        // msBunny_formatV2TIMMessage returns null when an image message cannot be
                        // formatted. Skipping those entries keeps the array to maps only, so
                        // data.size() counts only the formatted messages.
                        if(messageMap != null) {
                            data.pushMap(messageMap);
                        }
                    }
                    // An empty result never reaches JS. The callback is invoked only when at least
                    // one message was formatted.
                    if(data.size() > 0)
                    callback.invoke(data);
                }

                @Override
                public void onError(int i, String s) {
                    log("获取消息列表失败: " + i + " " + s);
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
            // The read mark is sent right after the history request, not after its result. Both
            // callbacks are empty, so a failure here is silent.
            V2TIMManager.getMessageManager().markC2CMessageAsRead(userID,  new V2TIMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
        @ReactMethod
        public void msBunny_getHistoryMessageList(String userID, final Callback callback) {
            // Asks for up to 20 newer messages from the cloud, anchored at a freshly created empty
            // message instead of a real one. Each entry carries only the sender fields, the
            // timestamp and the numeric element type.
            V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
            option.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG);
            option.setCount(20);
            option.setUserID(userID);
            option.setLastMsg(new V2TIMMessage());
            V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
                @Override
                public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                    log("收到消息aa: " + v2TIMMessages.size());
                    WritableArray data = Arguments.createArray();
                    for (V2TIMMessage v2TIMMessage : v2TIMMessages) {
                        WritableMap messageMap = new WritableNativeMap();
                        messageMap.putString("userID", v2TIMMessage.getUserID());
                        messageMap.putString("nickname", v2TIMMessage.getNickName());
                        messageMap.putString("faceUrl", v2TIMMessage.getFaceUrl());
                        messageMap.putInt("timestamp", (int) v2TIMMessage.getTimestamp());
                        // "type" here holds the numeric element type. msBunny_formatV2TIMMessage
                        // instead puts a string under "type" and the number under "elemType", so
                        // JS reading both lists must handle the difference.
                        messageMap.putInt("type", v2TIMMessage.getElemType());
                        data.pushMap(messageMap);
                    }
                    // As in msBunny_getC2CHistoryMessageList, an empty result never reaches JS.
                    if(data.size() > 0)
                    callback.invoke(data);
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
    /**
     * Builds one map per message: first the common fields, then the fields for its element type.
     * It returns null only when the image branch throws. For example, an image message with an
     * empty image list makes get(0) throw, and the caller then drops the message.
     */
    private WritableMap msBunny_formatV2TIMMessage(V2TIMMessage v2TIMMessage) {
        WritableMap messageMap = Arguments.createMap();
        messageMap.putString("msgID", v2TIMMessage.getMsgID());
        messageMap.putInt("timestamp", (int) v2TIMMessage.getTimestamp());
        messageMap.putString("sender", v2TIMMessage.getSender());
        messageMap.putString("nickname", v2TIMMessage.getNickName());
        messageMap.putString("friendRemark", v2TIMMessage.getFriendRemark());
        messageMap.putString("faceUrl", v2TIMMessage.getFaceUrl());
        messageMap.putString("userID", v2TIMMessage.getUserID());
        messageMap.putInt("status", v2TIMMessage.getStatus());
        messageMap.putInt("elemType", v2TIMMessage.getElemType());
        messageMap.putBoolean("isSelf", v2TIMMessage.isSelf());
        // Text and custom content go under "msgContent". Incoming events use "content" for the
        // same data.
        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            messageMap.putString("type", "text");
            messageMap.putString("msgContent", v2TIMMessage.getTextElem().getText());
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            messageMap.putString("type", "custom");
            messageMap.putString("msgContent", new String(v2TIMMessage.getCustomElem().getData()));
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            try {
                V2TIMImageElem.V2TIMImage image = v2TIMMessage.getImageElem().getImageList().get(0);
                String uuid = image.getUUID();
                String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + uuid;
                File file = new File(path);
                // An image is downloaded only when no file with its UUID exists yet. The download
                // callbacks do nothing, and the path goes into the map right away, so on the first
                // call the file may still be missing when JS reads the uri.
                if (!file.exists()) {
                    image.downloadImage(path, new V2TIMDownloadCallback() {
                        @Override
                        public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }
                messageMap.putString("uri", path);
                messageMap.putString("type", "image");
            } catch (Exception e) {
                return null;
            }
        } else if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            // Unlike the image branch, this branch is not inside a try block, so an exception here
            // is not turned into a null return.
            messageMap.putString("type", "sound");
            final V2TIMSoundElem soundElem = v2TIMMessage.getSoundElem();
            String uuid = soundElem.getUUID();
            String path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + uuid;
            File file = new File(path);
            if (!file.exists()) {
                soundElem.downloadSound(path, new V2TIMDownloadCallback() {
                    @Override
                    public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
            messageMap.putString("uri", path);
            // The duration comes from the element's metadata, so it is set even while the download
            // is still running.
            messageMap.putInt("duration", soundElem.getDuration());
        } else {
            // Any other element type keeps the common fields, gets an empty msgContent, and has no
            // "type" key.
            messageMap.putString("msgContent", "");
        }
        return messageMap;
    }

        @ReactMethod
        public void msBunny_getConversationList(final Callback callback) {
            // Fetches one page starting at offset 0, with at most 100 conversations. Later pages
            // are never requested.
            V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {

                @Override
                public void onError(int i, String s) {
                    log("拉取会话列表失败 :" + i + " " + s);
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }

                @Override
                public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                    // Each conversation in the returned page becomes one map. Unlike the history
                    // calls, an empty list still invokes the callback, with an empty array.
                    WritableArray data = Arguments.createArray();
                    List<V2TIMConversation> v2TIMConversationList = v2TIMConversationResult.getConversationList();
                    for (int i= 0; i < v2TIMConversationList.size(); i++) {
                        V2TIMConversation v2TIMConversation = v2TIMConversationList.get(i);
                        WritableMap convObj = Arguments.createMap();
                        convObj.putString("conv_id", v2TIMConversation.getConversationID());
                        // The conversation type is the SDK's raw integer and is passed on without
                        // any mapping.
                        convObj.putInt("type", v2TIMConversation.getType());
                        convObj.putString("userID", v2TIMConversation.getUserID());
                        convObj.putString("showname", v2TIMConversation.getShowName());
                        convObj.putString("faceUrl", v2TIMConversation.getFaceUrl());
                        convObj.putInt("unreadCount", v2TIMConversation.getUnreadCount());
                        // A conversation whose messages were cleared has no last message.
                        V2TIMMessage lastMessage = v2TIMConversation.getLastMessage() != null ? v2TIMConversation.getLastMessage() : new V2TIMMessage();
                        // For the placeholder message, the preview, the type and the time all come
                        // from an empty V2TIMMessage. The preview text is "" because the element
                        // type is none.
                        convObj.putString("lastMessage", msBunny_getLastConversationMsg(lastMessage));
                        convObj.putInt("lastMessageType", lastMessage.getElemType());
                        convObj.putInt("lastMessageTime", (int) lastMessage.getTimestamp());
                        data.pushMap(convObj);
                    }
                    callback.invoke(data);
                }
            });
        }
        /**
         * Deletes by the ID that msBunny_getConversationList reports under "conv_id". Success and
         * failure both answer through the callback.
         */
        @ReactMethod
        public void msBunny_deleteConversation(String conversationID,  final Callback callback) {
            V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "success");
                    callback.invoke(result);
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
    /**
     * Only text and custom messages produce preview text. Image, sound and empty messages return
     * "", so JS needs lastMessageType to label media previews.
     */
    private String msBunny_getLastConversationMsg(V2TIMMessage v2TIMMessage){
        String content = "";
        switch (v2TIMMessage.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_NONE:
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                V2TIMTextElem v2TIMTextElem = v2TIMMessage.getTextElem();
                content = v2TIMTextElem.getText();
                break;
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
                content = new String(v2TIMCustomElem.getData());
                break;
            default:
                break;
        }
        return content;
    }
    /**
     * Marks every message from userID as read and answers with the result and msg keys. Unlike the
     * call made inside msBunny_getC2CHistoryMessageList, this one reports failures to JS.
     */
    @ReactMethod
    public void msBunny_markC2CMessageAsRead(final String userID, final Callback callback) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID,  new V2TIMCallback() {
            @Override
            public void onSuccess() {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "success");
                    callback.invoke(result);
            }

            @Override
            public void onError(int i, String s) {
                WritableMap result = new WritableNativeMap();
                result.putString("result", "error");
                result.putString("msg", s);
                result.putInt("code", i);
                callback.invoke(result);
            }
        });
    }
        @ReactMethod
        public void msBunny_getUsersInfo(String userIDArray, final Callback callback) {
            // Expects IDs as one comma-separated string, with no trimming. For example, "a,b,"
            // gives ["a","b"] because String.split drops trailing empty parts, "a,,b" keeps an
            // empty middle ID, and "a, b" keeps " b" with its space. The ArrayList copy turns the
            // fixed-size list from Arrays.asList into a normal list.
            String[] userArr = userIDArray.split(",");
            List<String> userIDList = new ArrayList<>(Arrays.asList(userArr));
            V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {

                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    WritableArray data = Arguments.createArray();
                    // A null or empty result still invokes the callback, with an empty array.
                    if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() != 0) {
                        for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                            V2TIMUserFullInfo userInfo = v2TIMUserFullInfos.get(i);
                            WritableMap userObj = Arguments.createMap();
                            // Each profile goes to JS as an sdkLog line before it is mapped.
                            log("GET USERS U_INFO: " + userInfo.toString());
                            userObj.putString("nickname", userInfo.getNickName());
                            userObj.putString("faceUrl", userInfo.getFaceUrl());
                            userObj.putString("userID", userInfo.getUserID());
                            // role and level are the SDK's raw integers, passed on without any
                            // mapping.
                            userObj.putInt("role", userInfo.getRole());
                            userObj.putInt("level", userInfo.getLevel());
                            data.pushMap(userObj);
                        }
                    }
                    callback.invoke(data);
                }

                @Override
                public void onError(int i, String s) {
                    WritableMap result = new WritableNativeMap();
                    result.putString("result", "error");
                    result.putString("msg", s);
                    result.putInt("code", i);
                    callback.invoke(result);
                }
            });
        }
        /**
         * These five wrappers only choose a character set and delegate to Bunnyhwhw_getRandom with
         * the same length.
         */
        public static String Bunnyhwhw_getRandomNumbersAndLetters(int length) {
            return Bunnyhwhw_getRandom(Bunnyhwhw_NUMBERS_AND_LETTERS, length);
        }
        public static String Bunnyhwhw_getRandomNumbers(int length) {
            return Bunnyhwhw_getRandom(Bunnyhwhw_NUMBERS, length);
        }
        public static String Bunnyhwhw_getRandomLetters(int length) {
            return Bunnyhwhw_getRandom(Bunnyhwhw_LETTERS, length);
        }
        public static String Bunnyhwhw_getRandomCapitalLetters(int length) {
            return Bunnyhwhw_getRandom(Bunnyhwhw_CAPITAL_LETTERS, length);
        }
        public static String Bunnyhwhw_getRandomLowerCaseLetters(int length) {
            return Bunnyhwhw_getRandom(Bunnyhwhw_LOWER_CASE_LETTERS, length);
        }
        /**
         * Builds length characters, each picked with Random.nextInt(source.length()) from a Random
         * created per call. A length of 0 gives "". A negative length makes the StringBuilder
         * constructor throw NegativeArraySizeException. An empty source throws
         * IllegalArgumentException once length is above 0. For example, ("ab", 3) can give "bab".
         */
        public static String Bunnyhwhw_getRandom(String source, int length) {
            StringBuilder builder = new StringBuilder(length);
            Random random = new Random();
            for (int i = 0; i < length; i++) {
                builder.append(source.charAt(random.nextInt(source.length())));
            }
            return builder.toString();
        }
        /**
         * These strings are the event names JS subscribes to, so JS subscribers must use exactly
         * the same text. Changing one silently cuts off its listeners.
         */
        private static final String ImUpImgProgressEvent = "onImUploadImgProgress";
        private static final String OnRecvTextMessage = "onRecvTextMessage";
        private static final String OnRecvSoundMessage = "onRecvSoundMessage";
        private static final String OnRecvImageMessage = "onRecvImageMessage";
        private static final String OnRecvCustomMessage = "onRecvCustomMessage";
        private static final String OnRecvC2CTextMessageEvent = "onRecvC2CTextMessage";
        private static final String LogEvent = "sdkLog";
        public static final String onNotificationClicked = "onNotificationClicked";
        private static final String OnRecvNewMessage = "onRecvNewMessage";
        private static final String OnRecvC2CReadReceipt = "onRecvC2CReadReceipt";
        private static final String OnRecvC2CCustomMessage = "onRecvC2CCustomMessage";
        /**
         * Sends a native log line to JS as an sdkLog event, with type "nativelog", instead of
         * writing to logcat. The line is only seen where JS listens for sdkLog.
         */
        public void log(String log) {
            WritableMap result = new WritableNativeMap();
            result.putString("type", "nativelog");
            result.putString("value", log);
            sendEvent(LogEvent, result);
        }
        /**
         * "finished" carries the SDK's progress value unchanged, and "imgUri" is the URI JS passed
         * to msBunny_sendImgMessage.
         */
        public void onImUploadImgProgress(int progress, String uri) {
            WritableMap map = new WritableNativeMap();
            map.putInt("finished", progress);
            map.putString("imgUri", uri);
            sendEvent(ImUpImgProgressEvent, map);
        }
        /**
         * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, whatever its
         * type. A null manager or a null array gives false.
         */
        public static boolean Bunnyhwhw_isNetworkAvailable(Context context) {
            ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo[] info = conn.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        /**
         * Checks the Wi-Fi network's own state, whether or not it is the active network, and
         * counts CONNECTING as connected. Bunnyhwhw_isWifi instead checks the type of the active
         * network.
         */
        public static boolean Bunnyhwhw_isWiFi(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
                return true;
            }
            return false;
        }
        /**
         * Reports whether the GPS provider is switched on in settings, not whether a position fix
         * exists.
         */
        public static boolean Bunnyhwhw_isGpsEnabled(Context context) {
            LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        /**
         * Returns true for any active network of mobile type, whatever its generation, so an LTE
         * connection also returns true here.
         */
        public static boolean Bunnyhwhw_is3G(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
            return false;
        }
        /**
         * Requires the active network to be connected or connecting and its subtype to be
         * NETWORK_TYPE_LTE. Any other mobile subtype returns false.
         */
        public static boolean Bunnyhwhw_is4G(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()
                    && activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                return true;
            }
            return false;
        }
        /**
         * Only compares the active network's type with TYPE_WIFI; the connection state is not
         * checked.
         */
        public static boolean Bunnyhwhw_isWifi(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null
                    && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
            return false;
        }
        public static boolean Bunnyhwhw_isEmail(String strEmail) {
            String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern p = Pattern.compile(strPattern);
            Matcher m = p.matcher(strEmail);
            return m.matches();
        }
        public static boolean Bunnyhwhw_isEmail2(String email){
            String regex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            return email.matches(regex);
        }
        public static boolean Bunnyhwhw_isIP(String IP) {
            String regex = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
            Pattern pattern = Pattern.compile(regex);
            return pattern.matcher(IP).matches();
        }
        /**
         * PendingIntent.getBroadcast with FLAG_NO_CREATE returns null when no matching broadcast
         * PendingIntent exists, without creating one. A non-null result therefore means one is
         * already registered for that component.
         */
        public static boolean Bunnyhwhw_isPollingServiceExist(Context context, Class<?> pollingService) {
            Intent intent = new Intent(context, pollingService);
            PendingIntent i = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_NO_CREATE);
            return i != null;
        }
        public static int Bunnyhwhw_ipToInt(String strIP) {
            int IP = 0;
            String[] strArray = strIP.split("\\.");
            for (int i = 0; i < strArray.length; ++i) {
                IP += Integer.parseInt(strArray[i]) % 256 << (8 * (4 - i - 1));
            }
            return IP;
        }
        /**
         * Does nothing for a null or empty number, or when CALL_PHONE is not granted. ACTION_CALL
         * starts the call directly, and FLAG_ACTIVITY_NEW_TASK is needed because the context may
         * not be an Activity.
         */
        public static void Bunnyhwhw_callPhones(Context context, String phone) {
            if (phone == null || phone.length() < 1)
                return;
            Uri uri = Uri.parse("tel:" + phone);
            Intent t = new Intent(Intent.ACTION_CALL, uri);
            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, t);
        }
        /**
         * Returns early unless userName has at least 4 characters. It opens the SMS app with the
         * number and the body filled in, and sending is left to the user.
         */
        public static void Bunnyhwhw_sendMessage(Context context, String userName, String content) {
            if (userName == null || userName.length() < 4)
                return;
            Uri uri = Uri.parse("smsto:" + userName);
            Intent t = new Intent(Intent.ACTION_SENDTO, uri);
            t.putExtra("sms_body", content);
            t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, t);
        }
        /**
         * Wraps Context.startActivity with SafeDK logging and a BrandSafetyUtils.detectAdClick
         * check. A null intent returns without starting anything.
         */
        public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            BrandSafetyUtils.detectAdClick(intent, "com.facebook.react");
            context.startActivity(intent);
        }
        /**
         * Parses only the text between the first and second '?'. A URL without '?' gives null. For
         * example, "h/p?a=1&b=x%20y" gives {a=1, b=x y}, a key without '=' gets "", in "a=1=2"
         * only "1" is kept, a repeated key keeps its last value, and any '#' fragment stays in the
         * last value. UTF-8 is always supported, so the catch branch is not expected to run.
         */
        public static Map<String, String> Bunnyhwhw_getUrlParams(String url) {
            try {
                String[] urlParts = url.split("\\?");
                Map<String, String> params = null;
                if (urlParts.length > 1) {
                    params = new HashMap<>();
                    String query = urlParts[1];
                    for (String param : query.split("&"))
                    {
                        String[] pair = param.split("=");
                        String key = URLDecoder.decode(pair[0], "UTF-8");
                        String value = "";
                        if (pair.length > 1) {
                            value = URLDecoder.decode(pair[1], "UTF-8");
                        }
                        params.put(key, value);
                    }
                }
                return params;
            }
            catch (UnsupportedEncodingException ex){
                ex.printStackTrace();
            }
            return null;
        }
    
}
