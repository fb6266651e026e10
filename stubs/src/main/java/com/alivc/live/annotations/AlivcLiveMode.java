// Stand-in for the Aliyun live pusher's AlivcLiveMode (not served by any reachable registry).
package com.alivc.live.annotations;

public enum AlivcLiveMode {
    AlivcLiveBasicMode
}
