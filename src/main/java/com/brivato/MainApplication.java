/*
 * The Application owns the process's single ReactNativeHost, built from CustomWebViewPackage and
 * AppPackage. It keeps a static reference to itself for code that has no Context at hand.
 */
package com.brivato;

import android.app.Application;

import com.brivato.CustomWebView.CustomWebViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Written once in onCreate and never cleared, so it lasts for the life of the process.
     */
    private static MainApplication instance;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // The modules and view managers of both packages share the one React context this host
            // creates.
            return Arrays.asList(new CustomWebViewPackage(), new AppPackage());
        }
    };

    /**
     * Null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }
}
