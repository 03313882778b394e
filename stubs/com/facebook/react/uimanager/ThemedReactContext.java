// Stand-in for React Native: the context views are created with, on an activity's context, sharing the
// application React context's JavaScript side.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/**
 * getCurrentActivity isn't delegated here, unlike React Native, which returns the application
 * context's activity.
 */
public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext reactApplicationContext;

    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(base);
        this.reactApplicationContext = reactApplicationContext;
    }

    @Override
    public List<Map.Entry<String, WritableMap>> getJSEvents() {
        return reactApplicationContext.getJSEvents();
    }
}
