/*
 * Registers the app's own native modules with the React Native host, and MainApplication lists it
 * next to CustomWebViewPackage. Every module is built with the same ReactApplicationContext.
 * JavaScript reaches each module by its module name, as the tests do with "RNKeychain" and
 * "AdvertisingIdModule".
 */
package com.brivato;

import com.brivato.AdvertisingDetails.AdvertisingIdModule;
import com.brivato.branch.RNBranchIoModule;
import com.brivato.bundleSwap.RNBundleSwap;
import com.brivato.firebase.PushTokenModule;
import com.brivato.imageViewer.RNImageViewerModule;
import com.brivato.livechat.RNLiveChatModule;
import com.brivato.nativeApiClient.RNNativeApiClientModule;
import com.brivato.notifications.AppNotifications;
import com.brivato.pushNotification.PushNotificationModule;
import com.brivato.sso.bridge.RNKeychain;
import com.brivato.sso.bridge.RNSharedGroupPreferences;
import com.brivato.utils.UtilsModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's native modules, for the React host.
 */
public class AppPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The list is fixed-size and built anew on each call, so each React context gets its own
        // module instances.
        return Arrays.<NativeModule>asList(
                new RNKeychain(reactContext),
                new RNSharedGroupPreferences(reactContext),
                new AppNotifications(reactContext),
                new PushNotificationModule(reactContext),
                new PushTokenModule(reactContext),
                new AdvertisingIdModule(reactContext),
                new RNBranchIoModule(reactContext),
                new RNNativeApiClientModule(reactContext),
                new UtilsModule(reactContext),
                new RNImageViewerModule(reactContext),
                new RNLiveChatModule(reactContext),
                new RNBundleSwap(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // This package supplies no views; the RNTWebView view manager comes from
        // CustomWebViewPackage.
        return Collections.emptyList();
    }
}
