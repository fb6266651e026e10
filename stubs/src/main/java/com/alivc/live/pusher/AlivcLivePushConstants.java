// Stand-in for the Aliyun live pusher's constants.
package com.alivc.live.pusher;

public class AlivcLivePushConstants {
    public enum AlivcLiveLicenseCheckResultCode {
        AlivcLiveLicenseCheckInvalid
    }
}
