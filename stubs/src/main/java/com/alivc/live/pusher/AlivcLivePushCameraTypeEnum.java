// Stand-in for the Aliyun live pusher's AlivcLivePushCameraTypeEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_FRONT, CAMERA_TYPE_BACK
}
