/*
 * Hosts the React Native root component, shows the splash screen during creation, and clears the
 * unread badge whenever the activity resumes. When the activity is opened from a system popup
 * notification, the notification title, summary and extras are packed into a map and sent to
 * JavaScript as an onOfflineOpened event through PushModule one second later.
 */
package com.elronix.humang;

import android.os.Bundle;

import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the splash appears before the React host is set up.
        SplashScreen.show(this);
        super.onCreate(savedInstanceState);
        //创建onOfflineOpened的消息上报

        PopupNotifyClick popupNotifyClick = new PopupNotifyClick(new PopupNotifyClickListener() {
            @Override
            public void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
                WritableMap params = Arguments.createMap();
                params.putString("content", summary);
                params.putString("title", title);
                Iterator<String> iterator = extraMap.keySet().iterator();
                while(iterator.hasNext()){
                    String k = iterator.next();
                    String v = extraMap.get(k);
                    // Extras are written after content and title, so an extra whose key is content
                    // or title replaces that value.
                    params.putString(k, v);
                }
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // 待执行的代码
                        PushModule.sendEvent("onOfflineOpened", params);
                    }
                };
                // The event is sent on the Timer's own thread after 1000 ms rather than directly
                // inside onCreate.
                Timer timer = new Timer();
                // 提供安排固定延迟执行的时间
                timer.schedule(timerTask, 1000);
            }
        });
        popupNotifyClick.onCreate(this, getIntent());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the counter that MyMessageReceiver raises for each notification, keeping it in
        // step with the badge set to zero below.
        MyMessageReceiver.count = 0;
        AppShortCutUtil.setCount(0, MainActivity.this);
    }
    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "humang";
    }
}
