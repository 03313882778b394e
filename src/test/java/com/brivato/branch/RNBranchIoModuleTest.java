/*
 * Initializes the RNBranchIo module through the JS bridge and checks that the promise resolves
 * true. It then checks that the Firebase Analytics app instance id reaches Branch's request
 * metadata under the key asserted below.
 */
package com.brivato.branch;

import static org.junit.Assert.assertEquals;

import com.brivato.ReactJs;
import com.google.firebase.analytics.FirebaseAnalytics;
import io.branch.referral.Branch;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RNBranchIoModuleTest {
    @Test
    public void handsAppInstanceIdToBranch() throws Throwable {
        assertEquals(List.of("resolve", true), ReactJs.callForAnswer("RNBranchIo", "initialize", "ads-1"));
        assertEquals(FirebaseAnalytics.getInstance(ReactJs.app()).getAppInstanceId().getResult(),
                Branch.getInstance().getRequestMetadata().get("$firebase_app_instance_id"));
    }
}
