/*
 * Runs a screen that previews the back camera and pushes it as a live stream to a URL that React
 * Native supplies, while a remote device is matched through broadcasts and JS events. onCreate
 * reads the device name and type from the launching intent, registers a receiver for the action
 * rn.pushNativeModule.RemoteCamera, and configures and initialises the static pusher; preview
 * starts once the surface exists. Pressing start only asks JS for a URL with a GetPushUrl event,
 * and the push itself begins when a RemoteCameraRoomReady broadcast brings that URL back. Pusher
 * callbacks then flip isPushing, swap the visible buttons and poll JS with QueryMatch until
 * CameraRoomMatchSuccess arrives. Each popup is shown only after handlePop has dismissed whichever
 * others the static is...Pop flags mark as open.
 */
package com.elronix.humang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.live.annotations.AlivcLiveMode;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcEncodeModeEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLiveBase;
import com.alivc.live.pusher.AlivcLiveBaseListener;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushConstants;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state sits in static fields, so isPushing, mPushUrl, the popup flags and the pusher itself
 * are shared by every instance of this activity in the process. sendEvent relies on the static
 * reactContext being assigned before any event is emitted.
 */
public class RemoteCamera extends Activity {

    // 日志Tag
    private static final String TAG = "HHHHHHHHH";

    // Native UI
    private SurfaceView mSurfaceView;
    /**
     * Hidden while a push is running and shown again when it stops, so the camera cannot be
     * switched mid-stream.
     */
    ImageView cameraSwitchBut;

    /**
     * Start is visible only while idle. grayBut replaces it once the push starts, and stopPushBut
     * replaces grayBut only after the device match succeeds.
     */
    TextView startPushBut;
    TextView stopPushBut;
    TextView grayBut;

    TextView micBut;
    TextView flashBut;

    /**
     * Shown on match success and hidden again in onPushStopped.
     */
    TextView pushStateText;

    TippopActivity forbidAlertTipPop;//页面及麦克风翻转禁用提示
    /**
     * Shown when a push starts before the device has accepted an invitation; its button cancels
     * the push.
     */
    BtnTippopActivity awaitConnectAlertTipPop;
    PopActivity stopPushPop;//提示 停止远程同步
    TippopActivity deviceFailureAlertTipPop;//提示 设备断开连接，画面同步已停止
    PopActivity retryAlertPop;//提示 设备已拒绝连接，请稍后重试
    BtnPopActivity deviceCreatedPop;//提示 设备正在连接远程相机
    TippopActivity haveBeenUsedPop;//提示 连接失败，团队成员已开启远程相机

    // Data
    private AlivcLivePushConfig mAlivcLivePushConfig;

    /**
     * Created by startPushWithoutSurface during onCreate and set to null in onDestroy. Click and
     * broadcast handlers call it directly, so they depend on onCreate having run.
     */
    private static AlivcLivePusher mAlivcLivePusher;




    /**
     * Set to true by onPreviewStarted; until then the start button ignores clicks.
     */
    private static Boolean isCanPush = false;
    /**
     * True from onPushStarted until onPushStopped; it blocks back navigation and stops a repeated
     * RemoteCameraRoomReady from starting a second push.
     */
    private static Boolean isPushing = false;

    //接收数据
    private static String deviceName = null;
    /**
     * Last URL delivered by a RemoteCameraRoomReady broadcast.
     */
    private static String mPushUrl = null;
    private static String type = null;//设备相机开启的状态 开启过为 old

    /**
     * A new timer is created on each push start and is cancelled either on match success or when
     * the push stops.
     */
    Timer matchTimer = null;

    private Boolean isMic = true;//麦克风开关标识
    private Boolean isFlash = false;//闪光灯开关标识
    private static Boolean isDeviceOpen = false;//设备相机开关标志 为true代表设备开启设备相机
    private static Boolean isMatchSuccess = false;//匹配成功
    /**
     * Display height in pixels, used to place every toast one sixth of the way down from the top;
     * for a 1920 px screen the offset is 320 px.
     */
    private static int height;

    /**
     * Each flag is set to true when its popup is shown and cleared by handlePop, which uses it to
     * decide what to dismiss.
     */
    private static Boolean isForbidAlertTipPop = false;//页面及麦克风翻转禁用提示
    private static Boolean isAwaitConnectAlertTipPop = false;//提示 正在邀请设备连接
    private static Boolean isStopPushPop = false;//提示 停止远程同步
    private static Boolean isDeviceFailureAlertTipPop = false;//提示 设备断开连接，画面同步已停止
    private static Boolean isRetryAlertPop = false;//提示 设备已拒绝连接，请稍后重试
    private static Boolean isDeviceCreatedPop = false;//提示设备请求连接
    private static Boolean isHaveBeenUsedPop = false;//提示团队成员使用中

    /**
     * Static reference to the current activity, used as the window context for every popup and
     * toast.
     */
    public static Context context;
    /**
     * Time of the previous start click in milliseconds, read and overwritten by isFastClick.
     */
    private static long lastClickTime;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private Receiver mMessageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remotecamera);

        // Must be assigned before the Type check below, because DeviceCameraRoomCreatedPop builds
        // its popup with this context.
        context = this;

        Display display = getWindowManager().getDefaultDisplay();
        // Stored before any toast can be positioned with it.
        height = display.getHeight();

        //接收数据
        Intent intent = getIntent();
        // The launching intent must carry extras, because getString is called on this bundle
        // directly. DeviceName is shown in the invitation text, and Type decides whether to invite
        // at once.
        Bundle bundle = intent.getExtras();
        deviceName = bundle.getString("DeviceName");
        type = bundle.getString("Type");

        // "old" means the device camera was already opened, so the invitation popup is shown
        // immediately. Otherwise the device is treated as not open.
        if (Objects.equals(type, "old")) {
            DeviceCameraRoomCreatedPop();
        } else {
            isDeviceOpen = false;
        }

        IntentFilter filter = new IntentFilter();
        //添加action
        filter.addAction("rn.pushNativeModule.RemoteCamera");
        mMessageReceiver = new Receiver();
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flagged overload is used from API 33 (TIRAMISU) on. RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts sent from within this app.
            context.registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mMessageReceiver, filter);
        }

        // The listener is set before registerSDK so that the licence check result is logged.
        AlivcLiveBase.setListener(new AlivcLiveBaseListener() {
            //SDK注册回调
            @Override
            public void onLicenceCheck(AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode result, String reason) { // 注册鉴权结果
                // result为AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckSuccess为成功，其他为失败。
                Log.e(TAG, "注册License:    " + result + ", " + reason);
            }
        });

        // SDK注册(必须)
        AlivcLiveBase.registerSDK();

        // 创建直播推流配置实例
        mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setLivePushMode(AlivcLiveMode.AlivcLiveBasicMode); //直播模式，还有另外两种模式AlivcLiveInteractiveMode互动模式和AlivcLiveAudioOnlyMode纯音频模式。
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);//分辨率设置
        mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_30);//帧率设置
        mAlivcLivePushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);//GOP设置
        mAlivcLivePushConfig.setEnableBitrateControl(false);//自适应码率
        // 设置编码质量
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);//设置编码模式，如果使用自定义码，无需设置此项
        // Custom quality mode keeps the minimum (600) at or below the initial rate (1500), which
        // stays at or below the target (2000).
        mAlivcLivePushConfig.setTargetVideoBitrate(2000);  //目标码率(QualityMode为Custom有效)
        mAlivcLivePushConfig.setMinVideoBitrate(600); //最小码率(QualityMode为Custom有效)
        mAlivcLivePushConfig.setInitialVideoBitrate(1500); //初始码率(QualityMode为Custom有效)
        // 设置摄像头旋转
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);  //音频格式
        mAlivcLivePushConfig.setVideoEncodeMode(AlivcEncodeModeEnum.Encode_MODE_HARD); //硬件编码
        mAlivcLivePushConfig.setAudioEncodeMode(AlivcEncodeModeEnum.Encode_MODE_SOFT); //软件编码
        // 设置前置摄像头还是后置摄像头
        mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK); //0 前置摄像头，1 后置摄像头
        //Url绑定模式下使用，指定切换的预览视图填充方式，PhoneCallBack是类似微信电话的模式，黑框充满屏幕，内容显示不完整；AspectFill会等比缩放，放大视图，显示完整内容；dragFill是铺满屏幕模式，不留黑边，但会内容变形。
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // 黑屏推流设置(需要开启)
        //图片是jpg、png格式（也可以把图片放在assets文件夹下，读此路径）
        mAlivcLivePushConfig.setPausePushImage("TODO: Image Path");
        // 弱网推流设置(需要开启)
        mAlivcLivePushConfig.setNetworkPoorPushImage("TODO: Image Path");

        // 初始化推流(创建实例和配置)
        startPushWithoutSurface();

        // 视频预览view
        mSurfaceView = findViewById(R.id.surface_view);
        // Added after the pusher exists, because surfaceCreated calls startPreview on it.
        mSurfaceView.getHolder().addCallback(mCallback);
        mSurfaceView.setVisibility(View.VISIBLE);

        cameraSwitchBut = findViewById(R.id.cameraSwitchBut);
        ImageView backBut = findViewById(R.id.backBut);
        startPushBut = findViewById(R.id.startPushBut);
        stopPushBut = findViewById(R.id.stopPushBut);
        grayBut = findViewById(R.id.grayBut);

        micBut = findViewById(R.id.micBut);
        flashBut = findViewById(R.id.flashBut);

        pushStateText = findViewById(R.id.pushStateText);

        cameraSwitchBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//切换摄像头
                // Reachable only while idle, because the button is hidden during a push.
                mAlivcLivePusher.switchCamera();
            }
        });

        startPushBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks that come within one second of the previous click.
                if (isFastClick()) {
                    return;
                }
                // Before the preview has started, the click is ignored silently.
                if (isCanPush) {
                    try {
                        // Only requests a URL from JS. The push starts later in
                        // RemoteCameraRoomReady, and success is reported through onPushStarted.
                        WritableMap params = Arguments.createMap();
                        params.putString("type", "GetPushUrl");
                        params.putBoolean("result", true);
                        sendEvent("AndroidSendMessageToRn", params);
                    } catch (Exception e) { //回调异常
                        // If emitting fails, the buttons go back to the idle layout and JS is told
                        // that StartPush failed.
                        startPushBut.setVisibility(View.VISIBLE);
                        stopPushBut.setVisibility(View.INVISIBLE);
                        WritableMap params = Arguments.createMap();
                        params.putString("type", "StartPush");
                        params.putBoolean("result", false);
                        sendEvent("AndroidSendMessageToRn", params);
                    }
                }
            }
        });

        stopPushBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    handlePop();

                    // The flag is set before the popup is built, so a later handlePop will dismiss
                    // it.
                    isStopPushPop = true;

                    View.OnClickListener okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only stops the stream. Button and timer reset happens in
                            // onPushStopped when the SDK reports the stop.
                            mAlivcLivePusher.stopPush();
                        }
                    };
                    stopPushPop = new PopActivity(context);
                    stopPushPop.setTitle("确认要停止画面同步吗？");
                    stopPushPop.setCancelTitle("取消");
                    stopPushPop.setSureTitle("确定");
                    stopPushPop.setSureOnClickListener(okListener);
                    stopPushPop.show();
                } catch (Exception e) { //回调异常
                    // On failure the stop button stays visible and JS is told that StopPush
                    // failed.
                    stopPushBut.setVisibility(View.VISIBLE);
                    startPushBut.setVisibility(View.INVISIBLE);
                    WritableMap params = Arguments.createMap();
                    params.putString("type", "StopPush");
                    params.putBoolean("result", false);
                    sendEvent("AndroidSendMessageToRn", params);
                }
            }
        });


        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//回退到上个页面 推流中则提示先停止画面同步
                // While pushing, the user must stop the sync first; the notice replaces any open
                // popup.
                if (isPushing) { //推流用户结束推流才能退出
                    handlePop();
                    forbidAlertTipPop = new TippopActivity(context);
                    forbidAlertTipPop.setTitle("远程相机画面正在同步，请停止画面同步后再操作");
                    forbidAlertTipPop.setSureText("我知道了");
                    isForbidAlertTipPop = true;
                    forbidAlertTipPop.show();
                } else {
                    finish();
                }
            }
        });

        // Starts selected to match the initial isMic value of true.
        micBut.setSelected(true);
        micBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开关闭麦克风
                // The label always names the next action, so muting changes the text to the
                // enable-microphone wording.
                if (isMic) {
                    isMic = false;
                    micBut.setSelected(false);
                    micBut.setText("开启麦克风");
                    mAlivcLivePusher.setMute(true);
                } else {
                    isMic = true;
                    micBut.setSelected(true);
                    micBut.setText("关闭麦克风");
                    mAlivcLivePusher.setMute(false);
                }
            }
        });

        flashBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打开关闭闪光灯
                // Same toggle pattern as the microphone, starting with the flash off.
                if (isFlash) {
                    isFlash = false;
                    flashBut.setSelected(false);
                    flashBut.setText("开启闪光灯");
                    mAlivcLivePusher.setFlash(false);
                } else {
                    isFlash = true;
                    flashBut.setSelected(true);
                    flashBut.setText("关闭闪光灯");
                    mAlivcLivePusher.setFlash(true);
                }
            }
        });
    }

    /**
     * Each popup whose flag is set is dismissed. The flag is cleared before dismiss is called, and
     * the catch clears it again, so the flag ends up false even if dismiss throws. Popups whose
     * flag is false are left untouched.
     */
    public void handlePop() {
        if (isForbidAlertTipPop) {
            try {
                isForbidAlertTipPop = false;
                forbidAlertTipPop.dismiss();
            } catch (Exception e) {
                isForbidAlertTipPop = false;
            }
        }

        if (isAwaitConnectAlertTipPop) {
            try {
                isAwaitConnectAlertTipPop = false;
                awaitConnectAlertTipPop.dismiss();
            } catch (Exception e) {
                isAwaitConnectAlertTipPop = false;
            }
        }

        if (isStopPushPop) {
            try {
                isStopPushPop = false;
                stopPushPop.dismiss();
            } catch (Exception e) {
                isStopPushPop = false;
            }
        }

        if (isDeviceFailureAlertTipPop) {
            try {
                isDeviceFailureAlertTipPop = false;
                deviceFailureAlertTipPop.dismiss();
            } catch (Exception e) {
                isDeviceFailureAlertTipPop = false;
            }
        }

        if (isRetryAlertPop) {
            try {
                isRetryAlertPop = false;
                retryAlertPop.dismiss();
            } catch (Exception e) {
                isRetryAlertPop = false;
            }
        }

        if (isDeviceCreatedPop) {
            try {
                isDeviceCreatedPop = false;
                deviceCreatedPop.dismiss();
            } catch (Exception e) {
                isDeviceCreatedPop = false;
            }
        }

        if (isHaveBeenUsedPop) {
            try {
                isHaveBeenUsedPop = false;
                haveBeenUsedPop.dismiss();
            } catch (Exception e) {
                isHaveBeenUsedPop = false;
            }
        }
    }

    /**
     * 接收设备端数据
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check, then lets BroadcastType choose the handler;
            // unknown types are ignored.
            if ("rn.pushNativeModule.RemoteCamera".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                String BroadcastType = bundle.getString("BroadcastType");
                if ("RemoteCameraRoomReady".equals(BroadcastType)) {
                    // Result false means another team member already has the remote camera open.
                    RemoteCameraRoomReady(bundle.getString("PushUrl"), bundle.getBoolean("Result"));
                } else if ("CameraRoomMatchSuccess".equals(BroadcastType)) {
                    CameraRoomMatchSuccess();
                } else if ("RemoteCameraToDeviceFailure".equals(BroadcastType)) {
                    RemoteCameraToDeviceFailure(bundle.getBoolean("Result"));
                } else if ("DeviceCameraRoomRefusedPop".equals(BroadcastType)) {
                    DeviceCameraRoomRefusedPop();
                } else if ("DeviceCameraRoomCreatedPop".equals(BroadcastType)) {
                    DeviceCameraRoomCreatedPop();
                } else if ("DeviceCameraRoomCancel".equals(BroadcastType)) {
                    DeviceCameraRoomCancel();
                } else if ("RemoteCameraRoomExitPage".equals(BroadcastType)) {
                    RemoteCameraRoomExitPage();
                }
            }
        }
    }

    /**
     * On success the URL is stored and a push starts only if none is running, so duplicate ready
     * broadcasts do not restart the stream. On failure the in-use notice is shown instead.
     */
    public void RemoteCameraRoomReady(String pushUrl, Boolean Result) {
        mPushUrl = pushUrl;
        if (Result) {
            if (!isPushing) {//没推流才开始推流
                mAlivcLivePusher.startPush(mPushUrl);
            }
        } else {//团队成员使用中
            handlePop();
            haveBeenUsedPop = new TippopActivity(context);
            haveBeenUsedPop.setTitle("连接失败，团队成员已开启远程相机");
            haveBeenUsedPop.setSureText("我知道了");
            haveBeenUsedPop.show();
            isHaveBeenUsedPop = true;
        }
    }


    /**
     * Always marks the device as closed. Only when Result is true does it stop the push and show
     * the disconnect notice.
     */
    public void RemoteCameraToDeviceFailure(Boolean Result) {
        isDeviceOpen = false;

        if (Result) {
            // App端主动断流
            mAlivcLivePusher.stopPush();
            handlePop();
            deviceFailureAlertTipPop = new TippopActivity(context);
            deviceFailureAlertTipPop.setTitle("远程相机断开连接，画面同步已停止");
            deviceFailureAlertTipPop.setSureText("我知道了");
            isDeviceFailureAlertTipPop = true;
            deviceFailureAlertTipPop.show();
        }
    }

    /**
     * Invitation from the device. Accepting sets isDeviceOpen and sends AcceptPush, so the next
     * onPushStarted shows the sync-started toast instead of the waiting popup. Refusing sends
     * RefusePush.
     */
    public void DeviceCameraRoomCreatedPop() {
        isDeviceOpen = false;
        handlePop();

        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDeviceOpen = true;
                WritableMap params = Arguments.createMap();
                params.putString("type", "AcceptPush");
                params.putBoolean("result", true);
                sendEvent("AndroidSendMessageToRn", params);
            }
        };

        View.OnClickListener refuseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WritableMap params = Arguments.createMap();
                params.putString("type", "RefusePush");
                params.putBoolean("result", true);
                sendEvent("AndroidSendMessageToRn", params);
            }
        };

        deviceCreatedPop = new BtnPopActivity(context);
        // A missing DeviceName extra is rendered as the text "null" by string concatenation.
        deviceCreatedPop.setTitle("设备" + deviceName + "正在邀请你连接远程相机");

        deviceCreatedPop.setCancelTitle("拒绝连接");
        deviceCreatedPop.setCancelOnClickListener(refuseListener);

        deviceCreatedPop.setSureTitle("立即连接");
        deviceCreatedPop.setSureOnClickListener(okListener);

        deviceCreatedPop.show();
        isDeviceCreatedPop = true;
    }

    /**
     * Clears any open popup and only shows a toast; push state is left unchanged.
     */
    public void DeviceCameraRoomCancel() {//设备取消连接
        handlePop();
        Toast toast = Toast.makeText(context, "设备已取消远程相机连接", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, height / 6);
        toast.show();
    }

    /**
     * Only informs the user; the page is not closed here.
     */
    public void RemoteCameraRoomExitPage() {
        Toast toast = Toast.makeText(context, "登录超时，请返回后重新登录", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, height / 6);
        toast.show();
    }

    /**
     * Stops the QueryMatch polling first so that no further queries are sent after the match.
     */
    public void CameraRoomMatchSuccess() {
        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer.purge();
            matchTimer = null;
        }

        // Remembered so that onPushStopped shows the sync-stopped toast only for sessions that
        // actually matched.
        isMatchSuccess = true;
        handlePop();

        Toast toast = Toast.makeText(context, "设备连接成功，远程相机开始同步手机画面", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, height / 6);
        toast.show();

        // Replaces the greyed placeholder with the real stop button.
        grayBut.setVisibility(View.INVISIBLE);

        stopPushBut.setVisibility(View.VISIBLE);

        pushStateText.setVisibility(View.VISIBLE);
    }

    /**
     * The device refused, so the push is stopped. Choosing retry sends GetPushUrl again, which
     * repeats the whole start flow.
     */
    public void DeviceCameraRoomRefusedPop() {
        isDeviceOpen = false;
        mAlivcLivePusher.stopPush();
        handlePop();

        //设备已拒绝连接
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WritableMap params = Arguments.createMap();
                params.putString("type", "GetPushUrl");
                params.putBoolean("result", true);
                sendEvent("AndroidSendMessageToRn", params);
            }
        };
        retryAlertPop = new PopActivity(context);
        retryAlertPop.setTitle("设备已拒绝连接，请稍后重试");
        retryAlertPop.setCancelTitle("取消");
        retryAlertPop.setSureTitle("立即重试");
        retryAlertPop.setSureOnClickListener(okListener);
        retryAlertPop.show();
        isRetryAlertPop = true;
    }

    /**
     * 销毁实例(必须)
     **/
    @Override
    protected void onDestroy() {
        Log.e(TAG, "注销推流成功:    ");
        // Unregistered first so that no broadcast handler runs against a pusher that is being
        // released.
        unregisterReceiver(mMessageReceiver);
        if (mAlivcLivePusher != null) {
            // Each teardown step has its own try, so a failing step does not skip the ones after
            // it.
            try {
                mAlivcLivePusher.stopCamera();
            } catch (Exception e) { //回调异常
            }
            try {
                mAlivcLivePusher.stopCameraMix();
            } catch (Exception e) { //回调异常
            }
            try {
                mAlivcLivePusher.stopPush();
                // StopPush is reported only if stopPush returned without throwing.
                WritableMap params = Arguments.createMap();
                params.putString("type", "StopPush");
                params.putBoolean("result", true);
                sendEvent("AndroidSendMessageToRn", params);
            } catch (Exception e) { //回调异常
            }
            try {
                mAlivcLivePusher.stopPreview();
            } catch (Exception e) { //回调异常
            }
            mAlivcLivePusher.destroy();
            mAlivcLivePusher.setLivePushInfoListener(null);
            // Cleared so that a later instance creates a fresh pusher in onCreate.
            mAlivcLivePusher = null;
        }

        // Sent on every destroy, even when no pusher existed.
        WritableMap params = Arguments.createMap();
        params.putString("type", "ExitRemoteCameraPage");
        params.putBoolean("result", true);
        sendEvent("AndroidSendMessageToRn", params);

        super.onDestroy();

    }

    /**
     * 初始化推流
     **/
    private void startPushWithoutSurface() {
        //Android 平台推流SDK
        mAlivcLivePusher = new AlivcLivePusher();
        try {
            // If init throws, the exception is logged and the listeners below are not attached,
            // although mAlivcLivePusher stays non-null.
            mAlivcLivePusher.init(getApplicationContext(), mAlivcLivePushConfig);
            // 推流状态信息监听器(必须,如果不添加,onPushStarted等方法无法回调)
            mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
                @Override
                public void onPreviewStarted(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPreviewStarted: ");
                    // Set without switching to the UI thread; it only gates the start button's
                    // click handler.
                    isCanPush = true;
                }

                @Override
                public void onPreviewStopped(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPreviewStoped: ");
                }

                @Override
                public void onPushStarted(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPushStarted: ");
                    // The UI thread is required because the callback changes views and shows
                    // popups.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // From here until onPushStopped the back button is blocked and a
                            // repeated ready broadcast will not start another push.
                            isPushing = true;
                            startPushBut.setVisibility(View.INVISIBLE);
                            grayBut.setVisibility(View.VISIBLE);

                            WritableMap params = Arguments.createMap();
                            params.putString("type", "StartPush");
                            params.putBoolean("result", true);
                            sendEvent("AndroidSendMessageToRn", params);

                            // Camera, microphone and flash controls are hidden for the length of
                            // the push.
                            cameraSwitchBut.setVisibility(View.INVISIBLE);
                            micBut.setVisibility(View.INVISIBLE);
                            flashBut.setVisibility(View.INVISIBLE);

                            matchTimer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {//给rn发送匹配的通知
                                    WritableMap params = Arguments.createMap();
                                    params.putString("type", "QueryMatch");
                                    params.putBoolean("result", true);
                                    sendEvent("AndroidSendMessageToRn", params);
                                }
                            };

                            // The first QueryMatch goes out after 1 s and then every 2 s (at 1 s,
                            // 3 s, 5 s and so on) until the timer is cancelled. The task runs on
                            // the timer's own thread, so sendEvent is called off the UI thread.
                            matchTimer.schedule(task, 1000, 2000);

                            // isDeviceOpen is true only if the user accepted the device's
                            // invitation; otherwise the app waits for the device to connect.
                            if (!isDeviceOpen) {
                                handlePop();

                                View.OnClickListener cancelListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast toast = Toast.makeText(context, "远程相机连接已取消", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.TOP, 0, height / 6);
                                        toast.show();
                                        WritableMap params = Arguments.createMap();
                                        params.putString("type", "CancelPush");
                                        params.putBoolean("result", true);
                                        sendEvent("AndroidSendMessageToRn", params);
                                        // Cancelling reports CancelPush to JS first, then stops
                                        // the push; onPushStopped restores the idle layout.
                                        mAlivcLivePusher.stopPush();
                                    }
                                };

                                awaitConnectAlertTipPop = new BtnTippopActivity(context);
                                awaitConnectAlertTipPop.setTitle("正在邀请设备连接远程相机..");
                                awaitConnectAlertTipPop.setSureText("取消");
                                awaitConnectAlertTipPop.setSureOnClickListener(cancelListener);
                                awaitConnectAlertTipPop.show();
                                isAwaitConnectAlertTipPop = true;
                            } else {
                                Toast toast = Toast.makeText(context, "画面同步已开启", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP, 0, height / 6);
                                toast.show();
                            }
                        }
                    });
                }

                @Override
                public void onFirstFramePushed(AlivcLivePusher pusher) {
                    Log.d(TAG, "onFirstAVFramePushed: ");
                }

                @Override
                public void onPushPaused(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPushPauesed: ");
                }

                @Override
                public void onPushResumed(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPushResumed: ");
                }

                @Override
                public void onPushStopped(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPushStoped: ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends match polling for this session; the null check covers a stop
                            // that happens after the match already cancelled the timer.
                            if (matchTimer != null) {
                                matchTimer.cancel();
                                matchTimer.purge();
                                matchTimer = null;
                            }

                            isPushing = false;
                            grayBut.setVisibility(View.INVISIBLE);
                            stopPushBut.setVisibility(View.INVISIBLE);
                            startPushBut.setVisibility(View.VISIBLE);
                            pushStateText.setVisibility(View.INVISIBLE);

                            WritableMap params = Arguments.createMap();
                            params.putString("type", "StopPush");
                            params.putBoolean("result", true);
                            sendEvent("AndroidSendMessageToRn", params);

                            // Restores the controls hidden in onPushStarted.
                            cameraSwitchBut.setVisibility(View.VISIBLE);
                            micBut.setVisibility(View.VISIBLE);
                            flashBut.setVisibility(View.VISIBLE);

                            // The flag is reset so that the next session starts unmatched.
                            if (isMatchSuccess) {
                                isMatchSuccess = false;
                                Toast toast = Toast.makeText(context, "画面同步已停止", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP, 0, height / 6);
                                toast.show();
                            }
                        }
                    });
                }

                @Override
                public void onPushRestarted(AlivcLivePusher pusher) {
                    Log.d(TAG, "onPushRestarted: ");
                }

                @Override
                public void onFirstFramePreviewed(AlivcLivePusher pusher) {
                    Log.d(TAG, "onFirstFramePreviewed: ");
                }

                @Override
                public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
                    Log.d(TAG, "onDropFrame: ");
                }

                @Override
                public void onAdjustBitrate(AlivcLivePusher pusher, int curBr, int targetBr) {
                    Log.i(TAG, "onAdjustBitRate: ");
                }

                @Override
                public void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps) {
                    Log.d(TAG, "onAdjustFps: ");
                }

                @Override
                public void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo statusInfo) {
                    Log.i(TAG, "onPushStatistics: ");
                }

                @Override
                public void onSetLiveMixTranscodingConfig(AlivcLivePusher pusher, boolean result, String reason) {
                    Log.d(TAG, "onSetLiveMixTranscodingConfig: ");
                }
            });
            // 推流错误信息监听器(必须)
            mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
                @Override
                public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
                }

                @Override
                public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
                }
            });
            // 网络相关通知回调监听器(必须,如果不添加,断网等网络监听通知方法无法回调)
            mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
                @Override
                public void onNetworkPoor(AlivcLivePusher pusher) {
                }

                @Override
                public void onNetworkRecovery(AlivcLivePusher pusher) {
                }

                @Override
                public void onReconnectStart(AlivcLivePusher pusher) {
                }

                @Override
                public void onConnectFail(AlivcLivePusher pusher) {
                }

                @Override
                public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                    // Returning null supplies no new push URL when authentication expires.
                    return null;
                }

                @Override
                public void onSendMessage(AlivcLivePusher pusher) {
                }

                @Override
                public void onConnectionLost(AlivcLivePusher pusher) {
                }

                @Override
                public void onReconnectSucceed(AlivcLivePusher pusher) {
                }

                @Override
                public void onReconnectFail(AlivcLivePusher pusher) {
                }

                @Override
                public void onSendDataTimeout(AlivcLivePusher pusher) {
                }

                @Override
                public void onPacketsLost(AlivcLivePusher pusher) {
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e(TAG, "使用推流SDK的init方法进行初始化: IllegalArgumentException   " + e);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Log.e(TAG, "使用推流SDK的init方法进行初始化: IllegalStateException   " + e);
        }
    }

    /**
     * A field initialiser, so it exists before onCreate registers it. mSurfaceView and the pusher
     * are read only when the callbacks fire.
     */
    SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated: 成功");
            // Starting the preview leads to onPreviewStarted, which enables the start button
            // through isCanPush.
            mAlivcLivePusher.startPreview(mSurfaceView);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only logs; size changes need no action here.
            Log.d(TAG, "surfaceChanged: 失败");

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only logs; the preview is stopped in onDestroy, not here.
            Log.d(TAG, "surfaceDestroyed: 失败");
        }
    };

    // 数据传输到react native

    static ReactContext reactContext;

    /**
     * Emits through the RN device event emitter, so JS listeners for eventName receive the map.
     */
    private void sendEvent(String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Returns true when this click comes less than 1000 ms after the previous one. Every call
     * updates lastClickTime, so the window slides: clicks at 0, 600 and 1300 ms give false, true
     * and true (1300 − 600 = 700), and a click at 2400 ms gives false.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

}
