/*
 * Receives push SDK callbacks and relays most of them to JavaScript through PushModule.sendEvent,
 * using the callback's name as the event name and a map of title, content and related fields as
 * the payload. It also keeps a static unread count that raises the app-icon badge for each
 * notification with a non-empty summary, and MainActivity zeroes that count and the badge on
 * resume. The in-app message callback only logs.
 */
package com.elronix.humang;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;
import java.util.Map;

/**
 * 自定义接收消息通知扩展
 */
public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String LOG_TAG = "MyMessageReceiver";
    /**
     * Shared across receiver calls and with MainActivity, which resets it; here it only grows, by
     * one per counted notification.
     */
    public static int count = 0;

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        WritableMap params = Arguments.createMap();
        params.putString("content", summary);
        params.putString("title", title);
        // In this callback the extras arrive as a single string and are passed whole under data,
        // unlike onNotification, which spreads a map into separate keys.
        params.putString("data", extraMap);
        PushModule.sendEvent("onNotificationOpened", params);
    }
    /**
     * 处理透传消息
     */
    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        WritableMap params = Arguments.createMap();
        params.putString("messageId", cPushMessage.getMessageId());
        params.putString("content", cPushMessage.getContent());
        params.putString("title", cPushMessage.getTitle());
        PushModule.sendEvent("onMessage", params);
        Log.e(LOG_TAG, "onMessage, title: " + cPushMessage.getTitle() +", messageId: " + cPushMessage.getMessageId()+", content:" + cPushMessage.getContent());
    }
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A notification with a null or empty summary is still forwarded but leaves the badge
        // alone; for example, count 2 and a non-empty summary set the badge to 3.
        if (!TextUtils.isEmpty(summary)) {
            AppShortCutUtil.setCount(++count, context);
        }
        WritableMap params = Arguments.createMap();
        params.putString("content", summary);
        params.putString("title", title);
        Iterator<String> iterator = extraMap.keySet().iterator();
        while(iterator.hasNext()) {
            String k = iterator.next();
            String v = extraMap.get(k);
            // Extras are copied after content and title, so an extra with either of those keys
            // overwrites it.
            params.putString(k, v);
        }
        PushModule.sendEvent("onNotification", params);
        Log.e(LOG_TAG, "onNotification, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }
    /**
     * 处理无动作通知点击事件
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        WritableMap params = Arguments.createMap();
        params.putString("content", summary);
        params.putString("title", title);
        PushModule.sendEvent("onNotificationClickedWithNoAction", params);
        Log.e(LOG_TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }
    /**
     * 处理应用内消息
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e(LOG_TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" +
                openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }
    /**
     * 处理通知删除事件
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        WritableMap params = Arguments.createMap();
        // Only the message id is available, and it is sent under the title key.
        params.putString("title", messageId);
        PushModule.sendEvent("onNotificationRemoved", params);
        Log.e(LOG_TAG, "onNotificationRemoved, title: " + messageId + ", params: " + params);
    }
}
