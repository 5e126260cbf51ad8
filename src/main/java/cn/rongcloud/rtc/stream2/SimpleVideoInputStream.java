/*
 * A video input stream built with an empty media URI and a NORMAL resource state. Its reset
 * releases the attached view after the base reset and leaves the field pointing at it.
 */
package cn.rongcloud.rtc.stream2;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.stream.StreamState;

@Deprecated
public class SimpleVideoInputStream extends VideoInputStream {

    private StreamState state = StreamState.INIT;

    public SimpleVideoInputStream(String mediaId, RCRTCMediaType mediaType, String remoteURI, String tag) {
        super(mediaId, mediaType, "", remoteURI, tag, RCRTCResourceState.NORMAL);
    }

    @Override
    public void reset() {
        super.reset();
        if (videoView != null) {
            videoView.release();
        }
    }
}
