// Stand-in for cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream of the RongCloud RTC SDK: the public view of the microphone stream.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;
import cn.rongcloud.rtc.base.RCRTCSyncCallBack;

public interface RCRTCMicOutputStream extends RCRTCAudioOutputStream {
    void adjustRecordingVolume(int volume);

    int getRecordingVolume();

    void setAudioConfig(RCRTCAudioStreamConfig config);

    void setMicrophoneDisable(boolean disable);

    boolean isMicrophoneDisable();

    void changeAudioScenario(RCRTCParamsType.AudioScenario scenario);

    void changeAudioScenario(RCRTCParamsType.AudioScenario scenario, RCRTCSyncCallBack callBack);
}
