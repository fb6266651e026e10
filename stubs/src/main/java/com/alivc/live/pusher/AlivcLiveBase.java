// Stand-in for the Aliyun live pusher's licence check. There is no licence here and none is made:
// the check always refuses, and so the pusher streams nothing.
package com.alivc.live.pusher;

public class AlivcLiveBase {
    static final String REFUSAL = "no valid licence for this app";
    private static AlivcLiveBaseListener listener;

    public static void setListener(AlivcLiveBaseListener listener) {
        AlivcLiveBase.listener = listener;
    }

    public static void registerSDK() {
        listener.onLicenceCheck(AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckInvalid, REFUSAL);
    }
}
