// Stand-in for the Aliyun live pusher's AlivcPreviewOrientationEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT
}
