/*
 * Exposes a React Native module that asks Google Play services for the device's advertising ID and
 * reports it to JavaScript through a callback. Every construction overwrites the static context
 * field.
 */
package com.brivato.AdvertisingDetails;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdModule extends ReactContextBaseJavaModule {
    public static ReactApplicationContext reactContext;
    private static String NAME = "AdvertisingIdModule";
    public AdvertisingIdModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void getAdvertisingId(Callback cb){
        try {
        // This blocks until Play services answer. Unavailable, repairable and I/O failures go to
        // the catch below.
        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getReactApplicationContext());
        String advertId = adInfo.getId();
        cb.invoke(advertId, null); }
        catch (GooglePlayServicesNotAvailableException | IOException | GooglePlayServicesRepairableException e) {
           // Failures keep the success call's (id, error) argument order, with a null ID and the
           // exception message.
           cb.invoke(null, e.getMessage());
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
