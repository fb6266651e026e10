// Stand-in for the Aliyun live pusher's AlivcAudioAACProfileEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC
}
