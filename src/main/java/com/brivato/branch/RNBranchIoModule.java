/*
 * Bridges Firebase Analytics and Branch. initialize fetches the Firebase app instance id
 * asynchronously and stores it in Branch's request metadata under the $firebase_app_instance_id
 * key. The promise always resolves true, whether the id was set, was null, the fetch failed or
 * setup threw. JavaScript callers therefore cannot tell these cases apart.
 */
package com.brivato.branch;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.Branch;

public class RNBranchIoModule extends ReactContextBaseJavaModule {

    private static final String TAG = "Branch->GA4";
    private static final String BRANCH_METADATA_KEY = "$firebase_app_instance_id";

    private final ReactApplicationContext reactContext;

    public RNBranchIoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return "RNBranchIo";
    }

    @ReactMethod
    public void initialize(final String googleAdsId, final Promise promise) {
        try {
            FirebaseAnalytics.getInstance(reactContext)
                    .getAppInstanceId()
                    .addOnSuccessListener(appInstanceId -> {
                        // A null id leaves the existing Branch metadata unchanged but still
                        // resolves the promise.
                        if (appInstanceId != null) {
                            Branch.getInstance().setRequestMetadata(BRANCH_METADATA_KEY, appInstanceId);
                        }
                        promise.resolve(true);
                    })
                    .addOnFailureListener(e -> {
                        Log.e(TAG, "Failed to fetch Firebase appInstanceID; leaving existing Branch metadata untouched", e);
                        promise.resolve(true);
                    });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while requesting the id and attaching the
            // listeners. The listeners themselves run later, outside it.
            Log.e(TAG, "Unexpected error resolving Firebase appInstanceID", e);
            promise.resolve(true);
        }
    }
}
