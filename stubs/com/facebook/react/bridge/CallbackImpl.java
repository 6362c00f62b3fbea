// Stand-in of React Native's bridge: the host's side of a JS callback. As in React Native, it may be
// invoked once, with null, booleans, numbers, strings, maps and arrays only; the host gets the
// arguments converted to plain Java values.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class CallbackImpl implements Callback {
    private final Consumer<List<Object>> js;
    private boolean invoked;

    /**
     * Takes a consumer, while React Native's CallbackImpl is built from the JS instance and a
     * callback ID.
     */
    public CallbackImpl(Consumer<List<Object>> js) {
        this.js = js;
    }

    @Override
    public void invoke(Object... args) {
        if (invoked) {
            throw new RuntimeException("Illegal callback invocation from native module. This callback type only permits a single invocation from native code.");
        }
        invoked = true;
        List<Object> converted = new ArrayList<>();
        for (Object arg : args) {
            if (arg instanceof WritableMap) {
                converted.add(((WritableMap) arg).toHashMap());
            } else if (arg instanceof WritableArray) {
                converted.add(((WritableArray) arg).toArrayList());
            } else if (arg == null || arg instanceof Boolean || arg instanceof Number || arg instanceof String) {
                converted.add(arg);
            } else {
                throw new RuntimeException("Cannot convert argument of type " + arg.getClass());
            }
        }
        // The consumer runs at once, on the calling thread, so a test sees results before the
        // native method returns; React Native instead queues the call to the JS thread.
        js.accept(converted);
    }
}
