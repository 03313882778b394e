/*
 * Builds an RNTWebView through its view manager and drives the WebViewClient's callbacks directly.
 * The tests check which events reach JavaScript and when the termination page's HTML is read. They
 * also check how intent: links start an app, fall back to a browser, or are consumed.
 */
package com.brivato.CustomWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.brivato.MyReactActivity;
import com.brivato.ReactJs;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TerminationWebViewClientTest {
    private static final String DONE = "https://pay.example/done?id=7";
    /**
     * An intent URI with a scheme, a target package and a percent-encoded browser fallback URL.
     */
    private static final String INTENT = "intent://open/item#Intent;scheme=shop;package=com.shop.app;"
            + "S.browser_fallback_url=https%3A%2F%2Fshop.example%2Fitem;end";
    private final ReactNativeHost host = ReactJs.app().getReactNativeHost();
    private WebView view;
    private WebViewClient client;

    private void createView() throws Exception {
        ViewManager manager = host.getViewManager("RNTWebView");
        view = (WebView) manager.createView(new ThemedReactContext(host.getReactContext(),
                Robolectric.buildActivity(MyReactActivity.class).setup().get()));
        // Sets an HTML source and a termination fragment that DONE contains but the other test
        // URLs don't.
        manager.updateProperties(view, Map.of("source", Map.of("html", "<p>Pay</p>"), "terminationUrlString", "/done"));
        client = shadowOf(view).getWebViewClient();
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, WritableMap> e : host.getReactContext().getJSEvents()) names.add(e.getKey());
        return names;
    }

    private void load(String url) {
        // Simulates one full page load as a start followed by a finish.
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
    }

    @Test
    public void reportsLoadsAndTerminationPageHtml() throws Exception {
        createView();
        // An html source is loaded with loadDataWithBaseURL.
        assertEquals("<p>Pay</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        load("about:blank");
        load("https://pay.example/3ds");
        load(DONE);
        ShadowWebView shadow = shadowOf(view);
        // Finishing at a matching URL makes the client evaluate the document's innerHTML.
        assertEquals("document.documentElement.innerHTML", shadow.getLastEvaluatedJavascript());
        // The evaluation result arrives as a JSON string literal. The client decodes it, so
        // "details" holds the plain text that the assertion at the end expects.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"\\u003Cbody>ok \\\"1\\\"\\u003C/body>\"");
        List<Map.Entry<String, WritableMap>> all = host.getReactContext().getJSEvents();
        // Loads are reported in order as onLoadBegin followed by onLoadingEnd.
        assertEquals(List.of("onLoadBegin", "onLoadingEnd", "onLoadBegin", "onLoadingEnd"), events().subList(0, 4));
        Map.Entry<String, WritableMap> last = all.get(all.size() - 1);
        assertEquals("onTerminationUrlDidFinishLoad", last.getKey());
        assertEquals("<body>ok \"1\"</body>", last.getValue().toHashMap().get("details"));
    }

    @Test
    public void opensIntentLinkInItsAppOrBrowserFallback() throws Exception {
        createView();
        // With activity checks on, starting an intent that nothing resolves throws.
        shadowOf(ReactJs.app()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(ReactJs.app().getPackageManager());
        // At first only the fallback URL resolves, so the client opens it in a viewer instead.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/item")), new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(view, INTENT));
        assertEquals("https://shop.example/item", shadowOf(ReactJs.app()).getNextStartedActivity().getDataString());
        // Once the app intent resolves with the BROWSABLE category, the client starts that intent
        // instead. It carries the link's package, and its data is rebuilt from the link's scheme.
        pm.addResolveInfoForIntent(Intent.parseUri(INTENT, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE),
                new ResolveInfo());
        assertTrue(client.shouldOverrideUrlLoading(view, INTENT));
        Intent started = shadowOf(ReactJs.app()).getNextStartedActivity();
        assertEquals("com.shop.app", started.getPackage());
        assertEquals("shop://open/item", started.getDataString());
    }

    private boolean overrides(String url) {
        // Uses the WebResourceRequest overload, so both shouldOverrideUrlLoading variants are
        // covered.
        return client.shouldOverrideUrlLoading(view, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void ordinaryLinksLoadInTheViewAndIntentLinksOpenOnEveryApi() throws Exception {
        createView();
        // http and https links return false, so the web view loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://shop.example/item"));
        assertFalse(overrides("https://shop.example/item"));
        assertTrue(overrides(INTENT));
        assertEquals("com.shop.app", shadowOf(ReactJs.app()).getNextStartedActivity().getPackage());
    }

    @Test
    public void noTerminationEventWithoutMatchOrStringResultAndNoAppWithoutPackage() throws Exception {
        createView();
        load("https://pay.example/3ds");
        // A finished load that does not match evaluates no JavaScript.
        assertNull(shadowOf(view).getLastEvaluatedJavascript());
        load(DONE);
        // A "null" result is not a string, so no termination event is sent.
        shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        assertFalse(events().contains("onTerminationUrlDidFinishLoad"));
        // An intent link with no package and no fallback is still consumed, but no activity
        // starts.
        assertTrue(client.shouldOverrideUrlLoading(view, "intent://x#Intent;scheme=shop;end"));
        assertNull(shadowOf(ReactJs.app()).getNextStartedActivity());
    }
}
