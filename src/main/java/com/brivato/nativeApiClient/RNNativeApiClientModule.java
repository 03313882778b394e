/*
 * Performs HTTP requests for JavaScript through OkHttp and resolves a promise with the status
 * code, body text, headers and joined cookies. call derives a per-request client from one shared
 * static client, applies method, headers and body from the options map, and enqueues the request.
 * The asynchronous callback either hands the response to successResponse or rejects the promise.
 */
package com.brivato.nativeApiClient;

import bridgeutils.ReadableMapConverter;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class RNNativeApiClientModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;
    /**
     * Per-call clients come from newBuilder on this instance, so they share its connection and
     * thread pools and inherit the 30-second connect, read and write timeouts.
     */
    private static final OkHttpClient sharedClient =
            new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

    public RNNativeApiClientModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNNativeApiClient";
    }

    /**
     * Joins the Set-Cookie values in list order with "; ", attributes included: ["a=1; Path=/",
     * "b=2"] gives "a=1; Path=/; b=2", and an empty list gives "".
     */
    private String buildCookieHeader(List<String> setCookie) {
        StringBuilder cookieHeader = new StringBuilder();
        Iterator<String> cookies = setCookie.iterator();
        // isFirst is true only on the first pass, so the separator goes between values and never
        // before the first one.
        for (Boolean isFirst = true; cookies.hasNext(); isFirst = false) {
            String cookie = cookies.next();
            if (!isFirst) {
                cookieHeader.append("; ");
            }
            cookieHeader.append(cookie);
        }
        return cookieHeader.toString();
    }

    @ReactMethod
    public void call(String url, ReadableMap options, final Promise promise) {
        HashMap<String, Object> optionsMap = ReadableMapConverter.toHashMap(options);
        String method = (String) optionsMap.get("method");
        // Absent options fall back to GET, following redirects, and no logging.
        method = (method == null) ? "Get" : method;
        String body = (String) optionsMap.get("body");
        Boolean followRedirect = (Boolean) optionsMap.get("followRedirects");
        followRedirect = (followRedirect == null) ? true : followRedirect;
        Boolean isDebug = (Boolean) optionsMap.get("debug");
        isDebug = (isDebug == null) ? false : isDebug;
        OkHttpClient.Builder builder = sharedClient.newBuilder();
        // With redirects off, a 3xx response reaches the callback instead of being followed.
        if (!followRedirect) {
            builder.followRedirects(false).followSslRedirects(false);
        }
        // BASIC logging records request and response lines only, not headers or bodies.
        if (isDebug) {
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(logger);
        }
        OkHttpClient client = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        Iterator<String> headerKeys = null;
        HashMap<String, String> headersMap = null;
        String mediaType = null;
        if (optionsMap.get("headers") != null) {
            headersMap = (HashMap<String, String>) optionsMap.get("headers");
            headerKeys = (headersMap != null) ? headersMap.keySet().iterator() : null;
            mediaType = null;
            // Every header is added as given; a Content-Type key, matched case-insensitively, also
            // sets the body media type, and if several keys match, the last one iterated wins.
            for (; headerKeys != null && headerKeys.hasNext(); ) {
                String header = headerKeys.next();
                requestBuilder.addHeader(header, headersMap.get(header));
                if (header.equalsIgnoreCase("Content-Type")) {
                    mediaType = headersMap.get(header);
                }
            }
        }
        // A body without a Content-Type header is sent as application/json; with no body, no
        // RequestBody is built.
        mediaType = (mediaType == null) ? "application/json" : mediaType;
        RequestBody requestBody = (body != null) ? RequestBody.create(MediaType.parse(mediaType), body) : null;
        // Only GET and POST are matched, case-insensitively; any other method string leaves the
        // builder at its default of GET.
        if (method.equalsIgnoreCase("Get")) {
            requestBuilder.get();
        }
        if (method.equalsIgnoreCase("Post")) {
            requestBuilder.post(requestBody);
        }
        requestBuilder.url(url);
        // enqueue returns at once; the callback runs on an OkHttp worker thread and settles the
        // promise there.
        client.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(getName(), "Error doing Native Network Api Reques --> ");
                e.printStackTrace();
                promise.reject("Native_Api_Error", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Redirect codes count as success so that, with following disabled, the
                    // redirect's headers and cookies still reach JavaScript.
                    if (response.code() == 301 || response.code() == 302 || response.code() == 303 || response.isSuccessful()) {
                        promise.resolve(successResponse(response, promise));
                    } else {
                        // Every other status is rejected with an IOException that carries the
                        // response, whose body is closed first.
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                } catch (Exception e) {
                    Log.e(getName(), "Error doing Native Network Api Reques --> ");
                    e.printStackTrace();
                    promise.reject("Native_Api_Error", e);
                }
            }
        });
    }

    /**
     * Builds the map JavaScript receives: code, body text, headers and cookies; for a repeated
     * header name only its last value is kept, and set-cookie holds the joined cookie string.
     */
    public WritableMap successResponse(Response response, final Promise promise) {
        WritableMap responseMap = new WritableNativeMap();
        try {
            WritableMap headerMap = new WritableNativeMap();
            List<String> setCookie = response.headers().toMultimap().get("Set-Cookie");
            String responseCookies = "";
            if (setCookie != null) {
                responseCookies = buildCookieHeader(setCookie);
            }
            Headers headerNames = response.headers();
            String bodyString = "";
            for (String name : headerNames.names()) {
                headerMap.putString(name, headerNames.get(name));
            }
            headerMap.putString("set-cookie", responseCookies);
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads the whole body into memory and closes it, so this path needs no
                // separate close.
                bodyString = responseBody.string();
            }
            responseMap.putInt("code", response.code());
            responseMap.putString("body", bodyString);
            responseMap.putMap("headers", headerMap);
            responseMap.putString("cookies", responseCookies);

        } catch (Exception e) {
            // The promise is rejected here, and the partly filled map is still returned to the
            // caller.
            promise.reject("Native_Api_Error", e);
        }
        return responseMap;
    }
}
