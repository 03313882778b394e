// Stand-in for React Native's context: knows the current activity, and its JavaScript side is a list
// of the events that native views sent, in order, for the host to read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final List<Map.Entry<String, WritableMap>> jsEvents = Collections.synchronizedList(new ArrayList<>());
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        // Only records the activity, while React Native's context also notifies its lifecycle
        // listeners.
        currentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    /** Only the event emitter is a JavaScript module here. */
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        // The target tag is dropped, so events can't be told apart by view.
        RCTEventEmitter emitter = (targetTag, eventName, event) ->
                getJSEvents().add(new AbstractMap.SimpleEntry<>(eventName, event));
        return (T) emitter;
    }

    /** The events JavaScript received: event name and event map. */
    public List<Map.Entry<String, WritableMap>> getJSEvents() {
        return jsEvents;
    }
}
