/*
 * Opens the native live chat screen from JavaScript: launchLiveChat copies licenseId, groupId,
 * name and email from the options into intent extras under the public key constants, which
 * LmsLiveChatView reads back to configure its chat window.
 */
package com.brivato.livechat;

import bridgeutils.ReadableMapConverter;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class RNLiveChatModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    /**
     * These four keys are shared with LmsLiveChatView, so renaming one here changes what the chat
     * screen looks up.
     */
    public static final String LIVE_CHAT_ID = "LIVE_CHAT_ID";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String CUST_NAME = "CUST_NAME";
    public static final String CUST_EMAIL = "CUST_EMAIL";

    public RNLiveChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNLiveChat";
    }

    @ReactMethod
    public void launchLiveChat(ReadableMap options, Promise promise) {
        HashMap<String, Object> optionsMap = ReadableMapConverter.toHashMap(options);
        Intent intent = new Intent(reactContext, LmsLiveChatView.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each of the four option entries must be present and non-null, since toString is called
        // on the value directly.
        intent.putExtra(LIVE_CHAT_ID,optionsMap.get("licenseId").toString());
        intent.putExtra(GROUP_ID,optionsMap.get("groupId").toString());
        intent.putExtra(CUST_NAME,optionsMap.get("name").toString());
        intent.putExtra(CUST_EMAIL,optionsMap.get("email").toString());
        reactContext.startActivity(intent);
        // The promise resolves once the activity start is requested, not when the chat closes.
        promise.resolve(true);
    }

}
