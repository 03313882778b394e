/*
 * A React Native module named "RNKeychain" that forwards account and key-value requests from
 * JavaScript to the AccountSession store. Setters and delete return nothing. Getters resolve a
 * promise, or reject it with the caught exception. get adds fallbacks for two keys: user_id falls
 * back to the account name, and user_type is inferred from whichever token is stored.
 * createUserAccount goes through the singleton instance, while the other methods use static calls.
 */
package com.brivato.sso.bridge;

import account.AccountSession;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNKeychain extends ReactContextBaseJavaModule {
    private static String NAME = "RNKeychain";
    public RNKeychain(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void createUserAccount(String uid, String uType, boolean relogin) {
        try {
            // A failed login is only printed, so JavaScript gets no signal that account creation
            // failed.
            AccountSession.getInstance().login(uid, uType, relogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void set(String key, String value) {
        // A null key or value is ignored without notice, and exceptions from the store are
        // swallowed. Clearing a key goes through delete, which writes null.
        if (key != null && value != null){
            try {
                AccountSession.setUserDataValue(key, value);
            } catch (Exception e) {
                /*Do nothing*/
            }
        }
    }

    @ReactMethod
    public void get(String key, Promise promise) {
        try {
            // A null key throws NullPointerException at this point, and the catch turns it into a
            // rejection.
            if (key.contentEquals("user_id")) {
                // An empty or null user_id falls back to the account name.
                if(AccountSession.getUserData(key) == null || AccountSession.getUserData(key).isEmpty()){
                    promise.resolve(AccountSession.getAccountName());
                }else{
                    promise.resolve(AccountSession.getUserData(key));
                }
            } else if(key.contentEquals("user_type")) {
                // A null stored type resolves to "USER_LS" at once. So does an empty type when
                // USERACCESSTOKEN is non-empty. For example, type "" with USERACCESSTOKEN "abc"
                // gives USER_LS. An empty type with a non-empty FACEBOOKTOKEN gives USER_FB. Any
                // other case returns the stored value. A null token lookup makes isEmpty throw,
                // which rejects the promise.
                if(AccountSession.getUserData(key) == null
                        || (AccountSession.getUserData(key).isEmpty()
                        && !AccountSession.getUserData("USERACCESSTOKEN").isEmpty())) {
                    promise.resolve("USER_LS");
                }else if(AccountSession.getUserData(key) == null
                        || (AccountSession.getUserData(key).isEmpty()
                        && !AccountSession.getUserData("FACEBOOKTOKEN").isEmpty())){
                    promise.resolve("USER_FB");
                }else{
                    promise.resolve(AccountSession.getUserData(key));
                }
            }else{
                promise.resolve(AccountSession.getUserData(key));
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void delete(String key){
        // Unlike set, there is no null check or catch here, so exceptions from the store propagate
        // out of the bridge call.
        AccountSession.setUserDataValue(key, null);
    }

    @ReactMethod
    public void isFbLogin(Promise promise) {
        try {
            promise.resolve(AccountSession.isFacebookLoggedIn());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getPassword(Promise promise) {
        try {
            promise.resolve(AccountSession.getPassword());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getFacebookToken(Promise promise) {
        try {
            promise.resolve(AccountSession.getFacebookToken());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void isGuest(Promise promise){
        try{
            promise.resolve(AccountSession.isGuest());
        } catch (Exception e) {
            promise.reject(e);

        }
    }

    @ReactMethod
    public void checkAppRefresh(Promise promise){

        // Unlike the other getters, this one does not turn an exception into a rejection.
        promise.resolve(AccountSession.hasMaxAccess());
    }

    @ReactMethod
    public void updateUserData(String newValue){
        AccountSession.setMaxUserData(newValue);
    }

    @ReactMethod
    public void saveUserData(String password){
        AccountSession.setMaxAccess(password);
    }
}
