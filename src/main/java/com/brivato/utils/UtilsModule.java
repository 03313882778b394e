/*
 * A bridge module named "Utility" with two helpers. One Base64-encodes a string's UTF-8 bytes for
 * JavaScript. The other sets the current activity's root view background from a colour string.
 * base64StringFor chains two public static helpers and always replies with a map holding a status
 * flag and response text. The colour change is posted to the UI thread, since views may only be
 * touched there.
 */
package com.brivato.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.UnsupportedEncodingException;

public class UtilsModule extends ReactContextBaseJavaModule {

    private static ReactApplicationContext mApplicationContext;
    public UtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mApplicationContext = reactContext;
    }

    @ReactMethod
    public void base64StringFor(String key, @NonNull final Callback callback) {
        try {
            // A null key throws inside getBytesFromString, which ends in the catch with status
            // false and the exception message as the response.
            String  base64String = getBase64String(getBytesFromString(key));
            WritableMap params = Arguments.createMap();
            // For example, "hi" becomes bytes 0x68 0x69 and then "aGk=".
            params.putString("response", base64String);
            params.putBoolean("status", true);
            callback.invoke(params);
        } catch (Exception e) {
            e.printStackTrace();
            WritableMap params = Arguments.createMap();
            params.putString("response",e.getMessage());
            params.putBoolean("status", false);
            // On failure, response carries the exception message rather than encoded text, so
            // callers must check status first.
            callback.invoke(params);
        }
    }

    public static byte[] getBytesFromString(String key) {
        // UTF-8 is a charset every Java runtime must support, so the catch only satisfies the
        // checked exception. The empty-array default would encode to an empty string.
        byte[] byteArray = new byte[0];
        try {
            byteArray = key.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byteArray;
    }
    public static String getBase64String(byte[] keyBytes) {
        // NO_WRAP leaves out line breaks, so even long inputs come back as a single unbroken line.
        return Base64.encodeToString(keyBytes, Base64.NO_WRAP);
    }
    @Override
    @NonNull
    public String getName() {
        return "Utility";
    }

    @ReactMethod
    public void setColor(String color){
        final Activity activity = getCurrentActivity();

        // When no activity is attached, the call does nothing and gives JavaScript no feedback.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decorView = activity.getWindow().getDecorView();
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything else. That throw happens on the UI thread,
                // and nothing here catches it.
                int statusBarColor = Color.parseColor(color);
                // The colour is applied to the decor view's root view background. No status bar
                // API is called.
                decorView.getRootView().setBackgroundColor(statusBarColor);
            }
        });
    }
}
