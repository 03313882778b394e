// Stand-in for React Native: a module that JavaScript calls by name.
package com.facebook.react.bridge;

/**
 * React Native's NativeModule also declares lifecycle methods such as initialize and invalidate.
 */
public interface NativeModule {
    String getName();
}
