// Stand-in for React Native's array: keeps its values in an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override public void pushString(String value) { values.add(value); }

    public void pushValue(Object value) { values.add(value); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object value : values) {
            copy.add(Arguments.toJava(value));
        }
        return copy;
    }

    @Override
    public String toString() {
        return toArrayList().toString();
    }
}
