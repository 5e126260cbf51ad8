/*
 * Represents one outgoing local stream: its media track, an optional local preview view, encode
 * settings (resolution, frame rate, bitrate range) and a path for feeding frames in. Callers get a
 * SenderVideoCapture from getCapturer, then push texture or NV21 frames through onTextureFrame and
 * onNv21Frame. Those methods wrap each frame as a VideoFrame and hand it to the capturer while
 * holding a shared lock. reset tears everything down and nulls the capturer under that same lock,
 * so frame pushes made after it return early. The two-argument constructor starts a HandlerThread
 * whose handler is given to texture buffers; the no-argument constructor creates no thread.
 */
package cn.rongcloud.rtc.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCVideoView;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCParamsType.RCRTCVideoFps;
import cn.rongcloud.rtc.base.RCRTCParamsType.RCRTCVideoResolution;
import cn.rongcloud.rtc.core.CapturerObserver;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.NV21Buffer;
import cn.rongcloud.rtc.core.OnAudioBufferAvailableListener;
import cn.rongcloud.rtc.core.RendererCommon;
import cn.rongcloud.rtc.core.SenderVideoCapture;
import cn.rongcloud.rtc.core.TextureBufferImpl;
import cn.rongcloud.rtc.core.VideoFrame;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.core.YuvConverter;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.stream.RtcStream;
import cn.rongcloud.rtc.utils.AudioBufferStream;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.concurrent.TimeUnit;

@Deprecated
public class AVOutputStream extends RtcStream {

    /**
     * Guards the capturer field between the frame-push methods and reset, so a frame is never
     * handed to a capturer that reset is stopping.
     */
    private final Object lock = new Object();
    public RCRTCVideoView videoView;
    private int priority = 5;
    private YuvConverter yuvConverter = new YuvConverter();
    private SenderVideoCapture capturer;

    private RCRTCVideoResolution resolution = RCRTCVideoResolution.RESOLUTION_360_640;
    private RCRTCVideoFps fps = RCRTCVideoFps.Fps_15;
    /**
     * A value of -1 means "not set": getMinBitRate2 and getMaxBitRate2 then derive the bitrate
     * from fps and resolution on first use and cache the result here.
     */
    private int minBitRate = -1;
    private int maxBitRate = -1;
    /**
     * Set true by reset and false by resume, which LocalStreamManager.init calls so the singleton
     * can be used again.
     */
    private Boolean stopped = false;
    private OnAudioBufferAvailableListener audioListener;
    private Handler handler;
    private AudioBufferStream audioStream;


    public AVOutputStream() {
    }

    public AVOutputStream(RCRTCMediaType type, String tag) {
        super(null, type);
        // Each tagged stream gets its own looper thread, named from the tag; reset quits this
        // looper and resume does not restart it.
        HandlerThread thread = new HandlerThread("Thread_" + tag);
        thread.start();
        handler = new Handler(thread.getLooper());
        setTag(tag);
    }

    public void setTrack2(MediaStreamTrack mediaStreamTrack) {
        if (mediaStreamTrack == null) {
            return;
        }
        // Only a different track instance triggers rebinding, so calling this repeatedly with the
        // current track leaves the preview alone.
        if (track == null || track != mediaStreamTrack) {
            FinLog.v("RongRTCAVOutputStream", "setTrack() " + videoView + "videoTrack: " + track + "  type: " + mediaStreamTrack.kind());
            track = mediaStreamTrack;

            // If no view is set yet, setVideoView binds the track later, so the order of setTrack2
            // and setVideoView does not matter.
            if (track instanceof VideoTrack && videoView != null) {
                RongRTCVideoViewManager.getInstance().renderLocalVideoView(
                        (VideoTrack) this.track,
                        videoView,
                        RongRTCEngine.getInstance().getCurrentUserId(),
                        "RongCloudRTC");
            }
        }
    }

    public void resume() {
        stopped = false;
    }

    public void setVideoView(RCRTCVideoView videoView) {
        FinLog.v("RongRTCAVOutputStream", "setRongRTCVideoView() mediaStreamTrack: " + track + " videoView: " + videoView);
        // Only the first view is kept; later calls are ignored until reset releases the view and
        // clears the field.
        if (this.videoView != null) {
            return;
        }
        this.videoView = videoView;
        if (track != null && (track instanceof VideoTrack)) {
            RongRTCVideoViewManager.getInstance()
                    .renderLocalVideoView((VideoTrack) track, this.videoView, RongRTCEngine.getInstance().getCurrentUserId(), "RongCloudRTC");
        }
    }

    @Override
    public void reset() {
        // stopped is raised before any teardown, and the base reset clears the URL, id and
        // resource state.
        stopped = true;
        super.reset();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        RtcMediaManager.getInstance().releaseMediaStream(this);
        if (audioListener != null) {
            RtcMediaManager.getInstance().removeAudioBufferListener(audioListener);
        }

        track = null;
        if (audioStream != null) {
            audioStream.release();
        }

        if (handler != null) {
            handler.getLooper().quit();
        }

        if (yuvConverter != null) {
            yuvConverter.release();
        }

        // Nulling the capturer under the lock makes an in-flight frame finish before
        // onCapturerStopped runs, and makes any later frame return at the null check.
        synchronized (lock) {
            if (capturer != null) {
                capturer.onCapturerStopped();
                capturer = null;
            }
        }
    }


    /**
     * The capturer is created lazily and then reused, so the observer passed on later calls is
     * ignored until reset clears the capturer.
     */
    public SenderVideoCapture getCapturer(CapturerObserver capturerObserver) {
        if (capturer == null) {
            capturer = new SenderVideoCapture(capturerObserver);
        }
        return capturer;
    }

    public void onTextureFrame(int width, int height, int texturesId, float[] matrix, int rotation, long timestamp) {
        synchronized (lock) {
            if (capturer == null) {
                return;
            }
            // The texture's transform matrix is converted to an android.graphics.Matrix; the
            // release callback does nothing, so the caller keeps ownership of the texture id.
            TextureBufferImpl buffer = new TextureBufferImpl(width, height,
                    VideoFrame.TextureBuffer.Type.OES, texturesId,
                    RendererCommon.convertMatrixToAndroidGraphicsMatrix(matrix),
                    handler,
                    yuvConverter, new Runnable() {
                @Override
                public void run() {

                }
            });
            VideoFrame videoFrame = new VideoFrame(buffer, rotation, timestamp);
            capturer.onFrameCaptured(videoFrame);
            // Releases this method's reference once the capturer has taken the frame.
            videoFrame.release();
        }

    }

    public void onNv21Frame(byte[] data, int width, int height, int rotation) {
        synchronized (lock) {
            if (capturer == null) {
                return;
            }

            NV21Buffer buffer = new NV21Buffer(data, width, height, new Runnable() {
                @Override
                public void run() {

                }
            });

            // NV21 frames are stamped with elapsed realtime at millisecond resolution, converted
            // to nanoseconds (for example 1500 ms becomes 1,500,000,000 ns); texture frames
            // instead use the caller's timestamp.
            long timeStamp = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
            VideoFrame videoFrame = new VideoFrame(buffer, rotation, timeStamp);
            capturer.onFrameCaptured(videoFrame);
            videoFrame.release();
        }
    }

    public RCRTCVideoResolution getResolution() {
        return resolution;
    }

    public void setResolution(RCRTCVideoResolution resolution) {
        this.resolution = resolution;
    }

    public int getWidth() {
        return resolution.getWidth();
    }

    public int getHeight() {
        return resolution.getHeight();
    }

    public String getStreamKey() {
        return getTag();
    }

    public VideoTrack getVideoTrack() {
        return (VideoTrack)track;
    }

    public RCRTCVideoFps getFps() {
        return fps;
    }

    public void setFps(RCRTCVideoFps fps) {
        this.fps = fps;
    }

    /**
     * Pass negative values to fall back to the derived defaults on the next getter call.
     */
    public void setBitRateRange(int minBitRate, int maxBitRate) {
        this.minBitRate = minBitRate;
        this.maxBitRate = maxBitRate;
    }

    public int getMinBitRate2() {
        if (minBitRate < 0) {
            // Derived value is truncated to int, for example a multiplier of 1.5 on a resolution
            // minimum of 200 gives 300. Once cached, later setFps or setResolution calls do not
            // change it.
            minBitRate = (int) (getFps().getMultiplier() * getResolution().getMinBitRate());
        }
        return minBitRate;
    }

    public int getMaxBitRate2() {
        if (maxBitRate < 0) {
            maxBitRate = (int) (getFps().getMultiplier() * getResolution().getMaxBitRate());
        }
        return maxBitRate;
    }
}
