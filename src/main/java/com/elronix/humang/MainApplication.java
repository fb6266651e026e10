/*
 * Application object that hosts the React Native runtime and sets up the push channel when asked.
 * Its ReactNativeHost supplies the splash-screen package and one inline package that registers
 * four native modules and no view managers. onCreate stores the instance in a static field for
 * getInstance. initCloudChannel initializes the push service, registers the device and logs the
 * outcome.
 */
package com.elronix.humang;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.devio.rn.splashscreen.SplashScreenReactPackage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static final String TAG = "MainApplication";
    /**
     * Null until onCreate runs; getInstance returns whatever is stored here at the time.
     */
    private static MainApplication instance;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.asList(new SplashScreenReactPackage(), new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                    // LaunchTest checks that the registered module names follow the splash package
                    // in this order.
                    return Arrays.asList(new ALiHaModule(reactContext), new OssModule(reactContext),
                            new PushNativeModule(reactContext), new PushModule(reactContext));
                }

                @Override
                public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                    return Collections.emptyList();
                }
            });
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 初始化云推送通道
     */
    public void initCloudChannel() {
        // The factory is initialized before the service is fetched from it, and registration
        // reports back through the callback rather than by a return value.
        PushServiceFactory.init(this);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is logged as the device id, and PushTest matches this exact log
                // line.
                Log.d(TAG, "init cloudchannel success, deviceId: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }
}
