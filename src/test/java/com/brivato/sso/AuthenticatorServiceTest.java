/*
 * Checks the manifest wiring of the account authenticator. Exactly one service of the app answers
 * the authenticator action. Its metadata points to an account-authenticator XML whose account type
 * is the app's accountType string, and binding the service yields the system authenticator
 * interface.
 */
package com.brivato.sso;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.IBinder;

import com.brivato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {
    private static final String ACTION = "android.accounts.AccountAuthenticator";

    @Test
    public void systemBindsAuthenticatorForAccountType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_META_DATA is needed for metaData to be filled in below.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent(ACTION).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(AuthenticatorService.class.getName(), found.get(0).serviceInfo.name);
        // The metadata entry is keyed by the action name and holds the XML resource id.
        XmlResourceParser xml = app.getResources().getXml(found.get(0).serviceInfo.metaData.getInt(ACTION));
        // Skips the document start and any other events until the root element.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        assertEquals("account-authenticator", xml.getName());
        // Reading the attribute as a resource id checks that it refers to the string, not just
        // that it holds the same text.
        assertEquals(R.string.accountType, xml.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "accountType", 0));

        IBinder binder = Robolectric.buildService(AuthenticatorService.class, new Intent(ACTION))
                .create().get().onBind(new Intent(ACTION));
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    }
}
