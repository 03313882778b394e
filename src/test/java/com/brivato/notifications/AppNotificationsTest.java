/*
 * Checks the AppNotifications module's permission state and serial number lookups as the JS side
 * receives them. It also checks that a failing system service lookup reaches the callback as its
 * message.
 */
package com.brivato.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AppNotificationsTest {
    @Test
    public void permissionStateIs2WhenEnabledAnd1WhenNot() throws Throwable {
        // The answer is a callback: status comes back as 2.0 with notifications on and 1.0 with
        // them off, with hasPrompted true in both cases.
        assertEquals(List.of("invoke", Map.of("hasPrompted", true, "status", 2.0)),
                ReactJs.callForAnswer("AppNotifications", "getPermissionState"));
        shadowOf(ReactJs.app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(List.of("invoke", Map.of("hasPrompted", true, "status", 1.0)),
                ReactJs.callForAnswer("AppNotifications", "getPermissionState"));
    }

    @Test
    public void deviceSerialNumberResolvesBuildSerial() throws Throwable {
        // ShadowBuild replaces the device serial for this test.
        ShadowBuild.setSerial("SN-4711");
        assertEquals(List.of("resolve", "SN-4711"), ReactJs.callForAnswer("AppNotifications", "getDeviceSerialNumber"));
    }

    @Test
    public void failedLookupReachesJsAsItsMessage() throws Throwable {
        // A context whose every system service lookup throws. It is used to build the module
        // directly instead of going through the React host.
        Context failing = new ContextWrapper(ReactJs.app()) {
            @Override public Object getSystemService(String name) { throw new SecurityException("no service"); }
        };
        AppNotifications module = new AppNotifications(new ReactApplicationContext(failing));
        // The exception's message, not a status map, is what the callback receives.
        assertEquals(List.of("invoke", "no service"), ReactJs.answer(JavaModuleWrapper.invoke(module, "getPermissionState")));
    }
}
