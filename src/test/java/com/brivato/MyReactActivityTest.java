/*
 * Checks that each bundle reset requested through the RNBundleSwap module tears down the running
 * React screen and puts a new instance in its place. The loop repeats this for two country codes
 * so that a second swap on the same controller is covered too.
 */
package com.brivato;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyReactActivityTest {
    @Test
    public void reloadsOnEveryBundleSwap() throws Throwable {
        ActivityController<MyReactActivity> c = Robolectric.buildActivity(MyReactActivity.class).setup();
        for (String country : new String[] {"kw", "eg"}) {
            MyReactActivity before = c.get();
            ReactJs.call("RNBundleSwap", "resetBundleOnBadBackend", country, "en");
            // Runs whatever the call queued on the main thread before the old activity is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(before.isDestroyed());
            assertNotSame(before, c.get());
        }
    }
}
