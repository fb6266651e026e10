/*
 * Broadcasts a badge-count update carrying the count, the app's package name and the class of its
 * launcher activity, so a launcher that listens for this action can show the count on the app
 * icon.
 */
package com.elronix.humang;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread badge on the launcher icon.
 */
public class AppShortCutUtil {
    public static void setCount(int count, Context context) {
        String packageName = context.getPackageName();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(packageName);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
