package cn.rongcloud.rtc.decoder;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * A file decoder whose decoded video frames go to one FrameListener.
 */
public abstract class Decoder extends BaseDecoder {

    protected FrameListener frameListener;

    /**
     * Each call gives a new video decoder; the caller opens its source.
     */
    public static Decoder getInstance() {
        return new VideoDecoder();
    }

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void startDecoding() {
        start();
    }

    public void stopDecoding() {
        stop();
    }

    /**
     * Selects the first track whose MIME type contains "video/" and returns its index, or -1.
     */
    protected int selectTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.contains("video/")) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }
}
