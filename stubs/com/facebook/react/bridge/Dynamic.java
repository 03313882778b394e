// Stand-in for React Native: a JavaScript value of any type (the modules here only pass it along).
package com.facebook.react.bridge;

/**
 * Empty here, while React Native's Dynamic has methods that read the value and its type.
 */
public interface Dynamic {
}
