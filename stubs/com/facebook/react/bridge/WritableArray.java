// Stand-in for React Native: a JavaScript array that Java fills.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * React Native's WritableArray extends ReadableArray and has a push method for each type.
 */
public interface WritableArray {
    void pushString(String value);

    ArrayList<Object> toArrayList();
}
