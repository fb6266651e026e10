// Stand-in for the Aliyun live pusher (a camera device and a streaming service, neither of which
// is here): the preview, camera switch, mute and flash are logged; the licence check refused, so
// startPush reports an SDK error and streams nothing.
package com.alivc.live.pusher;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private static final String TAG = "AlivcLivePusher";
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;

    public void init(Context context, AlivcLivePushConfig config) {
        this.config = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener networkListener) {
    }

    public void startPreview(SurfaceView view) {
        Log.i(TAG, "preview started, camera " + config.getCameraType());
        infoListener.onPreviewStarted(this);
    }

    public void switchCamera() {
        config.setCameraType(config.getCameraType() == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK
                ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        Log.i(TAG, "camera " + config.getCameraType());
    }

    public void setMute(boolean mute) {
        Log.i(TAG, "mute " + mute);
    }

    public void setFlash(boolean flash) {
        Log.i(TAG, "flash " + flash);
    }

    public void startPush(String url) {
        AlivcLivePushError error = new AlivcLivePushError(-1, "startPush " + url + ": " + AlivcLiveBase.REFUSAL);
        Log.e(TAG, error.toString());
        errorListener.onSDKError(this, error);
    }

    /** Nothing streams, so there is nothing to stop. */
    public void stopPush() {
    }

    public void stopPreview() {
        Log.i(TAG, "preview stopped");
        infoListener.onPreviewStopped(this);
    }

    public void stopCamera() {
        Log.i(TAG, "camera stopped");
    }

    public void stopCameraMix() {
    }

    public void destroy() {
        Log.i(TAG, "released");
    }
}
