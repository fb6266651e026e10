// Stand-in for the Aliyun live pusher's AlivcQualityModeEnum (not served by any reachable registry).
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_CUSTOM
}
