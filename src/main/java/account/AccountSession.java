/*
 * Keeps the user's session in one AccountManager account of the app's own type, always read as the
 * first account getAccountsByType returns. login decides whether to replace it; replaceAccount
 * removes the old account, adds the new one with the session string as password and user data from
 * buildAccountBundle, then calls setMaxAccess. setMaxAccess and setMaxUserData find the brand code
 * that reads "max" and write a value on the account, the first through syncMaxUserData, which
 * walks the parallel package and key arrays for installed brand apps. Static getters return "" or
 * false when no account exists, and setUserDataValue creates a "Guest" account on demand.
 */
package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivato.MainApplication;

import res.AppStrings;
import logging.Logger;

public class AccountSession {
    /**
     * Cached copies of the last selected_lang and country_opted values passed to setUserDataValue;
     * buildAccountBundle copies them into a new account, so a language chosen before login carries
     * over to the new account. Both start empty.
     */
    private static String selectedLang = "";
    private static String countryOpted = "";
    /**
     * Read by buildAccountBundle while replaceAccount runs; login sets it first so the "facebook"
     * user data of a newly added account matches the kind of login. It lives on the singleton, not
     * in the account.
     */
    private boolean facebookLinked = false;
    /**
     * Written as USEREXPIRY and, through toExpiryMillis, turned into token_refresh_time whenever
     * buildAccountBundle seeds a new account.
     */
    private static String defaultExpiry = "1059022";
    /**
     * Created lazily by getInstance; only the instance methods login, addAccount, replaceAccount
     * and buildAccountBundle need it.
     */
    private static AccountSession instance;

    /**
     * Brand keys paired by index with preferenceIds: initKeys makes this array prefKeys, so entry
     * i names the user-data key written for the app whose package is entry i of preferenceIds.
     */
    private static final int[] maxPreferenceIds = {
            AppStrings.brandCode0, AppStrings.brandCode1,
            AppStrings.brandCode2, AppStrings.brandCode3,
            AppStrings.brandCode4, AppStrings.brandCode5,
            AppStrings.brandCode6, AppStrings.brandCode7,
            AppStrings.brandCode8, AppStrings.brandCode9
    };

    /**
     * Package names that syncMaxUserData checks for installation, reached through packageNameIds.
     */
    private static final int[] preferenceIds = {
            AppStrings.brandPackage0, AppStrings.brandPackage1,
            AppStrings.brandPackage2, AppStrings.brandPackage3,
            AppStrings.brandPackage4, AppStrings.brandPackage5,
            AppStrings.brandPackage6, AppStrings.brandPackage7,
            AppStrings.brandPackage8, AppStrings.brandPackage9
    };

    private static final int[] facebookPreferenceIds = {
            AppStrings.brandAltPackage0, AppStrings.brandAltPackage1,
            AppStrings.brandAltPackage2, AppStrings.brandPackage3,
            AppStrings.brandAltPackage4, AppStrings.brandAltPackage5,
            AppStrings.brandAltPackage6, AppStrings.brandAltPackage7,
            AppStrings.brandAltPackage8, AppStrings.brandAltPackage9
    };

    private static final int[] guestPreferenceIds = {
            AppStrings.brandCode10, AppStrings.brandCode11,
            AppStrings.brandCode12
    };

    private static final int[] mixedPreferenceIds = {
            AppStrings.brandPackage10, AppStrings.brandPackage11,
            AppStrings.brandPackage12
    };

    private static final int[] legacyPreferenceIds = {
            AppStrings.brandAltPackage10, AppStrings.brandAltPackage11,
            AppStrings.brandAltPackage12
    };

    /**
     * Both are assigned once in the static block and read only by syncMaxUserData.
     */
    private static int[] prefKeys;
    private static int[] packageNameIds;

    static {
        // Static initializers run in source order, so this call must stay below the array
        // declarations; placed above them, prefKeys and packageNameIds would be set to null and
        // syncMaxUserData would fail on packageNameIds.length.
        initKeys();
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AccountSession() { }

    /**
     * Converts a count of seconds from now into an absolute epoch time in milliseconds. For
     * defaultExpiry "1059022" the result is the current time plus 1,059,022,000 ms. Null, empty or
     * non-numeric input makes parseLong throw; the stack trace is printed and 0 is returned.
     */
    public static Long toExpiryMillis(String expirySeconds) {
        Long expiryMillis = 0L;
        try {
            expiryMillis = System.currentTimeMillis() + (Long.parseLong(expirySeconds) * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expiryMillis;
    }

    public static boolean hasMaxAccess() {
        // Returns false before touching AccountManager when there is no application context.
        if (getContext() == null) return false;
        boolean hasMaxAccess = false;
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        if (accounts != null && accounts.length > 0) {
            String maxKey = "max";
            // The rebuilt Account has the same name and type as accounts[0], so this reads that
            // stored account. Access is granted only when the stored value equals "true" ignoring
            // case; a missing key gives null and so false.
            String hashedUserdata = accountManager.getUserData(
                    new Account(accounts[0].name, getAccountType()), maxKey
            );
            if ("true".equalsIgnoreCase(hashedUserdata)) {
                hasMaxAccess = true;
            }
        }
        return hasMaxAccess;
    }

    // Stores the value under the key of every installed brand app except the current one.
    private static void syncMaxUserData(
            final Account account, final PackageManager packageManager,
            final String maxdata, final String ownKey, final Context context
    ) {
        final AccountManager accountManager = AccountManager.get(context);
        String packageName;
        // packageNameIds and prefKeys are parallel arrays: the package name at index i is paired
        // with the key at index i. prefKeys must therefore be at least as long as packageNameIds.
        for (int index = 0; index < packageNameIds.length; index++) {
            packageName = context.getResources().getString(packageNameIds[index]);
            if (AccountSession.isPackageInstalled(packageName, packageManager)) {
                // ownKey is compared ignoring case, so a key differing from it only in letter case
                // is also skipped. Because setMaxAccess only passes a code that reads "max", every
                // brand key reading "max" in any case is left alone.
                if (!ownKey.equalsIgnoreCase(
                        context.getResources().getString(prefKeys[index])
                )) {
                    // Every write goes to the one account passed in, under another brand's key;
                    // for example, setMaxAccess("true") from replaceAccount gives "true" to each
                    // installed brand whose key is not "max".
                    accountManager.setUserData(account,
                            context.getResources().getString(
                                    prefKeys[index]), maxdata
                    );
                }
            }
        }
    }

    /**
     * The session string becomes the new account's password; replaceAccount handles removal of the
     * old account and seeding of user data.
     */
    private void addAccount(final String accountName, final String session) {
        Account account = new Account(accountName, AccountSession.getAccountType());
        replaceAccount(account, accountName, session);
    }

    /**
     * Every lookup in this class filters by this resource string, so changing it means accounts
     * stored under the old type are no longer found.
     */
    private static String getAccountType() {
        return getContext().getResources().getString(AppStrings.accountType);
    }

    private Bundle buildAccountBundle() {
        Bundle bundle = new Bundle();
        // isFacebookLoggedIn only tests this key for being non-empty, so any non-empty string here
        // marks a Facebook login.
        if (facebookLinked) {
            bundle.putString("facebook", "facebook");
        } else {
            bundle.putString("facebook", "");
        }
        // Token fields start empty; getFacebookToken and getUserData give "" for them until
        // setUserDataValue writes real values.
        bundle.putString("USERACCESSTOKEN", "");
        bundle.putString("REFRESHTOKEN", "");
        bundle.putString("USEREXPIRY", AccountSession.defaultExpiry);
        bundle.putString("FACEBOOKTOKEN", "");
        bundle.putString("REGISTERCARTID", "");
        bundle.putString("REGISTERCARTGUID", "");
        bundle.putString("CARTTYPE", "");
        bundle.putString("FAVORITE_STATUS", "");
        // These come from the static caches, so values set through setUserDataValue before login
        // carry over to the new account.
        bundle.putString("selected_lang", AccountSession.selectedLang);
        bundle.putString("country_opted", AccountSession.countryOpted);
        // Stored as decimal epoch milliseconds, e.g. now plus 1,059,022,000; if defaultExpiry
        // failed to parse this would be "0".
        bundle.putString("token_refresh_time",
                AccountSession.toExpiryMillis(AccountSession.defaultExpiry).toString());
        return bundle;
    }

    private static Context getContext() {
        // Every AccountManager and resource call in this class goes through this application
        // instance; hasMaxAccess, setMaxAccess and setMaxUserData return early when it is null.
        return MainApplication.getInstance();
    }

    public static String getFacebookToken() {
        // Returns "" when the facebook flag is empty, even if a FACEBOOKTOKEN value is stored.
        if (isFacebookLoggedIn()) {
            return getUserData("FACEBOOKTOKEN");
        } else {
            return "";
        }
    }

    public static AccountSession getInstance() {
        // Created on the first call and then reused, so the facebookLinked value set by login
        // stays with that one object.
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    public static String getPassword() {
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        if (accounts != null && accounts.length > 0) {
            // For accounts made by replaceAccount this is the session string passed to login; a
            // Guest account made by setUserDataValue has "".
            return accountManager.getPassword(accounts[0]);
        } else {
            return "";
        }
    }

    public static String getAccountName() {
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        if (accounts != null && accounts.length > 0) {
            // This is "Guest" for an account created by setUserDataValue, otherwise the name
            // passed to login.
            return accounts[0].name;
        } else {
            return "";
        }
    }

    public static String getUserData(String key) {
        String value = null;
        // Any exception from AccountManager or the resource lookup is printed and swallowed.
        try {
            AccountManager accountManager = AccountManager.get(getContext());
            Account[] accounts = accountManager.getAccountsByType(getAccountType());
            if (accounts != null && accounts.length > 0) {
                value = accountManager.getUserData(accounts[0], key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: no account, a missing key or a failure all give "".
        return value == null ? "" : value;
    }

    /**
     * prefKeys and packageNameIds point at the existing arrays, not copies.
     */
    private static void initKeys() {
        // With these assignments syncMaxUserData pairs brandPackage0 to brandPackage9 with
        // brandCode0 to brandCode9, index by index.
        AccountSession.prefKeys = AccountSession.maxPreferenceIds;
        AccountSession.packageNameIds = AccountSession.preferenceIds;
    }

    public static boolean isAccountOfType() {
        AccountManager accountManager = AccountManager.get(
                MainApplication.getInstance().getApplicationContext()
        );
        Account[] accounts = accountManager.getAccountsByType(AccountSession.getAccountType());
        if (accounts != null && accounts.length > 0) {
            // getAccountsByType already filters on this same type string, so this test passes for
            // any returned account; the method returns true exactly when at least one account of
            // the type exists.
            if (accounts[0].type.contentEquals(AccountSession.getAccountType())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isFacebookLoggedIn() {
        // buildAccountBundle writes "facebook" or "" here, so a login made with isFacebook true
        // reads as Facebook; with no account getUserData gives "" and this returns false.
        return !AccountSession.getUserData("facebook").isEmpty();
    }

    public static boolean isGuest() {
        boolean isGuest = false;
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        if (accounts != null && accounts.length > 0) {
            // The check is exact and case-sensitive, matching the "Guest" name used by
            // setUserDataValue; an account named "guest" would not count.
            if (accounts[0].name.contentEquals("Guest")) {
                isGuest = true;
            }
        }
        return isGuest;
    }

    public static boolean isPackageInstalled(final String packageName, final PackageManager packageManager) {
        try {
            // The flag only chooses what the package info includes; reaching the next line is what
            // proves the package exists.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            // Any exception, including PackageManager.NameNotFoundException, counts as not
            // installed.
            return false;
        }
    }

    /**
     * This uses the same code order as setMaxUserData. The matched code becomes ownKey, so
     * that key is skipped during the sync while every other installed brand's key gets the value.
     */
    public static void setMaxAccess(final String hashedalias) {
        if (getContext() == null) return;
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        // Returns without writing when there is no account, which is why replaceAccount calls this
        // only after adding the new account.
        if (accounts == null || accounts.length == 0) return;
        Account account = new Account(accounts[0].name, getAccountType());
        PackageManager packageManager = getContext().getPackageManager();
        // Codes are tested in the fixed order 0, 8, 2, 4, 5, 7, 6, 1, 10, 11, 9 and only the first
        // that reads "max" ignoring case is used; if none matches, nothing is written. Since the
        // matched code itself reads "max", ownKey is always some letter-case form of "max".
        if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode0))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode0), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode8))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode8), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode2))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode2), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode4))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode4), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode5))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode5), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode7))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode7), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode6))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode6), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode1))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode1), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode10))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode10), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode11))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode11), getContext());
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode9))) {
            syncMaxUserData(account, packageManager, hashedalias,
                    getContext().getResources().getString(AppStrings.brandCode9), getContext());
        }
    }

    public static void setUserDataValue(final String key, final String value) {
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        if (accounts != null && accounts.length > 0) {
            // Only these two keys are cached in the static fields before the write; any other key
            // goes straight to the account.
            if (key.contentEquals("selected_lang")) {
                AccountSession.selectedLang = value;
            } else if (key.contentEquals("country_opted")) {
                AccountSession.countryOpted = value;
            }
            accountManager.setUserData(accounts[0], key, value);
        } else {
            // With no account yet, a "Guest" account with an empty password and no user data is
            // added, then the method calls itself so the value is written on that account; isGuest
            // recognises this name.
            Account account = new Account("Guest", getAccountType());
            accountManager.addAccountExplicitly(account, "", null);
            setUserDataValue(key, value);
        }
    }

    private void replaceAccount(
            final Account account, final String userName, final String session
    ) {
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        // Only accounts[0] is removed; removal comes first so the new account takes its place as
        // the one every reader uses.
        if (accounts != null && accounts.length > 0) {
            try {
                accountManager.removeAccountExplicitly(accounts[0]);
            } catch (Exception e) {
                // A failed removal is only logged; the add below still runs.
                Logger.getInstance().log(Logger.REMOVE_ACCOUNT_FAILED, (accounts[0] + "  " + e.toString()));
            }
        }
        try {
            // The session is stored as the password, and buildAccountBundle seeds the user data,
            // including the facebookLinked value set by login.
            accountManager.addAccountExplicitly(account, session, buildAccountBundle());
        } catch (Exception e) {
            Logger.getInstance().log(Logger.ADD_ACCOUNT_FAILED, (account.name + "  " + e.toString()));
        }
        try {
            // Must follow the add: setMaxAccess reads accounts[0] and returns without writing when
            // no account exists. It writes "true" under the other installed brands' keys.
            AccountSession.setMaxAccess("true");
        } catch (Exception e) {
            Logger.getInstance().log(Logger.SET_MAX_ACCESS_FAILED, e.toString());
        }
    }

    public static void setMaxUserData(final String hashedalias) {
        if (getContext() == null) return;
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType(getAccountType());
        if (accounts == null || accounts.length == 0) return;
        Account account = new Account(accounts[0].name, getAccountType());
        // Same code order as setMaxAccess; the value lands on the first matching code's own key,
        // which reads "max", so when that string is exactly "max" it is the key hasMaxAccess
        // reads.
        if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode0))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode0), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode8))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode8), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode2))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode2), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode4))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode4), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode5))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode5), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode7))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode7), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode6))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode6), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode1))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode1), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode10))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode10), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode11))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode11), hashedalias);
        } else if ("max".equalsIgnoreCase(getContext().getResources().getString(AppStrings.brandCode9))) {
            accountManager.setUserData(account,
                    getContext().getResources().getString(AppStrings.brandCode9), hashedalias);
        }
    }

    public void login(final String accountName, final String userData, final boolean isFacebook) {
        // Set before addAccount because buildAccountBundle reads it while the new account is
        // created.
        facebookLinked = isFacebook;
        Account[] accounts = AccountManager.get(getContext()).getAccountsByType(getAccountType());
        if (accounts != null && accounts.length > 0) {
            // Names are compared case-sensitively, and a same-name login leaves the stored
            // account, password and user data untouched, so a new session string is not saved.
            // Example: stored "Guest" and login "user1" replaces the account; logging in as
            // "user1" again changes nothing.
            if (!accounts[0].name.contentEquals(accountName)) {
                addAccount(accountName, userData);
            }
        } else {
            // With no account of the type, the new one is always added.
            addAccount(accountName, userData);
        }
    }
}
