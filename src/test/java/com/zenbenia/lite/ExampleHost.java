/*
 * Replays a script of JS calls against the module under Robolectric: run reads the lines, js
 * matches each to a @ReactMethod by reflection and builds its arguments from the JSON array, and
 * server acts on InMemoryIMService directly. Callbacks and events print as JSON as they fire, so
 * the console shows what JS would receive, in order. The module and the static IM service keep
 * their state from line to line, so each line sees what earlier lines did.
 */
package com.zenbenia.lite;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.imsdk.v2.InMemoryIMService;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Does React Native's part for the module: JS calls read from a file (-Dcalls=...), one JSON array a
 * line, with each callback's arguments and each event printed. Lines named server.* act as another
 * user of the IM service. "file:./x" arguments are taken relative to the calls file.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Asserts nothing: it fails only when a line throws, such as on bad JSON, an unknown method
     * name or a failing call.
     */
    @Test
    public void run() throws Exception {
        // The path is made absolute because a relative one such as calls.txt has a null parent,
        // and getParentFile below is the folder that file:./ arguments and server media names
        // resolve against.
        File calls = new File(System.getProperty("calls", "example/calls.txt")).getAbsoluteFile();
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Prints each event in emit order with its map as JSON; the cast expects every event to
        // carry a WritableMap.
        reactContext.setEventEmitter((name, data) -> System.out.println("  event " + name + " " + JSONObject.wrap(((WritableMap) data).toHashMap())));
        // The package returns just one module, and every line runs against it.
        NativeModule module = new MsBunnyIMPackage().createNativeModules(reactContext).get(0);
        for (String line : Files.readAllLines(calls.toPath())) {
            // Blank lines and lines starting with # are skipped.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // The line must be a JSON array whose first element is the method name, e.g.
            // ["msBunny_initIM", 1400000001].
            JSONArray call = new JSONArray(line);
            String name = call.getString(0);
            if (name.startsWith("server.")) {
                server(name, call, calls.getParentFile());
            } else {
                js(module, name, call, calls.getParentFile());
            }
        }
    }

    private static void js(NativeModule module, String name, JSONArray call, File dir) throws Exception {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Callback.class) {
                        // Each callback gets a new CallbackImpl that prints its converted
                        // arguments, and like the bridge's callback it throws if invoked twice.
                        args[i] = new CallbackImpl(values -> System.out.println("  callback " + JSONObject.wrap(values)));
                    } else if (types[i] == int.class) {
                        args[i] = call.getInt(i + 1);
                    } else if (types[i] == boolean.class) {
                        args[i] = call.getBoolean(i + 1);
                    } else {
                        // Any other parameter type is filled with a string from the array.
                        String value = call.getString(i + 1);
                        args[i] = value.startsWith("file:./") ? "file://" + new File(dir, value.substring(7)).getPath() : value;
                    }
                }
                // An exception thrown by the method comes back wrapped in
                // InvocationTargetException and ends the run.
                method.invoke(module, args);
                return;
            }
        }
        // Reached when no public method has both the name and the annotation, which also covers a
        // misspelt name.
        throw new IllegalArgumentException("no @ReactMethod " + name);
    }

    /** server.importAccount userID nickName faceUrl role level; server.send from to text|custom|image|sound content [duration] */
    private static void server(String name, JSONArray call, File dir) throws Exception {
        // importAccount needs no message manager, so it returns before the send path.
        if (name.equals("server.importAccount")) {
            InMemoryIMService.importAccount(call.getString(1), call.getString(2), call.getString(3), call.getInt(4), call.getInt(5));
            return;
        }
        // The message is built with the same SDK manager the module uses, then delivered by
        // InMemoryIMService as sent from element 1 to element 2.
        V2TIMMessageManager manager = V2TIMManager.getMessageManager();
        String kind = call.getString(3);
        String content = call.getString(4);
        // Any kind other than text, custom or image is taken as sound, which also needs a duration
        // in element 5; media content is a path relative to the calls file's folder, with no
        // file:./ prefix.
        V2TIMMessage msg = kind.equals("text") ? manager.createTextMessage(content)
                : kind.equals("custom") ? manager.createCustomMessage(content.getBytes(StandardCharsets.UTF_8))
                : kind.equals("image") ? manager.createImageMessage(new File(dir, content).getPath())
                : manager.createSoundMessage(new File(dir, content).getPath(), call.getInt(5));
        // Prints the ID of the message the service delivered.
        System.out.println("  sent " + InMemoryIMService.sendMessage(call.getString(1), call.getString(2), msg).getMsgID());
    }
}
