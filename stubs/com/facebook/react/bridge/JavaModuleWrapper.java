// Stand-in for React Native's bridge: calls a module's @ReactMethod by name with JavaScript arguments
// on the native-modules thread, as the JavaScript app does, and queues what its promise or callbacks
// receive: ["resolve", value], ["reject", code, message] or ["invoke", args...]; null for a method
// that takes neither a promise nor a callback.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public final class JavaModuleWrapper {
    private static final ExecutorService NATIVE_MODULES_THREAD = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "mqt_native_modules");
        thread.setDaemon(true);
        return thread;
    });

    private JavaModuleWrapper() { }

    @SuppressWarnings("unchecked")
    public static BlockingQueue<List<Object>> invoke(NativeModule module, String methodName, Object... jsArgs)
            throws Throwable {
        // When several @ReactMethod methods share the name, the last one getMethods lists wins,
        // where React Native refuses overloaded module methods.
        Method method = null;
        for (Method candidate : module.getClass().getMethods()) {
            if (candidate.getName().equals(methodName) && candidate.isAnnotationPresent(ReactMethod.class)) {
                method = candidate;
            }
        }
        if (method == null) throw new NoSuchMethodException(module.getName() + "." + methodName);
        BlockingQueue<List<Object>> replies = new LinkedBlockingQueue<>();
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        boolean answers = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                args[i] = promise(replies);
                answers = true;
            } else if (types[i] == Callback.class) {
                args[i] = (Callback) values -> replies.add(reply("invoke", values));
                answers = true;
            } else {
                // Missing JavaScript arguments become null here, where React Native rejects a call
                // whose argument count doesn't match.
                Object value = Arguments.fromJava(next < jsArgs.length ? jsArgs[next] : null);
                next++;
                if (types[i] == int.class) value = ((Double) value).intValue();
                else if (types[i] == Dynamic.class) value = new Dynamic() { };
                args[i] = value;
            }
        }
        Method target = method;
        try {
            NATIVE_MODULES_THREAD.submit(() -> target.invoke(module, args)).get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            throw cause instanceof InvocationTargetException ? cause.getCause() : cause;
        }
        return answers ? replies : null;
    }

    private static List<Object> reply(String kind, Object... values) {
        List<Object> reply = new ArrayList<>();
        reply.add(kind);
        for (Object value : values) reply.add(Arguments.toJava(value));
        return reply;
    }

    private static Promise promise(BlockingQueue<List<Object>> replies) {
        return new Promise() {
            @Override public void resolve(Object value) { replies.add(reply("resolve", value)); }
            @Override public void reject(Throwable throwable) { reject(null, throwable.getMessage(), throwable); }
            @Override public void reject(String code, Throwable throwable) { reject(code, throwable.getMessage(), throwable); }
            @Override public void reject(String code, String message, Throwable throwable) {
                replies.add(reply("reject", code, message));
            }
        };
    }
}
