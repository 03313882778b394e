package com.brivato.CustomWebView;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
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

    public static Map createExportedCustomDirectEventTypeConstants() {
        return L5.d_2.a()
                .b("onTerminationUrlDidFinishLoad", L5.d_2.c("phasedRegistrationNames",L5.d_2.c("bubbled", "onTerminationUrlDidFinishLoad")))
                .b("onLoadBegin", L5.d_2.c("phasedRegistrationNames",L5.d_2.c("bubbled", "onLoadBegin")))
                .b("onLoadingEnd", L5.d_2.c("phasedRegistrationNames",L5.d_2.c("bubbled", "onLoadingEnd")))  //loading false for last page loaded
                .a();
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
        if (source != null && source.hasKey("html")) {
            String html = source.getString("html");
            String baseUrl = "";
            if (source.hasKey("baseUrl")) {
                baseUrl = source.getString("baseUrl");
            }
            view.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        }
    }

    @ReactProp(name = "terminationUrlString")
    public void setTerminationUrlString(TerminationWebView view,@Nullable String terminationUrlString) {
        view.setTerminationUrlString(terminationUrlString);
    }

    @Override
    public TerminationWebView createViewInstance(ThemedReactContext reactContext) {
        return new TerminationWebView(reactContext);
    }
}
