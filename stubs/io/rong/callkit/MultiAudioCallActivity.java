// Stand-in for io.rong.callkit.MultiAudioCallActivity of RongCloud CallKit: see BaseCallActivity (no media).
package io.rong.callkit;

import io.rong.calllib.RongCallCommon;

public class MultiAudioCallActivity extends BaseCallActivity {
    @Override
    protected RongCallCommon.CallMediaType getCallMediaType() {
        return RongCallCommon.CallMediaType.AUDIO;
    }
}
