/*
 * Hosts the JavaScript app's root component and stays registered with RNBundleSwap only while it
 * is alive, between onCreate and onDestroy.
 */
package com.brivato;

import android.os.Bundle;

import com.brivato.bundleSwap.RNBundleSwap;
import com.facebook.react.ReactActivity;

/**
 * The React Native screen. It reloads the React app when RNBundleSwap has swapped the bundle.
 */
public class MyReactActivity extends ReactActivity implements RNBundleSwap.EventListener {
    @Override
    protected String getMainComponentName() {
        // Must equal the component name that the JavaScript bundle registers.
        return "brivato";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RNBundleSwap.setEventListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so a swap event can't reach an activity that is being
        // destroyed.
        RNBundleSwap.setEventListener(null);
        super.onDestroy();
    }

    @Override
    public void onEvent(String eventName) {
        // Any other event name is ignored.
        if ("code_push_event".equals(eventName)) {
            recreate();
        }
    }
}
