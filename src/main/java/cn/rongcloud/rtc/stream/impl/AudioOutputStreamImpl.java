/*
 * Adapts a wrapped AVOutputStream to the audio output stream API. start and stop do nothing, reset
 * and release both end in reset on the wrapped stream, and the audio data listener goes to the
 * shared LocalStreamManager singleton instead of this object.
 */
package cn.rongcloud.rtc.stream.impl;

import cn.rongcloud.rtc.api.callback.IRCRTCAudioDataListener;
import cn.rongcloud.rtc.api.stream.RCRTCAudioOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.LocalStreamManager;

public class AudioOutputStreamImpl extends BaseAudioOutputStream
                                                    implements RCRTCAudioOutputStream
{
    private AVOutputStream mediaStream;

    public AudioOutputStreamImpl(String tag,
                                    RCRTCMediaType mediaType,
                                    AVOutputStream mediaStream){
        super(tag,mediaType,mediaStream);
        this.mediaStream = mediaStream;
    }

    @Override
    public void start() {
        //empty method
    }

    @Override
    public void stop() {
        //empty method
    }

    @Override
    public void setAudioDataListener(final IRCRTCAudioDataListener callback) {
        LocalStreamManager.getInstance().setAudioDataListener(callback);
    }

    @Override
    public void reset() {
        getOutputCore().reset();
    }

    @Override
    public AVOutputStream getOutputCore() {
        return mediaStream;
    }

    @Override
    public void release() {
        // Release resets the stream but keeps the field, so getOutputCore still returns the same
        // object afterwards.
        mediaStream.reset();
    }
}
