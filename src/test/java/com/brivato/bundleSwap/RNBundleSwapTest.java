/*
 * Exercises the RNBundleSwap module. The first test seeds a downloaded update directory and stored
 * update state, and checks that a swap removes both and records the chosen country and language in
 * the account session. The second checks that the territory list holds each reset country once.
 */
package com.brivato.bundleSwap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import account.AccountSession;
import android.content.SharedPreferences;
import android.os.Looper;
import com.brivato.MyReactActivity;
import com.brivato.ReactJs;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNBundleSwapTest {
    @Test
    public void swapBundlesDeletesCodePushAndSavesTheChoice() throws Throwable {
        File codePush = new File(ReactJs.app().getFilesDir(), "CodePush");
        assertTrue(new File(codePush, "v1").mkdirs());
        assertTrue(new File(codePush, "v1/index.bundle").createNewFile());
        SharedPreferences prefs = ReactJs.app().getSharedPreferences("CodePush", 0);
        // Seeds the stored update state, so the emptiness check below proves the swap cleared it
        // rather than that it was never written.
        prefs.edit().putString("CODE_PUSH_FAILED_UPDATES", "[]").putString("CODE_PUSH_PENDING_UPDATE", "{}").commit();
        Robolectric.buildActivity(MyReactActivity.class).setup();
        ReactJs.call("RNBundleSwap", "swapBundles", "bh", "ar");
        // Lets the swap's main-thread work finish before the files and preferences are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(codePush.exists());
        assertTrue(prefs.getAll().isEmpty());
        assertEquals("bh", AccountSession.getUserData("country_opted"));
        assertEquals("ar", AccountSession.getUserData("selected_lang"));
    }

    @Test
    public void territoriesAreListedOnceEach() throws Throwable {
        // kw appears twice, so a list of size 2 shows duplicates collapse to one entry.
        for (String country : new String[] {"kw", "eg", "kw"}) {
            ReactJs.call("RNBundleSwap", "resetBundleOnBadBackend", country, "en");
        }
        List<Object> reply = ReactJs.callForAnswer("RNBundleSwap", "getTerritories");
        // The invoke tag marks a callback answer, with the list as its first argument.
        assertEquals("invoke", reply.get(0));
        List<?> territories = (List<?>) reply.get(1);
        assertEquals(2, territories.size());
        assertEquals(Set.of("kw", "eg"), new HashSet<>(territories));
    }
}
