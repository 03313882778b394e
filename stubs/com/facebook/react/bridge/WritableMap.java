// Stand-in for React Native: a JavaScript object that Java fills.
package com.facebook.react.bridge;

/**
 * React Native's WritableMap also has putNull, putArray and merge.
 */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putDouble(String key, double value);

    void putMap(String key, ReadableMap value);
}
