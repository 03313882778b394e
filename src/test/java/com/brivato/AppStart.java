/*
 * Uses Robolectric with a 1200dp screen height to run the real launcher activity and then
 * JavaScript-style bridge calls. It prints the output rather than asserting on it.
 */
package com.brivato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * The README's example: starts the app from the manifest's launcher and prints what the screen
 * shows, then makes the React app's calls given in -Dcalls ("Module.method [json args]; ...") and
 * prints what each promise or callback received, and the events sent to JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AppStart {
    @Test
    public void start() throws Throwable {
        MainApplication app = ReactJs.app();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, and idling the main looper then runs posted work
        // before the screen is printed.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen " + launcher.getSimpleName() + ":");
        print(screen.getWindow().getDecorView());

        String calls = System.getProperty("calls", "");
        for (String call : calls.split(";")) {
            // With no -Dcalls the property is "", so the loop sees one blank entry and skips it; a
            // trailing ";" is skipped the same way.
            if (call.isBlank()) continue;
            // Splits at the first whitespace: "RNKeychain.get [\"x\"]" gives "RNKeychain.get" and
            // "[\"x\"]", and the name then splits into module and method.
            String[] parts = call.trim().split("\\s+", 2);
            String[] name = parts[0].split("\\.");
            List<Object> args = (List<Object>) toJava(new JSONArray(parts.length > 1 ? parts[1] : "[]"));
            BlockingQueue<List<Object>> replies = ReactJs.call(name[0], name[1], args.toArray());
            // A null queue means the method takes no promise or callback and prints "done". A null
            // answer prints "no reply".
            List<Object> reply = replies == null ? List.of("done") : ReactJs.answer(replies);
            System.out.println(parts[0] + " -> " + (reply == null ? "no reply" : reply));
        }
        ReactApplicationContext context = app.getReactNativeHost().getReactContext();
        System.out.println("Events: " + context.getJSEvents());
    }

    private static void print(View view) {
        // Invisible and gone subtrees are skipped entirely.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        // Turns JSONObject.NULL into a real null, so JSON nulls reach the module as Java nulls.
        return json == JSONObject.NULL ? null : json;
    }
}
