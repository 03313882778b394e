/*
 * Checks checkPushNotificationStatus on the PushNotificationStatus module. It reports true only
 * while the app's notifications are enabled and no channel is blocked. A failed system service
 * lookup is handed to the callback as its message.
 */
package com.brivato.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import com.brivato.ReactJs;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationModuleTest {
    /**
     * Expected callback arguments for a given boolean status, with hasPrompted always true.
     */
    private static List<Object> status(boolean on) {
        return List.of("invoke", Map.of("hasPrompted", true, "status", on));
    }

    private static List<Object> check() throws Throwable {
        return ReactJs.callForAnswer("PushNotificationStatus", "checkPushNotificationStatus");
    }

    @Test
    public void enabledWithOpenChannelIsTrue() throws Throwable {
        ReactJs.app().getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("orders", "Orders", NotificationManager.IMPORTANCE_DEFAULT));
        assertEquals(status(true), check());
    }

    @Test
    public void blockedChannelOrDisabledAppIsFalse() throws Throwable {
        NotificationManager nm = ReactJs.app().getSystemService(NotificationManager.class);
        // One open channel and one at IMPORTANCE_NONE: a single blocked channel is enough for
        // false.
        nm.createNotificationChannel(new NotificationChannel("orders", "Orders", NotificationManager.IMPORTANCE_HIGH));
        nm.createNotificationChannel(new NotificationChannel("promo", "Promo", NotificationManager.IMPORTANCE_NONE));
        assertEquals(status(false), check());
        // Removing the blocked channel leaves only an open one, so the false that follows comes
        // from disabling the app's notifications.
        nm.deleteNotificationChannel("promo");
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals(status(false), check());
    }

    @Test
    public void failedLookupReachesJsAsItsMessage() throws Throwable {
        // Every system service lookup throws, so the module's failure path runs.
        Context failing = new ContextWrapper(ReactJs.app()) {
            @Override public Object getSystemService(String name) { throw new SecurityException("no service"); }
        };
        PushNotificationModule module = new PushNotificationModule(new ReactApplicationContext(failing));
        assertEquals(List.of("invoke", "no service"), ReactJs.answer(JavaModuleWrapper.invoke(module, "checkPushNotificationStatus")));
    }
}
