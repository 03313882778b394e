package com.brivato.AdvertisingDetails;

import static org.junit.Assert.assertEquals;

import com.brivato.ReactJs;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdModuleTest {
    @Test
    public void withoutPlayServicesCallbackGetsNullAndMessage() throws Throwable {
        // GooglePlayServicesNotAvailableException carries no message: the error slot is null too.
        assertEquals(Arrays.asList("invoke", null, null), ReactJs.callForAnswer("AdvertisingIdModule", "getAdvertisingId"));
    }
}
