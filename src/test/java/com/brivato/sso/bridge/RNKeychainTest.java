/*
 * Exercises the RNKeychain module, which keeps the signed-in user in a system account of one type,
 * with password and user-data fields. ask expects a resolved promise and returns its value, and
 * run expects a method that answers nothing. install registers other packages so that the module's
 * per-package keys can be checked.
 */
package com.brivato.sso.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.pm.PackageInfo;

import com.brivato.ReactJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNKeychainTest {
    static final String TYPE = "com.brivato.account";

    static Object ask(String method, Object... args) throws Throwable {
        List<Object> reply = ReactJs.callForAnswer("RNKeychain", method, args);
        assertEquals("resolve", reply.get(0));
        return reply.get(1);
    }

    static void run(String method, Object... args) throws Throwable {
        assertNull(ReactJs.call("RNKeychain", method, args));
    }

    static AccountManager accounts() {
        return AccountManager.get(ReactJs.app());
    }

    /**
     * Registers a package with the shadow package manager; only its name is set.
     */
    static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(ReactJs.app().getPackageManager()).installPackage(info);
    }

    @Test
    public void createUserAccountSignsIn() throws Throwable {
        install("com.brivato.babyshop");
        // An account already present, which sign-in must replace, since only one account remains
        // afterwards.
        accounts().addAccountExplicitly(new Account("old", TYPE), "x", null);
        long now = System.currentTimeMillis();
        // The third argument is false here and true in accountState, where isFbLogin then reports
        // true.
        run("createUserAccount", "alice", "pw", false);
        Account[] all = accounts().getAccountsByType(TYPE);
        assertEquals(1, all.length);
        assertEquals("alice", all[0].name);
        assertEquals("pw", accounts().getPassword(all[0]));
        assertEquals("", accounts().getUserData(all[0], "facebook"));
        assertEquals("1059022", accounts().getUserData(all[0], "USEREXPIRY"));
        long refresh = Long.parseLong(accounts().getUserData(all[0], "token_refresh_time"));
        // Refresh time is the sign-in time plus USEREXPIRY taken as seconds: 1059022 s is
        // 1059022000 ms, checked against the clock before and after the call.
        assertTrue(refresh >= now + 1059022000L && refresh <= System.currentTimeMillis() + 1059022000L);
        // With that package installed, its key in user data holds the string true.
        assertEquals("true", accounts().getUserData(all[0], "babyshop"));
    }

    @Test
    public void setGetDeleteUserValue() throws Throwable {
        run("createUserAccount", "alice", "pw", false);
        run("set", "cart", "c1");
        assertEquals("c1", ask("get", "cart"));
        run("delete", "cart");
        // Deleting an ordinary key makes it read as the empty string.
        assertEquals("", ask("get", "cart"));
        run("set", "user_id", "42");
        assertEquals("42", ask("get", "user_id"));
        run("delete", "user_id");
        // user_id is different: once deleted, it falls back to the account name.
        assertEquals("alice", ask("get", "user_id"));
    }

    @Test
    public void accountState() throws Throwable {
        run("createUserAccount", "bob", "secret", true);
        assertEquals(true, ask("isFbLogin"));
        assertEquals("secret", ask("getPassword"));
        assertEquals(false, ask("isGuest"));
        // No token yet reads as empty; the FACEBOOKTOKEN key set next is what getFacebookToken
        // returns.
        assertEquals("", ask("getFacebookToken"));
        run("set", "FACEBOOKTOKEN", "tok");
        assertEquals("tok", ask("getFacebookToken"));
    }

    @Test
    public void maxAccessFlagAndSync() throws Throwable {
        run("createUserAccount", "alice", "pw", false);
        // updateUserData with true flips checkAppRefresh from false to true.
        assertEquals(false, ask("checkAppRefresh"));
        run("updateUserData", "true");
        assertEquals(true, ask("checkAppRefresh"));
        install("com.brivato.splash");
        // saveUserData writes its value under the splash key of the package installed just above
        // and sets max to true. The centrepoint key is left unset, so that lookup gives null.
        run("saveUserData", "h");
        Account a = accounts().getAccountsByType(TYPE)[0];
        assertEquals("h", accounts().getUserData(a, "splash"));
        assertEquals("true", accounts().getUserData(a, "max"));
        assertNull(accounts().getUserData(a, "centrepoint"));
    }
}
