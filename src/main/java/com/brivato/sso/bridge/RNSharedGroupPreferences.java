package com.brivato.sso.bridge;

import account.AccountSession;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNSharedGroupPreferences extends ReactContextBaseJavaModule{

    public RNSharedGroupPreferences(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNSharedGroupPreferences";
    }

    @ReactMethod
    public void setItem(String s, String s1, Dynamic options, Dynamic o2) {
        // A storage failure is not caught here.
        AccountSession.setUserDataValue(s, s1);
    }

    @ReactMethod
    public void removeItem(String s, Dynamic options, Dynamic o2) {
        // Removal writes null for the key.
        AccountSession.setUserDataValue(s, null);
    }

    @ReactMethod
    public void getItem(String s, Dynamic options, Dynamic o2, Promise promise) {
        try {
            promise.resolve(AccountSession.getUserData(s));
        } catch (Exception e) {
            promise.reject(e);;
        }
    }
}
