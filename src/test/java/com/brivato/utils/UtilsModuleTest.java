/*
 * Checks the Utility module's base64 encoding, including its failure answer on a null key, and its
 * setColor on the current activity.
 */
package com.brivato.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import com.brivato.MyReactActivity;
import com.brivato.ReactJs;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsModuleTest {
    @Test
    public void base64OfUtf8KeyOnOneLine() throws Throwable {
        // Non-ASCII text repeated 20 times gives a long multi-byte input, so any line breaks in
        // the module's output would differ from the single-line Java encoding.
        String key = "é-€".repeat(20);
        String expected = Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
        assertEquals(List.of("invoke", Map.of("response", expected, "status", true)),
                ReactJs.callForAnswer("Utility", "base64StringFor", key));
    }

    @Test
    public void base64OfNullKeyReportsFailure() throws Throwable {
        // The cast to Object passes one null argument instead of a null varargs array.
        Map<?, ?> reply = (Map<?, ?>) ReactJs.callForAnswer("Utility", "base64StringFor", (Object) null).get(1);
        assertEquals(false, reply.get("status"));
    }

    @Test
    public void setColorPaintsCurrentActivityRootBackground() throws Throwable {
        Activity activity = Robolectric.buildActivity(MyReactActivity.class).setup().get();
        // setColor acts on the activity started just above; the looper is then drained before the
        // root view's background is read as the ARGB colour.
        ReactJs.call("Utility", "setColor", "#FF336699");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF336699, ((ColorDrawable) activity.getWindow().getDecorView().getRootView().getBackground()).getColor());
    }
}
