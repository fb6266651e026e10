/*
 * Exposes a React Native module, registered under the name IntentMoudle, that lets JavaScript open
 * a native activity by class name and send broadcasts about a remote camera session. Every
 * broadcast uses the same action string with a BroadcastType extra naming the event, and some also
 * carry a push URL or a result flag. The constructor stores the React context on RemoteCamera, and
 * the broadcasts go out through RemoteCamera.context, so that context must be set before any
 * broadcast method is called.
 */
package com.elronix.humang;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.util.HashMap;

public class PushNativeModule extends ReactContextBaseJavaModule {
    public PushNativeModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        RemoteCamera.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return "IntentMoudle"; //模块名字（作为在js端使用的模块获取标志）
    }
    @ReactMethod
    public void startActivityFromJS(String name, ReadableMap info) {
        try {
            Activity activity = getCurrentActivity();
            // With no foreground activity the call does nothing.
            if (activity != null) {
                // name must be a fully qualified class name; any lookup, cast or start failure is
                // caught and ignored, so JavaScript gets no feedback.
                Class target = Class.forName(name);
                Intent intent = new Intent(activity, target);
                ReadableNativeMap data = (ReadableNativeMap) info;
                // 获取传入的type、deviceName等键值对参数。
                HashMap<String, Object> params = data.toHashMap();
                // Only type and deviceName are copied, as the Type and DeviceName extras; any
                // other keys in info are ignored.
                intent.putExtra("Type", (String)params.get("type"));
                intent.putExtra("DeviceName", (String)params.get("deviceName"));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            //启动失败
        }

    }
    @ReactMethod
    public void RemoteCameraRoomReady(ReadableMap ReadParams) {
        ReadableNativeMap data = (ReadableNativeMap) ReadParams;
        HashMap<String, Object> params = data.toHashMap();
        String PushUrl = (String)params.get("pushUrl");
        // result must be a boolean or absent, and a missing key gives null here.
        Boolean Result = (Boolean)params.get("result");

        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        // Receivers tell events apart by BroadcastType, since every method here uses the same
        // action string.
        intent.putExtra("BroadcastType", "RemoteCameraRoomReady");
        intent.putExtra("PushUrl", PushUrl);
        intent.putExtra("Result", Result);
        // Limits delivery of this broadcast to receivers in the same package as
        // RemoteCamera.context.
        intent.setPackage(RemoteCamera.context.getPackageName());
        RemoteCamera.context.sendBroadcast(intent);
    }

    @ReactMethod
    public void RemoteCameraToDeviceFailure(ReadableMap ReadParams) {
        ReadableNativeMap data = (ReadableNativeMap) ReadParams;
        HashMap<String, Object> params = data.toHashMap();
        Boolean Result = (Boolean)params.get("result");
        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        intent.putExtra("BroadcastType", "RemoteCameraToDeviceFailure");
        intent.putExtra("Result", Result);
        RemoteCamera.context.sendBroadcast(intent);
    }

    @ReactMethod
    public void CameraRoomMatchSuccess() {
        // Signal-only events carry just BroadcastType and no payload.
        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        intent.putExtra("BroadcastType", "CameraRoomMatchSuccess");
        RemoteCamera.context.sendBroadcast(intent);
    }

    @ReactMethod
    public void DeviceCameraRoomRefusedPop() {
        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        intent.putExtra("BroadcastType", "DeviceCameraRoomRefusedPop");
        RemoteCamera.context.sendBroadcast(intent);
    }

    @ReactMethod
    public void DeviceCameraRoomCreatedPop() {
        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        intent.putExtra("BroadcastType", "DeviceCameraRoomCreatedPop");
        RemoteCamera.context.sendBroadcast(intent);
    }
    @ReactMethod
    public void DeviceCameraRoomCancel() {
        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        intent.putExtra("BroadcastType", "DeviceCameraRoomCancel");
        RemoteCamera.context.sendBroadcast(intent);
    }

    @ReactMethod
    public void RemoteCameraRoomExitPage(){
        Intent intent = new Intent("rn.pushNativeModule.RemoteCamera");
        intent.putExtra("BroadcastType", "RemoteCameraRoomExitPage");
        RemoteCamera.context.sendBroadcast(intent);
    }

}
