/*
 * Opens the remote camera screen from JS and checks its dialogs, toasts and control states through
 * the harness output. It also checks the events the screen sends back to JS, both for room calls
 * made from JS and for the user's taps.
 */
package com.elronix.humang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteCameraTest {
    /**
     * Each event the screen sends back has a type and a true result.
     */
    private static final String EVENT = "event AndroidSendMessageToRn {\"type\":\"%s\",\"result\":true}\n";
    private final Start start = new Start();

    @Before
    public void setUp() throws Exception {
        start.launchApp();
        // Hiding the splash first keeps its dialog's closing out of the outputs checked below.
        start.run("js SplashScreen.hide");
    }

    private String open(String type) throws Exception {
        return start.run("js IntentMoudle.startActivityFromJS [\"com.elronix.humang.RemoteCamera\", {\"type\":\"" + type + "\",\"deviceName\":\"cam1\"}]");
    }

    private static void assertHas(String out, String... lines) {
        for (String line : lines) {
            // Each expected line must appear whole and end in a newline; a line that already ends
            // in one, such as two joined events, is taken as is.
            assertTrue(out, out.contains(line + (line.endsWith("\n") ? "" : "\n")));
        }
    }

    @Test
    public void oldRoomOpensWithTheDeviceInvitation() throws Exception {
        String invitation = "dialog BtnPopActivity | 设备cam1正在邀请你连接远程相机 | 拒绝连接 | 立即连接";
        // The old type shows the device's invitation as soon as the screen starts, and the preview
        // starts too.
        assertHas(open("old"), "start .RemoteCamera DeviceName=cam1 Type=old", invitation, "log D/HHHHHHHHH: onPreviewStarted: ");
        assertHas(start.run("tap sure"), String.format(EVENT, "AcceptPush"), "closed BtnPopActivity");
        assertHas(start.run("js IntentMoudle.DeviceCameraRoomCreatedPop"), invitation);
        // The cancel button on the reopened invitation answers with a refusal instead of an
        // acceptance.
        assertHas(start.run("tap cancel"), String.format(EVENT, "RefusePush"), "closed BtnPopActivity");
    }

    @Test
    public void cameraRoomCallsReachTheScreen() throws Exception {
        open("new");
        assertHas(start.run("js IntentMoudle.DeviceCameraRoomCancel"), "toast 设备已取消远程相机连接");
        assertHas(start.run("js IntentMoudle.RemoteCameraRoomExitPage"), "toast 登录超时，请返回后重新登录");
        assertHas(start.run("js IntentMoudle.DeviceCameraRoomRefusedPop"), "dialog PopActivity | 设备已拒绝连接，请稍后重试 | 取消 | 立即重试");
        // Retrying from the refusal dialog asks JS for a push address again.
        assertHas(start.run("tap sure"), String.format(EVENT, "GetPushUrl"), "closed PopActivity");
        assertHas(start.run("js IntentMoudle.CameraRoomMatchSuccess"), "toast 设备连接成功，远程相机开始同步手机画面");
        // A failure with a false result prints nothing but the echo.
        assertEquals("> js IntentMoudle.RemoteCameraToDeviceFailure [{\"result\":false}]\n",
                start.run("js IntentMoudle.RemoteCameraToDeviceFailure [{\"result\":false}]"));
        assertHas(start.run("js IntentMoudle.RemoteCameraToDeviceFailure [{\"result\":true}]"),
                "dialog TippopActivity | 远程相机断开连接，画面同步已停止 | 我知道了");
        assertHas(start.run("tap sure"), "closed TippopActivity");
    }

    @Test
    public void screenControlsPushAndBack() throws Exception {
        open("new");
        assertHas(start.run("tap micBut", "tap flashBut", "tap cameraSwitchBut", "screen"), "log I/AlivcLivePusher: mute true",
                "log I/AlivcLivePusher: flash true", "log I/AlivcLivePusher: camera CAMERA_TYPE_FRONT",
                "  micBut shown 开启麦克风", "  flashBut shown selected 关闭闪光灯");
        // A second mic tap marks the button selected and changes its label.
        assertHas(start.run("tap micBut", "screen"), "  micBut shown selected 关闭麦克风");
        assertHas(start.run("tap startPushBut"), String.format(EVENT, "GetPushUrl"));
        // A second tap before JS answers prints only its echo, so no second request is sent.
        assertEquals("> tap startPushBut\n", start.run("tap startPushBut"));
        // With an address, the pusher starts and then fails its licence check, which it logs as an
        // error.
        assertHas(start.run("js IntentMoudle.RemoteCameraRoomReady [{\"pushUrl\":\"rtmp://localhost/live/s\",\"result\":true}]"),
                "log E/AlivcLivePusher: -1 startPush rtmp://localhost/live/s: no valid licence for this app");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is addressed to the app's own package.
        assertEquals("com.elronix.humang", sent.get(sent.size() - 1).getPackage());
        assertHas(start.run("js IntentMoudle.RemoteCameraRoomReady [{\"result\":false}]"),
                "dialog TippopActivity | 连接失败，团队成员已开启远程相机 | 我知道了");
        // Closing the dialog and going back finishes the screen and resets the badge. It also
        // tells JS to stop pushing and then that the page has closed, in that order.
        assertHas(start.run("tap sure", "tap backBut"), "finish RemoteCamera", String.format(EVENT, "StopPush")
                + String.format(EVENT, "ExitRemoteCameraPage"), "badge 0");
    }
}
