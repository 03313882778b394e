// Stand-in for React Native: makes bridge maps and arrays, and turns JavaScript values (Java maps,
// lists, numbers as doubles) into them and back.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public final class Arguments {
    private Arguments() { }

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap nativeMap = new WritableNativeMap();
        // Values of a type with no put method here are stored as they are in this stub, whereas
        // React Native's makeNativeMap throws an IllegalArgumentException for a value it cannot
        // convert.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = fromJava(entry.getValue());
            if (value instanceof String) nativeMap.putString(entry.getKey(), (String) value);
            else if (value instanceof Boolean) nativeMap.putBoolean(entry.getKey(), (Boolean) value);
            else if (value instanceof Double) nativeMap.putDouble(entry.getKey(), (Double) value);
            else if (value instanceof ReadableMap) nativeMap.putMap(entry.getKey(), (ReadableMap) value);
            else nativeMap.putValue(entry.getKey(), value);
        }
        return nativeMap;
    }

    /** JavaScript has one number type: every number crosses the bridge as a double. */
    @SuppressWarnings("unchecked")
    static Object fromJava(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Map) return makeNativeMap((Map<String, Object>) value);
        if (value instanceof List) {
            WritableNativeArray array = new WritableNativeArray();
            for (Object item : (List<Object>) value) array.pushValue(fromJava(item));
            return array;
        }
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof WritableArray) return ((WritableArray) value).toArrayList();
        return value;
    }
}
