/*
 * Exposes to JavaScript a promise-based call that asks Firebase Messaging for the device's current
 * push token and settles the promise when the token task completes.
 */
package com.brivato.firebase;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * React module which provides the FCM push token.
 */
public class PushTokenModule extends ReactContextBaseJavaModule {

    /**
     * Constructor
     *
     * @param context Application context
     */
    public PushTokenModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "PushTokenModule";
    }


    @ReactMethod
    public void getFCMToken(Promise promise){
        try {
            // getToken runs asynchronously and the listener fires once on completion, so the
            // promise is settled there rather than before this method returns.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    Log.e("fcm", "Task failed", task.getException());
                    promise.reject("fcm", "Fetching FCM token failed", task.getException());
                } else {
                    // Token
                    String token = task.getResult();
                    promise.resolve(token);
                }
            });
        } catch(Exception e) {
            // Only an exception thrown while starting the request lands here; a failed task is
            // rejected inside the listener instead.
            promise.reject("fcm", "Unexpected error while fetching FCM token", e);
        }
    }
}
