// Stand-in for the Aliyun live pusher's AlivcEncodeModeEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcEncodeModeEnum {
    Encode_MODE_HARD, Encode_MODE_SOFT
}
