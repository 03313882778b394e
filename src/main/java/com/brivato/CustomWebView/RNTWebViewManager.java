/*
 * Defines the view manager behind the RNTWebView component. React Native gets a new
 * TerminationWebView for each instance, and the manager passes the source and terminationUrlString
 * props into that view. It also routes three native events to JavaScript handlers of the same
 * names. Only inline HTML sources are loaded. The termination string is stored on the view, where
 * its client matches it against finished pages.
 */
package com.brivato.CustomWebView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class RNTWebViewManager extends SimpleViewManager<TerminationWebView> {
    ReactApplicationContext mCallerContext;
    public RNTWebViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }
    public static final String REACT_CLASS = "RNTWebView";

    /**
     * Maps each native event name to a JS prop of the same name under
     * phasedRegistrationNames.bubbled. For example, an event sent as onLoadingEnd reaches the
     * component's onLoadingEnd prop.
     */
    public static Map createExportedCustomDirectEventTypeConstants() {
        return MapBuilder.builder()
                .put("onTerminationUrlDidFinishLoad", MapBuilder.of("phasedRegistrationNames",MapBuilder.of("bubbled", "onTerminationUrlDidFinishLoad")))
                .put("onLoadBegin", MapBuilder.of("phasedRegistrationNames",MapBuilder.of("bubbled", "onLoadBegin")))
                .put("onLoadingEnd", MapBuilder.of("phasedRegistrationNames",MapBuilder.of("bubbled", "onLoadingEnd")))  //loading false for last page loaded
                .build();
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return createExportedCustomDirectEventTypeConstants();
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "source")
    public void setSource(TerminationWebView view, @Nullable ReadableMap source) {
        // A null source, or one without an html key, leaves the view's current content untouched.
        if (source != null && source.hasKey("html")) {
            String html = source.getString("html");
            String baseUrl = "";
            // baseUrl is optional and is read only when present.
            if (source.hasKey("baseUrl")) {
                baseUrl = source.getString("baseUrl");
            }
            view.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    @ReactProp(name = "terminationUrlString")
    public void setTerminationUrlString(TerminationWebView view,@Nullable String terminationUrlString) {
        // Clearing the prop passes null, which turns off termination matching in the client.
        view.setTerminationUrlString(terminationUrlString);
    }

    @Override
    public TerminationWebView createViewInstance(ThemedReactContext reactContext) {
        return new TerminationWebView(reactContext);
    }
}
