// Stand-in for the Aliyun push SDK's MessageReceiver (not served by any reachable registry). The
// push service's broadcast carries the callback's name in extra "type" (notification, message,
// opened, clicked, inapp, removed) and its fields as JSON in extra "data".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject data = new JSONObject(intent.getStringExtra("data"));
            String title = data.optString("title");
            String summary = data.optString("summary");
            JSONObject extras = data.has("extras") ? data.getJSONObject("extras") : new JSONObject();
            switch (intent.getStringExtra("type")) {
                case "notification":
                    onNotification(context, title, summary, toMap(extras));
                    break;
                case "message":
                    onMessage(context, new CPushMessage(data.optString("messageId"), title, data.optString("content")));
                    break;
                case "opened":
                    onNotificationOpened(context, title, summary, extras.toString());
                    break;
                case "clicked":
                    onNotificationClickedWithNoAction(context, title, summary, extras.toString());
                    break;
                case "inapp":
                    onNotificationReceivedInApp(context, title, summary, toMap(extras), data.optInt("openType"),
                            data.optString("openActivity"), data.optString("openUrl"));
                    break;
                case "removed":
                    onNotificationRemoved(context, data.optString("messageId"));
                    break;
                default:
                    Log.w("MessageReceiver", "unknown push type " + intent.getStringExtra("type"));
            }
        } catch (JSONException e) {
            Log.e("MessageReceiver", "bad push data", e);
        }
    }

    public static Map<String, String> toMap(JSONObject extras) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, extras.optString(key));
        }
        return map;
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
