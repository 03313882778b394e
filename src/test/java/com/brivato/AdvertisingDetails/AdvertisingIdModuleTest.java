/*
 * Calls getAdvertisingId twice through the bridge and compares the two callback replies.
 */
package com.brivato.AdvertisingDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.brivato.ReactJs;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdModuleTest {
    @Test
    public void callbackGetsTheSameIdEachTime() throws Throwable {
        List<Object> first = ReactJs.callForAnswer("AdvertisingIdModule", "getAdvertisingId");
        // Element 1 is a non-empty id and element 2 is null. Because the second reply equals the
        // first, the id stays the same across calls.
        assertFalse(((String) first.get(1)).isEmpty());
        assertNull(first.get(2));
        assertEquals(first, ReactJs.callForAnswer("AdvertisingIdModule", "getAdvertisingId"));
    }
}
