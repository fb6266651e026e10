// Stand-in for the Aliyun live pusher's AlivcFpsEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_30
}
