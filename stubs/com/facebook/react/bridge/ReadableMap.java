// Stand-in for React Native: a JavaScript object as Java reads it.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * React Native's ReadableMap also has typed getters such as getInt, getMap and getType.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    /** Nested maps become HashMap and arrays ArrayList. */
    HashMap<String, Object> toHashMap();
}
