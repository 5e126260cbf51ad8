// Stand-in for io.rong.callkit.MultiVideoCallActivity of RongCloud CallKit: see BaseCallActivity (no media).
package io.rong.callkit;

import io.rong.calllib.RongCallCommon;

public class MultiVideoCallActivity extends BaseCallActivity {
    @Override
    protected RongCallCommon.CallMediaType getCallMediaType() {
        return RongCallCommon.CallMediaType.VIDEO;
    }
}
