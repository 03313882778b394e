/*
 * A WebView with JavaScript turned on and TerminationWebViewClient attached. It holds the
 * termination string that the client checks against each page that finishes loading.
 */
package com.brivato.CustomWebView;

import android.webkit.WebView;

import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The web view RNTWebViewManager creates. TerminationWebViewClient reports its loads, and the page
 * at the termination URL, to JavaScript.
 */
public class TerminationWebView extends WebView {
    /**
     * Null until the view manager sets the terminationUrlString prop. In the tests the fragment
     * "/done" matches a full URL that contains it.
     */
    private String terminationUrlString;

    public TerminationWebView(ThemedReactContext reactContext) {
        super(reactContext);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new TerminationWebViewClient());
    }

    public String getTerminationUrlString() {
        return terminationUrlString;
    }

    public void setTerminationUrlString(String terminationUrlString) {
        this.terminationUrlString = terminationUrlString;
    }
}
