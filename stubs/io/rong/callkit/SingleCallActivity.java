// Stand-in for io.rong.callkit.SingleCallActivity of RongCloud CallKit: see BaseCallActivity (no media).
package io.rong.callkit;

import io.rong.calllib.RongCallCommon;

public class SingleCallActivity extends BaseCallActivity {
    @Override
    protected RongCallCommon.CallMediaType getCallMediaType() {
        return "io.rong.intent.action.voip.SINGLEAUDIO".equals(getIntent().getAction())
                ? RongCallCommon.CallMediaType.AUDIO : RongCallCommon.CallMediaType.VIDEO;
    }
}
