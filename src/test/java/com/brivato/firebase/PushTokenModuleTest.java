/*
 * Checks that the PushTokenModule's getFCMToken resolves the JS promise with the same token that
 * Firebase Messaging reports for the app.
 */
package com.brivato.firebase;

import static org.junit.Assert.assertEquals;

import com.brivato.ReactJs;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTokenModuleTest {
    @Test
    public void resolvesThePushToken() throws Throwable {
        assertEquals(List.of("resolve", FirebaseMessaging.getInstance().getToken().getResult()),
                ReactJs.callForAnswer("PushTokenModule", "getFCMToken"));
    }
}
