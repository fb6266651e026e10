// Stand-in for the Aliyun live pusher's AlivcResolutionEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_720P
}
