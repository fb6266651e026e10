// Stand-in for the Aliyun push SDK's PopupNotifyClick: a vendor channel's tapped notification
// launches the app with its title, summary and extras as JSON in extra EXTRA.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupNotifyClick {
    public static final String EXTRA = "com.alibaba.sdk.android.push.popup.NOTIFICATION";
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
        String notification = intent.getStringExtra(EXTRA);
        if (notification == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(notification);
            JSONObject extras = data.has("extras") ? data.getJSONObject("extras") : new JSONObject();
            listener.onSysNoticeOpened(data.optString("title"), data.optString("summary"), MessageReceiver.toMap(extras));
        } catch (JSONException e) {
            Log.e("PopupNotifyClick", "bad notification", e);
        }
    }
}
