/*
 * An Android bound service that hands the system an account authenticator binder. Each bind builds
 * a new AccountAuthenticator with this service as its context.
 */
package com.brivato.sso;

import account.AccountAuthenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        AccountAuthenticator authenticator = new AccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
