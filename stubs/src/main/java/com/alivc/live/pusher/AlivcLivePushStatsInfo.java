// Stand-in for the Aliyun live pusher's stream statistics.
package com.alivc.live.pusher;

public class AlivcLivePushStatsInfo {
}
