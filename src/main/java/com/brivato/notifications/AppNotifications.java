/*
 * Exposes two React Native bridge methods under the module name "AppNotifications": one reports
 * whether the app may post notifications, and the other passes the device serial number to
 * JavaScript. Results go back through a callback map or a promise. Each method catches its own
 * exceptions, so a failure reaches JavaScript as a message or a rejection.
 */
package com.brivato.notifications;

import device.DeviceSerial;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class AppNotifications extends ReactContextBaseJavaModule {
    public AppNotifications(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return "AppNotifications";
    }

    @ReactMethod
    public void getPermissionState(@NonNull final Callback callback) {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getReactApplicationContext());
            boolean canBePushed = notificationManager.areNotificationsEnabled();
            WritableMap params = Arguments.createMap();
            params.putBoolean("hasPrompted", true);
            // Status is an integer here: 2 when notifications are enabled and 1 when they are not.
            // hasPrompted is set true on every call, whatever the real prompt history.
            params.putInt("status", canBePushed ? 2 : 1);
            callback.invoke(params);
        } catch (Exception e) {
            // The callback receives the exception's message instead of the map, so the JS side has to
            // tell the two apart.
            callback.invoke(e.getMessage());
        }
    }
    
    @ReactMethod
    public void getDeviceSerialNumber(Promise promise) {
        try {
            // Any exception thrown by DeviceSerial.getSerialNumber rejects the promise with that
            // same exception.
            promise.resolve(DeviceSerial.getSerialNumber());
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
