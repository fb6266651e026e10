// Stand-in for React Native's ReactContext (the real one needs JNI libraries built for Android):
// holds the native modules and the current activity, runs JS's calls on the modules and hands
// native calls of JavaScript modules to the JS side.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    /** The JS side, which receives each call of a JavaScript module. */
    public interface JSSide {
        void call(String module, String method, Object[] args);
    }

    public static JSSide jsSide = (module, method, args) -> { };

    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    public void callJS(String module, String method, Object... args) {
        jsSide.call(module, method, args);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    callJS(type.getSimpleName(), method.getName(), args);
                    return null;
                }));
    }

    /** A JS call of a native module's method: JS objects arrive as ReadableNativeMap, and a method
     * whose last parameter is a Promise gets the given one. */
    @SuppressWarnings("unchecked")
    public void callNativeModule(String moduleName, String methodName, List<Object> args, Promise promise) throws Exception {
        NativeModule module = nativeModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                List<Object> values = new ArrayList<>();
                for (Object arg : args) {
                    values.add(arg instanceof Map ? new ReadableNativeMap((Map<String, Object>) arg) : arg);
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == values.size() + 1 && types[types.length - 1] == Promise.class) {
                    values.add(promise);
                }
                method.invoke(module, values.toArray());
                return;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
