/*
 * Bridges JavaScript to the native full-screen image viewer: launchImageViewer converts the
 * options into a HashMap, takes its "images" URL list and starts the ImageViewerView activity with
 * that list and a selected index as intent extras.
 */
package com.brivato.imageViewer;

import bridgeutils.ReadableMapConverter;

import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;

public class RNImageViewerModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public RNImageViewerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNImageViewer";
    }

    @ReactMethod
    public void launchImageViewer(ReadableMap options, int textColor, String defaultButtonColor, int animateInDuration, int animateOutDuration, Callback callback) {

        HashMap<String, Object> optionsMap = ReadableMapConverter.toHashMap(options);
        ArrayList<String> imageUrls = (ArrayList<String>) optionsMap.get("images");
        try {
            showFullImage(imageUrls, textColor);
        } catch (Exception e) {
            // a failure to open the viewer reaches JS as its message
            callback.invoke(e.getMessage());
        }
    }

    public void showFullImage(ArrayList<String> imageUrls, int position) {
        Intent intent = new Intent(reactContext, ImageViewerView.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
        // application-level React context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra("Images", imageUrls);
        // The viewer receives the list under "Images" and the starting index under "selected"; the
        // position argument is passed through unchanged.
        intent.putExtra("selected", position);

        reactContext.startActivity(intent);
    }

}
