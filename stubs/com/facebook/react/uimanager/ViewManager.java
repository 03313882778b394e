// Stand-in for React Native: makes a native view for JavaScript and sets its @ReactProp properties.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    @SuppressWarnings("unchecked")
    public void updateProperties(T view, Map<String, Object> props) throws Exception {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                Object value = props.get(prop.name());
                if (method.getParameterTypes()[1] == ReadableMap.class && value != null) {
                    value = Arguments.makeNativeMap((Map<String, Object>) value);
                }
                // Only maps are converted, while React Native also converts numbers to the
                // setter's type and uses the annotation's default for null.
                method.invoke(this, view, value);
            }
        }
    }
}
