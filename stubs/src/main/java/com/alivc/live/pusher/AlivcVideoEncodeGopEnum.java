// Stand-in for the Aliyun live pusher's AlivcVideoEncodeGopEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcVideoEncodeGopEnum {
    GOP_THREE
}
