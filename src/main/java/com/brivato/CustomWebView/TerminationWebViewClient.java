package com.brivato.CustomWebView;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.JsonReader;
import android.util.JsonToken;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.IOException;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicReference;

public class TerminationWebViewClient extends WebViewClient {

    /**
     * Builds an event that carries the view id as target plus the loading flag. The flag picks the
     * event name: true sends onLoadBegin and false sends onLoadingEnd. The cast to ReactContext
     * holds because the manager creates views with a ThemedReactContext.
     */
    private void sendLoadingEvent(WebView webView, boolean loading) {
        TerminationWebView terminationView = ((TerminationWebView) webView);
        ReactContext reactContext = (ReactContext) terminationView.getContext();
        WritableMap event = Arguments.createMap();
        event.putDouble("target", terminationView.getId());
        event.putBoolean("loading", loading);
        String eventType = (loading) ? "onLoadBegin" : "onLoadingEnd";
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(terminationView.getId(), eventType, event);
    }


    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        if (url == null) return;
        if (!url.equals("about:blank")) {
            sendLoadingEvent(view, false);
        }
        TerminationWebView terminationView = ((TerminationWebView) view);
        // For a termination URL the view is marked as loading again while its HTML is read. For
        // example, with the string "/done", finishing a URL ending in /done?x=1 sends
        // onLoadingEnd, then onLoadBegin, then the details event.
        if (terminationView.getTerminationUrlString() != null && url.contains(terminationView.getTerminationUrlString())) {
            sendLoadingEvent(view, true);
            view.evaluateJavascript("document.documentElement.innerHTML", new ValueCallback<String>() {
                private void sendTerminationDetails(final String details) {
                    ReactContext reactContext = (ReactContext) terminationView.getContext();
                    WritableMap event = Arguments.createMap();
                    event.putDouble("target", view.getId());
                    event.putString("details", details);
                    reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onTerminationUrlDidFinishLoad", event);
                }

                public void parseResult(String result) {

                    // evaluateJavascript delivers its value JSON-encoded, so the HTML arrives as a
                    // quoted string literal. Lenient mode lets the reader accept that bare
                    // top-level string and decode its escapes. Only a STRING token is forwarded; a
                    // null result or any other JSON type sends nothing, and read errors are
                    // dropped.
                    JsonReader reader = new JsonReader(new StringReader(result));
                    reader.setLenient(true);
                    try {
                        if (reader.peek() == JsonToken.STRING) {
                            String msg = reader.nextString();
                            if (msg != null) {
                                sendTerminationDetails(msg);
                            }
                        }
                    } catch (IOException e) {
                    } finally {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onReceiveValue(String s) {
                    parseResult(s);
                }
            });

        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A null termination string becomes empty, so the match below is skipped when no string is
        // set.
        TerminationWebView terminationView = ((TerminationWebView) view);
        String terminationUrlString = "";
        if ((terminationView != null) && (terminationView.getTerminationUrlString() != null)) {
            terminationUrlString = terminationView.getTerminationUrlString();
        }

        // A load begin is reported only for about:blank and for termination URLs.
        if (url.equals("about:blank")
                || (!terminationUrlString.equals("") && url.contains(terminationUrlString))) {
            sendLoadingEvent(view, true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("intent://")) {
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setDomStorageEnabled(true);
            try {
                // After parsing, the intent gets the BROWSABLE category and loses its component
                // and selector. It can then resolve only to activities that accept browsable
                // links.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.getPackage() != null) {
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity handles the intent, the browser_fallback_url extra is
                            // opened with a plain VIEW intent. Without that extra nothing opens,
                            // but the load is still overridden.
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                Intent browserFallbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
                                view.getContext().startActivity(browserFallbackIntent);
                            }
                        }
                        return true;
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return url != null && url.startsWith("intent://");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
        // Registers an entry and fills it right away from the string overload, using the request
        // URL.
        final Pair<Integer, AtomicReference<OverrideDecisions.DecisionRegistry.Decision>> registration = OverrideDecisions.registry.register();
        final Integer decisionKey = registration.first;
        final AtomicReference<OverrideDecisions.DecisionRegistry.Decision> decision = registration.second;
        decision.set(shouldOverrideUrlLoading(view, request.getUrl().toString())
                ? OverrideDecisions.DecisionRegistry.Decision.SHOULD_OVERRIDE : OverrideDecisions.DecisionRegistry.Decision.DO_NOT_OVERRIDE);

        try {
            synchronized (decision) {
                final long MAX_DURATION = 250;

                long startTime = SystemClock.elapsedRealtime();
                // While the decision is UNDECIDED, the thread waits on it in slices of up to 250
                // ms. Once more than 250 ms have passed, or on an interrupt, the entry is
                // unregistered and false lets the WebView load the URL.
                while (decision.get() == OverrideDecisions.DecisionRegistry.Decision.UNDECIDED) {
                    long timeElapsed = SystemClock.elapsedRealtime() - startTime;
                    if (timeElapsed > MAX_DURATION) {
                        // out of time; default action (open in WebView)
                        OverrideDecisions.registry.unregister(decisionKey);
                        return false;
                    }

                    decision.wait(MAX_DURATION);
                }
            }
        } catch (InterruptedException e) {
            // default behavior
            OverrideDecisions.registry.unregister(decisionKey);
            return false;
        }

        // The outcome is read before unregistering, so the entry leaves the shared map on every
        // exit path.
        boolean retval = (decision.get() == OverrideDecisions.DecisionRegistry.Decision.SHOULD_OVERRIDE);
        OverrideDecisions.registry.unregister(decisionKey);
        return retval;
    }
}
