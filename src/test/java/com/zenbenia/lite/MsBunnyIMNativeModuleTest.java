/*
 * Drives the module as JS would. setUp empties InMemoryIMService, adds the account bob, then
 * builds the module through its package with an emitter that records every event. Each test calls
 * @ReactMethods with callbacks that collect their arguments, and plays bob through
 * InMemoryIMService to send messages to alice. Most tests need login first, which inits the SDK
 * with an app ID and signs alice in; the error codes show that the SDK refuses earlier calls (6013
 * before init, 6014 before login). Results are checked as the bridge hands them over: callback
 * arguments converted to plain Java maps and lists, and event maps looked up by name.
 */
package com.zenbenia.lite;

import android.app.Application;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.InMemoryIMService;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** JS calls through the package's module, with callbacks and events as the bridge hands them to JS. */
@RunWith(RobolectricTestRunner.class)
public class MsBunnyIMNativeModuleTest {
    /**
     * Every emitted event in order, as its name and the map from toHashMap; event searches it by
     * name.
     */
    private final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
    private Application app;
    private MsBunnyIMNativeModule module;

    @Before
    public void setUp() {
        // The service is static, so it is emptied before each test, or accounts and messages from
        // earlier tests would carry over.
        InMemoryIMService.reset();
        // bob has nickname Bob, face bob.png, role 1 and level 7; later tests expect the nickname
        // Bob and level 7 back.
        InMemoryIMService.importAccount("bob", "Bob", "bob.png", 1, 7);
        app = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // Events are recorded instead of printed, so tests can look them up after the calls.
        reactContext.setEventEmitter((name, data) -> events.add(new AbstractMap.SimpleEntry<>(name, ((WritableMap) data).toHashMap())));
        // The module is created through the package, as React Native would create it, and cast so
        // tests can call its methods directly.
        module = (MsBunnyIMNativeModule) new MsBunnyIMPackage().createNativeModules(reactContext).get(0);
    }

    /**
     * Runs one call with a callback that collects its arguments, and returns them as soon as the
     * call returns, so it sees only what the callback received before that; a callback never
     * invoked gives an empty list.
     */
    private static List<Object> js(Consumer<Callback> call) {
        List<Object> args = new ArrayList<>();
        call.accept(new CallbackImpl(args::addAll));
        return args;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Consumer<Callback> call) {
        // Takes the first callback argument as a map; an empty list, from a callback not yet
        // invoked, throws IndexOutOfBoundsException here.
        return (Map<String, Object>) js(call).get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Consumer<Callback> call) {
        // Takes the first argument as a list of maps, which is how array results arrive.
        return (List<Map<String, Object>>) js(call).get(0);
    }

    /** The last event of that name, or null. */
    private Map<String, Object> event(String name) {
        Map<String, Object> last = null;
        for (Map.Entry<String, Map<String, Object>> event : events) {
            last = event.getKey().equals(name) ? event.getValue() : last;
        }
        return last;
    }

    /**
     * A nonzero app ID is needed, because with 0 login still fails with 6013; asserting succeed
     * makes a failed login stop the test here.
     */
    private void login() {
        module.msBunny_initIM(1400000001);
        assertEquals(true, map(cb -> module.msBunny_loginIM(0, "alice", "sig", cb)).get("succeed"));
    }

    private static V2TIMMessageManager manager() {
        return V2TIMManager.getMessageManager();
    }

    private static void fromBob(V2TIMMessage msg) {
        // bob sends to alice through the service, which delivers the message to the logged-in SDK.
        InMemoryIMService.sendMessage("bob", "alice", msg);
    }

    /**
     * Reads the newest message of the C2C history with bob straight from the SDK, not through the
     * module; it depends on onSuccess running before the call returns, or found stays empty and
     * get(0) throws.
     */
    private static V2TIMMessage lastWithBob() {
        List<V2TIMMessage> found = new ArrayList<>();
        manager().getC2CHistoryMessageList("bob", 1, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                found.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return found.get(0);
    }

    private File picked(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with size gives the same bytes on every run for a given size.
        new Random(size).nextBytes(data);
        // The file is written to the cache dir, apart from the external files dir that the module
        // copies picked files into.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void packageCreatesTheModuleUnderItsJsName() {
        assertEquals("MsBunnyIMNativeModule", module.getName());
    }

    @Test
    public void loginGivesTheSdkErrorCodeBeforeInitAndForAnEmptyUser() {
        Map<String, Object> beforeInit = map(cb -> module.msBunny_loginIM(0, "alice", "sig", cb));
        assertEquals(false, beforeInit.get("succeed"));
        assertEquals(6013, beforeInit.get("code"));
        // Init with app ID 0 leaves login still refused with 6013.
        module.msBunny_initIM(0);
        assertEquals(6013, map(cb -> module.msBunny_loginIM(0, "alice", "sig", cb)).get("code"));
        module.msBunny_initIM(1400000001);
        // After a valid init, an empty user ID gives 6017.
        assertEquals(6017, map(cb -> module.msBunny_loginIM(0, "", "sig", cb)).get("code"));
    }

    @Test
    public void loginSignsInAndStartsReceiving() {
        module.msBunny_initIM(1400000001);
        // This message is sent after init but before login, so no event may appear: the module
        // starts listening at login.
        fromBob(manager().createTextMessage("early"));
        assertNull(event("onRecvTextMessage"));
        login();
        // The method reference passes the collecting callback as the Callback argument.
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, map(module::msBunny_getLoginStatus).get("status"));
        fromBob(manager().createTextMessage("hi"));
        Map<String, Object> text = event("onRecvTextMessage");
        assertEquals("hi", text.get("content"));
        assertEquals("bob", text.get("userID"));
        // The nickname comes from bob's imported profile, not from the message.
        assertEquals("Bob", text.get("nickname"));
    }

    @Test
    public void logoutStopsReceivingAndFailsWhenLoggedOut() {
        login();
        assertEquals(true, map(module::msBunny_logoutIM).get("succeed"));
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, map(module::msBunny_getLoginStatus).get("status"));
        // A second logout fails with 6014, as other calls do when no one is logged in.
        Map<String, Object> again = map(module::msBunny_logoutIM);
        assertEquals(false, again.get("succeed"));
        assertEquals(6014, again.get("code"));
        // alice logs in again through the SDK alone; bob's next message must then give no event,
        // so after logout only the module's own login brings events back.
        V2TIMManager.getInstance().login("alice", "sig", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        fromBob(manager().createTextMessage("after logout"));
        assertNull(event("onRecvTextMessage"));
    }

    @Test
    public void sendC2CTextMessageReachesThePeer() {
        login();
        assertEquals("success", map(cb -> module.msBunny_sendC2CTextMessage("bob", "hi bob", cb)).get("result"));
        V2TIMMessage sent = lastWithBob();
        // The message is read back from the SDK, so this checks what was stored, not only what the
        // callback reported.
        assertEquals("hi bob", sent.getTextElem().getText());
        assertEquals("alice", sent.getSender());
    }

    @Test
    public void sendTextMessageSetsThePushLineByTheStickerFlag() {
        login();
        // With the sticker flag the offline push line is [Sticker]; without it, the push line is
        // the text itself.
        assertEquals("success", map(cb -> module.msBunny_sendTextMessage("bob", ":cat:", true, cb)).get("result"));
        assertEquals("[Sticker]", lastWithBob().getOfflinePushInfo().getDesc());
        map(cb -> module.msBunny_sendTextMessage("bob", "plain", false, cb));
        assertEquals("plain", lastWithBob().getOfflinePushInfo().getDesc());
    }

    @Test
    public void errorMapsCarryTheSdkCode() {
        // Before init and login, sending gives result error with code 6014.
        Map<String, Object> send = map(cb -> module.msBunny_sendC2CTextMessage("bob", "hi", cb));
        assertEquals("error", send.get("result"));
        assertEquals(6014, send.get("code"));
        assertEquals(6014, map(cb -> module.msBunny_sendTextMessage("bob", "hi", false, cb)).get("code"));
        assertEquals(6014, map(cb -> module.msBunny_markC2CMessageAsRead("bob", cb)).get("code"));
        module.msBunny_initIM(1400000001);
        // getHistoryMessageList is checked after init but before login, and it also gives 6014.
        assertEquals(6014, map(cb -> module.msBunny_getHistoryMessageList("bob", cb)).get("code"));
        login();
        // Once logged in, deleting an unknown conversation gives 6017.
        Map<String, Object> delete = map(cb -> module.msBunny_deleteConversation("c2c_nobody", cb));
        assertEquals("error", delete.get("result"));
        assertEquals(6017, delete.get("code"));
    }

    @Test
    public void sendImgMessageCopiesThePickedFileAndReportsUploadProgress() throws Exception {
        login();
        File picked = picked("pic.png", 10000);
        String uri = Uri.fromFile(picked).toString();
        // JS passes the picked file's Uri as a file: string.
        assertEquals("success", map(cb -> module.msBunny_sendImgMessage("bob", uri, cb)).get("result"));
        List<Object> progress = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : events) {
            if (event.getKey().equals("onImUploadImgProgress")) {
                assertEquals(uri, event.getValue().get("imgUri"));
                progress.add(event.getValue().get("finished"));
            }
        }
        // Progress arrives as whole percents, in order, and each event carries the original uri;
        // for this 10000-byte file the values are 40, 81 and 100.
        assertEquals(Arrays.asList(40, 81, 100), progress);
        // The module copies the picked file byte for byte into the external files dir under the
        // same name before sending it.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(app.getExternalFilesDir(null), "pic.png").toPath()));
        assertEquals(1, lastWithBob().getImageElem().getImageList().size());
        // A file: Uri that cannot be read makes the send end with result error.
        Map<String, Object> missing = map(cb -> module.msBunny_sendImgMessage("bob", "file:///nowhere/gone.png", cb));
        assertEquals("error", missing.get("result"));
    }

    @Test
    public void sendSoundMessageCopiesThePickedFileAndSendsItsDuration() throws Exception {
        login();
        String uri = Uri.fromFile(picked("voice.m4a", 3000)).toString();
        assertEquals("success", map(cb -> module.msBunny_sendSoundMessage("bob", uri, 5, cb)).get("result"));
        // The duration passed from JS is stored on the sound element as given.
        assertEquals(5, lastWithBob().getSoundElem().getDuration());
        assertTrue(new File(app.getExternalFilesDir(null), "voice.m4a").exists());
    }

    @Test
    public void receivesCustomImageAndSoundWithMediaDownloaded() throws Exception {
        login();
        // Custom data arrives as the text of its bytes.
        fromBob(manager().createCustomMessage("{\"poke\":1}".getBytes()));
        assertEquals("{\"poke\":1}", event("onRecvCustomMessage").get("content"));
        File picture = picked("in.png", 5000);
        fromBob(manager().createImageMessage(picture.getPath()));
        Map<String, Object> image = event("onRecvImageMessage");
        // Incoming media are downloaded, and the event's uri is the local path of a byte-for-byte
        // copy of what bob sent.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File((String) image.get("uri")).toPath()));
        File voice = picked("in.m4a", 6000);
        fromBob(manager().createSoundMessage(voice.getPath(), 3));
        Map<String, Object> sound = event("onRecvSoundMessage");
        assertEquals(3, sound.get("duration"));
        assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(new File((String) sound.get("uri")).toPath()));
    }

    @Test
    public void c2cHistoryIsNewestFirstFetchesMediaAndMarksRead() throws Exception {
        login();
        // With no messages the callback gives no arguments, or is not invoked at all, rather than
        // passing an empty list.
        assertTrue(js(cb -> module.msBunny_getC2CHistoryMessageList("bob", 10, cb)).isEmpty());
        fromBob(manager().createTextMessage("one"));
        fromBob(manager().createImageMessage(picked("h.png", 100).getPath()));
        File downloaded = new File((String) event("onRecvImageMessage").get("uri"));
        // Deleting the downloaded image forces the history call to fetch it again, to the same
        // path.
        assertTrue(downloaded.delete());
        List<Map<String, Object>> history = list(cb -> module.msBunny_getC2CHistoryMessageList("bob", 10, cb));
        // The list is newest first: the image, sent last, is element 0 and the text is element 1.
        assertEquals("image", history.get(0).get("type"));
        assertEquals(downloaded.getPath(), history.get(0).get("uri"));
        assertTrue(downloaded.exists());
        assertEquals("one", history.get(1).get("msgContent"));
        // isSelf is false for messages from bob.
        assertEquals(false, history.get(1).get("isSelf"));
        // Fetching the C2C history also marks bob's messages read.
        assertEquals(0, list(module::msBunny_getConversationList).get(0).get("unreadCount"));
    }

    @Test
    public void historyMessageListGivesAtMostTwentyInOneCallback() {
        login();
        // 21 is one more than the 20 expected, so the cap shows; all results come in one callback,
        // since a second invocation would throw in CallbackImpl.
        for (int i = 0; i < 21; i++) {
            fromBob(manager().createTextMessage("m" + i));
        }
        List<Map<String, Object>> history = list(cb -> module.msBunny_getHistoryMessageList("bob", cb));
        assertEquals(20, history.size());
        assertEquals("bob", history.get(0).get("userID"));
        // These maps carry userID and the SDK's int element type, unlike the C2C history maps with
        // their type string and msgContent.
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, history.get(0).get("type"));
    }

    @Test
    public void conversationListIsNewestFirstWithUnreadCounts() {
        // carol has an empty nickname, so her showname falls back to her userID.
        InMemoryIMService.importAccount("carol", "", "", 0, 0);
        login();
        fromBob(manager().createTextMessage("b1"));
        fromBob(manager().createTextMessage("b2"));
        InMemoryIMService.sendMessage("carol", "alice", manager().createTextMessage("c1"));
        List<Map<String, Object>> conversations = list(module::msBunny_getConversationList);
        // carol's message is the newest, so her conversation comes first; conversation IDs are
        // c2c_ plus the userID.
        assertEquals("c2c_carol", conversations.get(0).get("conv_id"));
        assertEquals("carol", conversations.get(0).get("showname"));
        Map<String, Object> bob = conversations.get(1);
        assertEquals("Bob", bob.get("showname"));
        assertEquals(2, bob.get("unreadCount"));
        // unreadCount counts both of bob's messages, and lastMessage is the text of the newer one.
        assertEquals("b2", bob.get("lastMessage"));
    }

    @Test
    public void deleteConversationTakesItOffTheList() {
        login();
        fromBob(manager().createTextMessage("x"));
        assertEquals("success", map(cb -> module.msBunny_deleteConversation("c2c_bob", cb)).get("result"));
        // After deleting, the whole list is empty, not just missing bob.
        assertTrue(list(module::msBunny_getConversationList).isEmpty());
    }

    @Test
    public void markC2CMessageAsReadClearsTheUnreadCount() {
        login();
        fromBob(manager().createTextMessage("x"));
        assertEquals("success", map(cb -> module.msBunny_markC2CMessageAsRead("bob", cb)).get("result"));
        assertEquals(0, list(module::msBunny_getConversationList).get(0).get("unreadCount"));
    }

    @Test
    public void usersInfoGivesTheProfilesOfExistingAccounts() {
        login();
        // User IDs come as one comma-separated string; IDs with no account are left out.
        List<Map<String, Object>> users = list(cb -> module.msBunny_getUsersInfo("bob,nobody", cb));
        assertEquals(1, users.size());
        assertEquals("Bob", users.get(0).get("nickname"));
        assertEquals(7, users.get(0).get("level"));
    }

    @Test
    public void logLinesReachJsAsSdkLogEvents() {
        module.msBunny_initIM(1400000001);
        // Init emits sdkLog events; the last one must have type nativelog and the application's
        // toString as its value.
        Map<String, Object> log = event("sdkLog");
        assertEquals("nativelog", log.get("type"));
        assertEquals(app.toString(), log.get("value"));
    }

    @Test
    public void simpleMsgListenerSendsTextsAndCustomDataAsJson() throws Exception {
        login();
        // A second listener, added after login, sends events whose value is a JSON string rather
        // than a map.
        module.msBunny_addSimpleMsgListener();
        fromBob(manager().createTextMessage("hey"));
        fromBob(manager().createCustomMessage("data".getBytes()));
        JSONObject text = new JSONObject((String) event("onRecvC2CTextMessage").get("value"));
        assertEquals("bob", text.getString("userID"));
        assertEquals("Bob", text.getString("nickname"));
        assertEquals("hey", text.getString("text"));
        // Custom data is decoded to text under the key text.
        assertEquals("data", new JSONObject((String) event("onRecvC2CCustomMessage").get("value")).getString("text"));
    }
}
