/*
 * React Native module that JS looks up as PushModule; its static sendEvent emits a named event
 * with a map payload to JS listeners. The constructor stores the context in a static field, so
 * sendEvent needs a PushModule to have been created first and uses the context of the latest one.
 */
package com.elronix.humang;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * React Native module through which push events reach JS.
 */
public class PushModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;
    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        PushModule.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return "PushModule"; //模块名字（作为在js端使用的模块获取标志）
    }
    public static void sendEvent(String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
