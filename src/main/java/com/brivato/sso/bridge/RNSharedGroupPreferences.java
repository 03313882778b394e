/*
 * Gives JavaScript a shared-preferences-style get, set and remove API under the name
 * "RNSharedGroupPreferences". It is backed by the same AccountSession user data that RNKeychain
 * reads and writes, so keys written here are visible there too. The Dynamic options arguments
 * match the JavaScript call signature but are never read.
 */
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
    public void setItem(String key, String value, Dynamic options, Dynamic o2) {
        AccountSession.setUserDataValue(key, value);
    }

    @ReactMethod
    public void removeItem(String key, Dynamic options, Dynamic o2) {
        // Removal writes null, the same way RNKeychain.delete clears a key.
        AccountSession.setUserDataValue(key, null);
    }

    @ReactMethod
    public void getItem(String key, Dynamic options, Dynamic o2, Promise promise) {
        try {
            // Only the read path catches exceptions; setItem and removeItem let them propagate.
            promise.resolve(AccountSession.getUserData(key));
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
