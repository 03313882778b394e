/*
 * Checks that RNSharedGroupPreferences stores, reads and removes an item, and that a removed item
 * reads back as the empty string.
 */
package com.brivato.sso.bridge;

import static org.junit.Assert.*;

import com.brivato.ReactJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNSharedGroupPreferencesTest {
    private static final String M = "RNSharedGroupPreferences";

    @Test
    public void itemsKeptInAccount() throws Throwable {
        // The two trailing nulls fill the module's remaining arguments; replies to setItem and
        // removeItem are not awaited, and only getItem is read.
        ReactJs.call(M, "setItem", "lang", "ar", null, null);
        assertEquals(List.of("resolve", "ar"), ReactJs.callForAnswer(M, "getItem", "lang", null, null));
        ReactJs.call(M, "removeItem", "lang", null, null);
        assertEquals(List.of("resolve", ""), ReactJs.callForAnswer(M, "getItem", "lang", null, null));
    }
}
