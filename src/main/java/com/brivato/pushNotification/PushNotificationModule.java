/*
 * Reports to JavaScript whether the app's notifications can be shown, under the module name
 * "PushNotificationStatus". checkPushNotificationStatus builds the answer through
 * isNotificationEnabled and passes it to a callback. On Android O and later it checks both the
 * app-wide switch and every notification channel. Older versions use only the compat app-wide
 * check. The constructor stores its context in a static field that isNotificationEnabled reads, so
 * a module must be constructed before any check runs.
 */
package com.brivato.pushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class PushNotificationModule extends ReactContextBaseJavaModule {

    /**
     * Because this field is static, every instance uses the context of the module constructed
     * last, and other classes can read it too.
     */
    public static ReactApplicationContext reactContext;

    private static String NAME = "PushNotificationStatus";

    public PushNotificationModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Returns a map whose status is a boolean, unlike the integer status in AppNotifications.
     * hasPrompted is true on every path. For example, with the app switch on but one channel at
     * IMPORTANCE_NONE, status is false.
     */
    private WritableMap isNotificationEnabled() {
        WritableMap params = Arguments.createMap();
        // Notification channels exist only from API 26, so getNotificationChannels is called only
        // in this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean areEnabled = notificationManager.areNotificationsEnabled();

            if (!areEnabled) {
                params.putBoolean("hasPrompted", true);
                params.putBoolean("status", false);
                return params;
            }

            // A single blocked channel counts as notifications being disabled
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            // The loop returns at the first blocked channel. If the list is empty, the app-wide
            // switch alone decides the result, which is true.
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    params.putBoolean("hasPrompted", true);
                    params.putBoolean("status", false);
                    return params;
                }
            }
            params.putBoolean("hasPrompted", true);
            params.putBoolean("status", true);
            return params;
        } else {
            // Below API 26 there are no channels, so the compat app-level flag is the whole
            // answer.
            boolean canBePushed = NotificationManagerCompat.from(reactContext).areNotificationsEnabled();
            params.putBoolean("hasPrompted", true);
            params.putBoolean("status", canBePushed);
            return params;
        }
    }
    
    /**
     * Success and failure both arrive through the same callback, once per call.
     */
    @ReactMethod
    public void checkPushNotificationStatus(@NonNull final Callback callback){
        try {
            WritableMap params = isNotificationEnabled();
            callback.invoke(params);
        } catch (Exception e) {
            // Errors reach JS through the same callback as the result map, as their message.
            callback.invoke(e.getMessage());
        }
    }
}
