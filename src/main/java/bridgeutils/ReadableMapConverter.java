/*
 * Copies a React Native ReadableMap into a HashMap through the map's own toHashMap, so native code
 * can read bridge arguments as plain Java collections.
 */
package bridgeutils;

import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

public class ReadableMapConverter {
    /**
     * Nested maps become HashMap and arrays ArrayList, so callers can cast them.
     */
    public static HashMap<String, Object> toHashMap(ReadableMap readableMap) {
        return readableMap.toHashMap();
    }
}
