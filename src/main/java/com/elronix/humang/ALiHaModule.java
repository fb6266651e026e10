/*
 * Exposes a React Native module that, when JavaScript calls show, sets up the cloud push channel
 * and then starts the crash-reporting adapter with the app version and user nickname passed in.
 * The React context given to the constructor is kept in a static field and supplies the
 * application context for the adapter config.
 */
package com.elronix.humang;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ALiHaModule extends ReactContextBaseJavaModule {
    private static ReactApplicationContext reactContext;
    public ALiHaModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        ALiHaModule.reactContext = reactContext;
    }
    @Override
    public String getName() {
        return "ALiHaModule"; //模块名字（作为在js端使用的模块获取标志）
    }
    @ReactMethod
    public void show( String  appVersion, String userNick) {
        // Each call repeats the whole setup, and nothing here records that it already ran.
        initHa(appVersion, userNick);
    }
    private void initHa(String appVersion, String userNick) {
        try {
            MainApplication.getInstance().initCloudChannel();
            AliHaConfig aliHaConfig = new AliHaConfig();
            aliHaConfig.appKey = "YOUR_APP_KEY";
            aliHaConfig.appVersion = appVersion;
            aliHaConfig.appSecret = "YOUR_APP_SECRET";
            aliHaConfig.channel = "mqc_test";
            aliHaConfig.userNick = userNick;
            aliHaConfig.application = MainApplication.getInstance();
            aliHaConfig.context = reactContext.getApplicationContext();
            aliHaConfig.isAliyunos = false;
            AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter);
            AliHaAdapter.getInstance().start(aliHaConfig);

        } catch (Exception e) {
            // Any failure in channel setup or adapter start is printed and swallowed, so
            // JavaScript gets no error back.
            e.printStackTrace();
        }

    }
}
