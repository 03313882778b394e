/*
 * Drives RNKeychain through the bridge under Robolectric and checks the device accounts it leaves
 * behind. The tests cover logins with the same and with a different user name, guest creation, the
 * refresh flag and how user_type is derived.
 */
package account;

import static org.junit.Assert.*;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.brivato.ReactJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {
    private static final String K = "RNKeychain";

    /**
     * Element 1 of the reply is the resolved value; element 0 holds the outcome, which is "reject"
     * on failure.
     */
    private static Object ask(String method, Object... args) throws Throwable {
        return ReactJs.callForAnswer(K, method, args).get(1);
    }

    private static Account[] accounts() {
        return AccountManager.get(ReactJs.app()).getAccountsByType("com.brivato.account");
    }

    @Test
    public void loginKeepsSameNameAndReplacesOther() throws Throwable {
        // Logging in again with the same name keeps stored values, the first password and the
        // Facebook flag. A different name replaces the account and clears its values, so missing
        // keys read as "".
        ReactJs.call(K, "createUserAccount", "alice", "pw", false);
        ReactJs.call(K, "set", "x", "1");
        ReactJs.call(K, "createUserAccount", "alice", "pw2", true);
        assertEquals("1", ask("get", "x"));
        assertEquals("pw", ask("getPassword"));
        assertEquals(false, ask("isFbLogin"));
        ReactJs.call(K, "createUserAccount", "carol", "p3", false);
        assertEquals(1, accounts().length);
        assertEquals("carol", accounts()[0].name);
        assertEquals("", ask("get", "x"));
    }

    @Test
    public void withoutAccountOnlyValuesMakeGuest() throws Throwable {
        // Without an account these calls create nothing. Only set creates a guest account, which
        // has an empty password and user_id "Guest".
        ReactJs.call(K, "updateUserData", "true");
        ReactJs.call(K, "saveUserData", "true");
        assertEquals(0, accounts().length);
        assertEquals(false, ask("checkAppRefresh"));
        ReactJs.call(K, "set", "k", "v");
        assertEquals(1, accounts().length);
        assertEquals(true, ask("isGuest"));
        assertEquals("", ask("getPassword"));
        assertEquals("v", ask("get", "k"));
        assertEquals("Guest", ask("get", "user_id"));
    }

    @Test
    public void maxFlagMustBeTrueIgnoringCase() throws Throwable {
        ReactJs.call(K, "createUserAccount", "alice", "pw", false);
        // The flag is compared with "true" ignoring case, so "yes" turns it off again.
        ReactJs.call(K, "updateUserData", "TRUE");
        assertEquals(true, ask("checkAppRefresh"));
        ReactJs.call(K, "updateUserData", "yes");
        assertEquals(false, ask("checkAppRefresh"));
    }

    @Test
    public void userTypeDerivedFromTokens() throws Throwable {
        ReactJs.call(K, "createUserAccount", "alice", "pw", false);
        // USERACCESSTOKEN wins over FACEBOOKTOKEN, and an explicitly set user_type wins over both.
        assertEquals("", ask("get", "user_type"));
        ReactJs.call(K, "set", "FACEBOOKTOKEN", "fb");
        assertEquals("USER_FB", ask("get", "user_type"));
        ReactJs.call(K, "set", "USERACCESSTOKEN", "ls");
        assertEquals("USER_LS", ask("get", "user_type"));
        ReactJs.call(K, "set", "user_type", "vip");
        assertEquals("vip", ask("get", "user_type"));
        // The cast passes one null argument instead of a null varargs array, and a null key is
        // rejected.
        List<Object> reply = ReactJs.callForAnswer(K, "get", (Object) null);
        assertEquals("reject", reply.get(0));
    }
}
