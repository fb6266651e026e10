/*
 * Feeds push-service callbacks in through the harness's push and launch lines, and checks the
 * events JS receives, the badge broadcasts and the logs that follow.
 */
package com.elronix.humang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Start start = new Start();

    @Test
    public void notificationRaisesBadgeAndResumeClearsIt() throws Exception {
        start.launchApp();
        String out = start.run("push notification {\"title\":\"T\",\"summary\":\"S\",\"extras\":{\"page\":\"home\"}}");
        // The summary arrives as content, and each extra becomes its own top-level key.
        assertTrue(out, out.contains("event onNotification {\"content\":\"S\",\"title\":\"T\",\"page\":\"home\"}\n"));
        assertTrue(out, out.endsWith("badge 1\n"));
        // A notification with an empty summary still reaches JS but sends no badge. The next
        // notification gives 2, so this one was not counted.
        out = start.run("push notification {\"title\":\"T\",\"summary\":\"\"}");
        assertTrue(out, out.contains("event onNotification {\"content\":\"\",\"title\":\"T\"}\n"));
        assertFalse(out, out.contains("badge"));
        assertTrue(start.run("push notification {\"summary\":\"S2\"}").endsWith("badge 2\n"));
        // Launching MainActivity again clears the count, so the next notification starts again at
        // 1.
        assertTrue(start.run("launch").endsWith("badge 0\n"));
        assertTrue(start.run("push notification {\"summary\":\"S3\"}").endsWith("badge 1\n"));
    }

    @Test
    public void pushCallbacksReachJs() throws Exception {
        start.launchApp();
        String out = start.run("push message {\"messageId\":\"m1\",\"title\":\"T\",\"content\":\"C\"}",
                "push opened {\"title\":\"T\",\"summary\":\"S\",\"extras\":{\"k\":\"v\"}}",
                "push clicked {\"title\":\"T\",\"summary\":\"S\",\"extras\":{\"k\":\"v\"}}",
                "push removed {\"messageId\":\"m2\"}",
                "push inapp {\"title\":\"T\",\"summary\":\"S\",\"openType\":1,\"openUrl\":\"u\"}");
        assertTrue(out, out.contains("event onMessage {\"messageId\":\"m1\",\"content\":\"C\",\"title\":\"T\"}\n"));
        // Unlike the notification event, the opened event passes the extras as one JSON string
        // under data.
        assertTrue(out, out.contains("event onNotificationOpened {\"content\":\"S\",\"title\":\"T\",\"data\":\"{\\\"k\\\":\\\"v\\\"}\"}\n"));
        // A click with no action drops the extras.
        assertTrue(out, out.contains("event onNotificationClickedWithNoAction {\"content\":\"S\",\"title\":\"T\"}\n"));
        // The removed callback carries only the message id, which is sent under title.
        assertTrue(out, out.contains("event onNotificationRemoved {\"title\":\"m2\"}\n"));
        // The in-app notification is only logged; matching the end of the output shows that no
        // event follows it.
        assertTrue(out, out.endsWith("> push inapp {\"title\":\"T\",\"summary\":\"S\",\"openType\":1,\"openUrl\":\"u\"}\n"
                + "log E/MyMessageReceiver: onNotificationReceivedInApp, title: T, summary: S, extraMap:{}, openType:1, openActivity:, openUrl:u\n"));
    }

    @Test
    public void vendorNotificationLaunchSendsOfflineOpenedAfterASecond() throws Exception {
        start.launchApp();
        // Launching with the click extra plays an app start from a notification, and the event is
        // not sent at once.
        String out = start.run("launch {\"title\":\"T\",\"summary\":\"S\",\"extras\":{\"k\":\"v\"}}");
        assertFalse(out, out.contains("onOfflineOpened"));
        // The delayed event reaches JS only after the clock advances, with the extras flattened.
        assertEquals("> wait 1500\nevent onOfflineOpened {\"content\":\"S\",\"title\":\"T\",\"k\":\"v\"}\n", start.run("wait 1500"));
    }

    @Test
    public void crashReporterStartsAfterPushChannel() throws Exception {
        start.launchApp();
        String out = start.run("js ALiHaModule.show [\"1.2.0\", \"amy\"]");
        // The crash reporter's start must be logged right after the push registration success,
        // with a 32-character device id and the version and nick passed from JS.
        assertTrue(out, out.matches("(?s).*log D/MainApplication: init cloudchannel success, deviceId: \\w{32}\n"
                + "log I/AliHaAdapter: \\[crashreporter] started: appKey=YOUR_APP_KEY, appVersion=1.2.0, channel=mqc_test, userNick=amy\n"));
    }
}
