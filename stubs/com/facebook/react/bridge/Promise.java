// Stand-in for React Native: the JavaScript promise a @ReactMethod settles.
package com.facebook.react.bridge;

/**
 * React Native's Promise declares more reject overloads, such as reject(code, message).
 */
public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);
}
