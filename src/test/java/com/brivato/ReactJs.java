/*
 * Test helpers that reach native modules the way the JavaScript side would, then drain the main
 * looper while waiting for the reply queue to deliver.
 */
package com.brivato;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.JavaModuleWrapper;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The React app's side, for the tests and the example: calls a module of MainApplication's React
 * host by name and waits for what its promise or callback receives.
 */
public final class ReactJs {
    private ReactJs() { }

    public static MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** Null for a method that answers nothing. */
    public static BlockingQueue<List<Object>> call(String module, String method, Object... args) throws Throwable {
        // The module is looked up by its registered name on the application's React host, so the
        // running application must be MainApplication, or the cast in app throws.
        return JavaModuleWrapper.invoke(app().getReactNativeHost().getNativeModule(module), method, args);
    }

    /** The next answer, running the main looper meanwhile; null after 5 s without one. */
    public static List<Object> answer(BlockingQueue<List<Object>> replies) throws InterruptedException {
        List<Object> reply = null;
        // Each round drains the main looper first, so replies made on the main thread get queued,
        // then waits up to 100 ms for one. Fifty rounds give the 5 s limit, and the loop stops at
        // the first non-null reply.
        for (int i = 0; i < 50 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            reply = replies.poll(100, TimeUnit.MILLISECONDS);
        }
        return reply;
    }

    /**
     * Only for methods that answer: a method that answers nothing yields a null queue, and answer
     * would fail on it.
     */
    public static List<Object> callForAnswer(String module, String method, Object... args) throws Throwable {
        return answer(call(module, method, args));
    }
}
