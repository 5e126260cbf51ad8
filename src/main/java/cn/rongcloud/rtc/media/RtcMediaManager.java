/*
 * Holds one shared instance that builds the peer connection factory, the local camera and audio
 * sources, tracks and media streams, and later tears them down. init stores the config, pushes
 * device settings, builds the audio constraints and then creates the factory together with an
 * audio recorder. The recorder's buffer callback can silence each captured buffer, scale it, pass
 * it to an audio-frame listener and then hand it to registered listeners. Camera selection, start,
 * stop and switch are posted to the engine work handler, and getVideoTrack must run before
 * getTinyVideoTrack and startCapture because it creates the ManualVideoCapture both rely on.
 * Custom streams are cached per stream key in three maps, which releaseMediaStream and release
 * empty. Resolution strings and stream ids recorded while tracks and streams are created feed the
 * JSON built by buildStreamsJson.
 */
package cn.rongcloud.rtc.media;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import cn.rongcloud.rtc.AudioProcessingParams;
import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.base.RCRTCAudioFrame;
import cn.rongcloud.rtc.base.RCRTCSyncCallBack;
import cn.rongcloud.rtc.settings.RtcConfig;
import cn.rongcloud.rtc.core.AudioSource;
import cn.rongcloud.rtc.core.AudioTrack;
import cn.rongcloud.rtc.core.Camera1Enumerator;
import cn.rongcloud.rtc.core.CameraEnumerator;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.core.DefaultVideoDecoderFactory;
import cn.rongcloud.rtc.core.DefaultVideoEncoderFactory;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.EngineCallbackSink;
import cn.rongcloud.rtc.core.ManualVideoCapture;
import cn.rongcloud.rtc.core.MediaConstraints;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.OnAudioBufferAvailableListener;
import cn.rongcloud.rtc.core.PeerConnectionFactory;
import cn.rongcloud.rtc.core.RongAudioRecord;
import cn.rongcloud.rtc.core.RongAudioTrack;
import cn.rongcloud.rtc.core.SenderVideoCapture;
import cn.rongcloud.rtc.core.SoftwareVideoDecoderFactory;
import cn.rongcloud.rtc.core.SoftwareVideoEncoderFactory;
import cn.rongcloud.rtc.core.SurfaceTextureHelper;
import cn.rongcloud.rtc.core.VideoDecoderFactory;
import cn.rongcloud.rtc.core.VideoEncoderFactory;
import cn.rongcloud.rtc.core.VideoSource;
import cn.rongcloud.rtc.core.VideoTrack;
import cn.rongcloud.rtc.core.audio.AudioDeviceModule;
import cn.rongcloud.rtc.core.audio.CustomAudioDeviceModule;
import cn.rongcloud.rtc.core.rongRTC.DevicesUtils;
import cn.rongcloud.rtc.engine.view.RongRTCVideoViewManager;
import cn.rongcloud.rtc.utils.AudioUtil;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import io.rong.common.RLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责媒体的初始化和创建、资源的管理释放.
 */

@Deprecated
public class RtcMediaManager {


    /**
     * Log tag passed to every RLog, FinLog and Log call in this class.
     */
    private static final String tag = "c";
    /**
     * Created eagerly when the class loads, so every getInstance caller shares the state set by
     * init until release or destroyFactory clears parts of it.
     */
    private static RtcMediaManager instance = new RtcMediaManager();
    /**
     * Set true only after createConnectionFactory finishes without an exception, and false when
     * any step of it throws; neither release nor destroyFactory resets it.
     */
    public boolean initialized = false;
    /**
     * Overwritten from rtcConfig.isTexture() when the factory is built; createCaptures only logs
     * it, while the camera enumerator reads rtcConfig directly.
     */
    public boolean textureCapture = true;

    private Context context;
    public RtcConfig rtcConfig;
    /**
     * Both hold width "X" height strings: tinyResolution is written by getTinyVideoTrack,
     * mainResolution by getVideoTrack and applyCaptureFormat, and they keep their initial value
     * until then.
     */
    private String tinyResolution = "";
    private String mainResolution = "";
    /**
     * Set by getMediaStream2 and getTinyMediaStream2 and used as the keys of the object built by
     * buildStreamsJson.
     */
    private String mainStreamId = "";
    private String tinyStreamId = "";

    /**
     * MediaStream 对象按照StreamKey 为key存贮.
     */
    private HashMap<String, MediaStream> customMediaStreams = new HashMap<>();

    /**
     * VideoTrack 对象按照StreamKey 为key存贮.
     */
    private HashMap<String, VideoTrack> customVideoTracks = new HashMap<>();
    /**
     * Keeps the source behind each custom track, keyed like the other two maps, so
     * releaseMediaStream and release can dispose it.
     */
    private HashMap<String, VideoSource> customVideoSources = new HashMap<>();

    /**
     * Guarded by lock. The audio callback loops over this list while holding the lock, so add and
     * remove calls from other threads wait until the loop ends, and a listener must not add or
     * remove listeners from inside its own callback.
     */
    private List<OnAudioBufferAvailableListener> audioBufferListeners = new ArrayList<>();
    private final Object lock = new Object();

    /**
     * Rebuilt from rtcConfig by createAudioConstraints; getAudioTrack uses it to create the audio
     * source and updateAudioOptions pushes it to an existing source.
     */
    private MediaConstraints audioConstraints;
    /**
     * Audio
     */
    private RongAudioRecord audioRecord;
    /**
     * Built in createConnectionFactory around audioRecord and released and nulled in release,
     * after which setSpeakerMute does nothing.
     */
    private AudioDeviceModule audioDeviceModule;
    public AudioSource audioSource;
    /**
     * Video
     */
    public ManualVideoCapture manualVideoCapture;
    public CameraVideoCapturer cameraCapturer;
    /**
     * Created by getVideoTrack with the shared EGL context of the video views and disposed in
     * release.
     */
    private SurfaceTextureHelper surfaceTextureHelper;
    public VideoSource videoSource;
    /**
     * The tiny source and track exist only once getTinyVideoTrack has run with a camera and
     * ManualVideoCapture in place.
     */
    private VideoSource tinyVideoSource;
    public VideoTrack localVideoTrack;
    private VideoTrack tinyVideoTrack;

    /**
     * Created lazily by getMediaStream2 and getTinyMediaStream2, disposed and nulled in release.
     */
    private MediaStream localMediaStream;
    private MediaStream tinyMediaStream;
    public AudioTrack localAudioTrack;

    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Assigned only when the class loads; release disposes it and sets it to null, so a second
     * release skips it.
     */
    private static EngineCallbackSink callbackSink = new EngineCallbackSink();

    /**
     * Refreshed from the engine on every fetchUserId call rather than read by other methods.
     */
    private String userId;
    /**
     * When true the audio callback replaces every captured buffer with silence and skips the
     * audio-frame callback; isCameraActive reports it and release resets it to false.
     */
    private boolean videoEnabled = false;
    /**
     * Set on the work thread after both capturers start and cleared after they stop, so it
     * reflects the last posted start or stop that has already run, not one still queued.
     */
    private boolean captureRunning = false;
    /**
     * Gain factor applied to every captured buffer in the audio callback, starting at 1; a new
     * value takes effect from the next buffer.
     */
    private float audioVolume = 1;

    public static RtcMediaManager getInstance() {
        return instance;
    }


    /**
     * rtcConfig must be set before applyConfig and createConnectionFactory because both read it. A
     * second call updates the config, device settings and constraints, but the factory check
     * returns early, so codec and audio module choices from the first call stay.
     */
    public synchronized void init(Context context, RtcConfig config) {
        RLog.d(tag, "init: ");
        this.context = context;
        this.rtcConfig = config;
        applyConfig();
        createConnectionFactory(context);
    }

    public void addAudioBufferListener(OnAudioBufferAvailableListener listener) {
        synchronized (lock) {
            audioBufferListeners.add(listener);
        }
    }

    public void removeAudioBufferListener(OnAudioBufferAvailableListener listener) {
        synchronized (lock) {
            audioBufferListeners.remove(listener);
        }
    }

    /**
     * Device settings are pushed first, then the audio constraints are rebuilt; both read
     * rtcConfig, which must not be null.
     */
    private void applyConfig() {
        applyDeviceSettings();
        createAudioConstraints();
    }


    /**
     * The early return keeps a single factory until destroyFactory nulls it. Any exception is
     * caught and logged and leaves initialized false, while objects assigned before the failure,
     * such as audioRecord, stay set.
     */
    private void createConnectionFactory(Context context) {
        try {
            FinLog.v(tag, "createRongRTCConnectionFactory");
            if (peerConnectionFactory != null) {
                FinLog.v(tag, "factory is not null!  " + peerConnectionFactory);
                return;
            }
            FinLog.d(tag, "rtcConfig - " + rtcConfig.toString());
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            options.disableNetworkMonitor = true;
            options.disableEncryption = true;

            // Process-wide initialization must happen before the factory is built; the field-trial
            // string uses the name/value/ pair format and switches on three trials, and the
            // internal tracer is enabled.
            PeerConnectionFactory.initialize(
                    PeerConnectionFactory.InitializationOptions.builder(context)
                            .setFieldTrials("WebRTC-TimestampOffsetAdvertised/Enabled/WebRTC-AbsSendAdvertised/Enabled/WebRTC-AudioLevelAdvertised/Enabled/")
                            .setEnableInternalTracer(true)
                            .createInitializationOptions());

                // The EGL context shared with the video views is used only in texture mode;
                // otherwise null is passed to the hardware codec factories.
                EglBase.Context videoContext = rtcConfig.isTexture() ? RongRTCVideoViewManager.getInstance().getBaseContext() : null;
            textureCapture = rtcConfig.isTexture();
            FinLog.d(tag, "videoConfig: isHardWareEncode " + rtcConfig.isHardwareEncode());
            // Software codec factories are chosen when hardware encoding or decoding is turned off
            // in the config; the hardware encoder factory also receives the high-profile flag.
            VideoEncoderFactory encoderFactory = !rtcConfig.isHardwareEncode()?new SoftwareVideoEncoderFactory():
                    new DefaultVideoEncoderFactory(videoContext, false, rtcConfig.isHighProfile());

            FinLog.v(tag, "videoConfig: isHardWareDecode " + rtcConfig.isHardwareDecode());
            VideoDecoderFactory decoderFactory = !rtcConfig.isHardwareDecode()?new SoftwareVideoDecoderFactory():
                    new DefaultVideoDecoderFactory(videoContext);

            // A new recorder is built for each factory. Its callback runs once per captured buffer
            // in a fixed order: silencing while videoEnabled is true, volume scaling, the optional
            // audio-frame callback that may replace the samples, and finally the registered
            // listeners, so listeners see the processed buffer.
            audioRecord = new RongAudioRecord();
            audioRecord.setOnAudioBufferAvailableListener(new OnAudioBufferAvailableListener() {
                // Only ever allocated, never written, so it stays zero-filled; it is reallocated
                // only when bufferSize changes, and putting it into the buffer silences it.
                byte[] cachedBytes;

                @Override
                public void onAudioBuffer(ByteBuffer audioBuffer, int bufferSize, int sampleRate, int channelCount, int audioFormat) {
                    if (videoEnabled) {
                        if ((cachedBytes == null || cachedBytes.length != bufferSize)) {
                            cachedBytes = new byte[bufferSize];
                        }
                        // clear resets the position to zero and the limit to capacity, so the
                        // zeros are written from the start; the buffer's capacity must be at least
                        // bufferSize or put throws.
                        audioBuffer.clear();
                        audioBuffer.put(cachedBytes);
                    }
                    // Volume is applied after silencing and before the frame callback, so the
                    // frame listener and the registered listeners both receive scaled samples.
                    AudioUtil.adjustVolumeAsShort(audioBuffer, audioVolume);
                    //音频数据回调
                    if (!videoEnabled
                            && RongRTCEngine.getInstance().getEngineSettings().isAudioFrameCallbackEnabled()
                            && LocalStreamManager.getInstance().getAudioDataListener() != null) {
                        // The frame callback runs only while videoEnabled is false, the engine
                        // setting is on and a data listener exists. The copy array is reused
                        // across buffers and reallocated only when the size changes, so a steady
                        // 1920-byte buffer reuses one array.
                        if (audioBufferCopy == null || audioBufferCopy.length != bufferSize) {
                            audioBufferCopy = new byte[bufferSize];
                        }
                        // rewind moves the position back to zero whatever earlier steps left it
                        // at, so get copies bufferSize bytes from the start of the buffer.
                        audioBuffer.rewind();
                        audioBuffer.get(audioBufferCopy, 0, audioBufferCopy.length);
                        // A single frame object is created on first use and refilled for every
                        // later buffer.
                        if (audioFrame == null) {
                            audioFrame = new RCRTCAudioFrame();
                        }
                        audioFrame.setBytes(audioBufferCopy);
                        audioFrame.setLength(audioBufferCopy.length);
                        audioFrame.setChannels(channelCount);
                        audioFrame.setSampleRate(sampleRate);
                        audioFrame.setAudioFormat(audioFormat);
                        byte[] bytes = null;

                        // The listener is fetched again because it may have been cleared since the
                        // check above. Returned bytes replace the samples only when their length
                        // equals the buffer's capacity, not bufferSize: with capacity 1920, a
                        // 1920-byte result is written from position zero, while a 1918-byte result
                        // is logged and the original samples are kept.
                        if (LocalStreamManager.getInstance().getAudioDataListener() != null) {
                            bytes = LocalStreamManager.getInstance().getAudioDataListener().onAudioFrame(audioFrame);
                        }
                        if (bytes != null) {
                            if (bytes.length == audioBuffer.capacity()) {
                                audioBuffer.clear();
                                audioBuffer.put(bytes);
                            } else {
                                FinLog.e(tag, "Error:The processed data is not the same length as the original data.");
                            }
                        }
                    }

                    // Listeners are called while the lock is held, in registration order, and
                    // receive the buffer with whatever position the earlier steps left.
                    synchronized (lock) {
                        for (OnAudioBufferAvailableListener bufferListener : audioBufferListeners) {
                            bufferListener.onAudioBuffer(audioBuffer, bufferSize, sampleRate, channelCount, audioFormat);
                        }
                    }

                }
            });

            FinLog.v(tag, "audioConfig: audioSource " + rtcConfig.getAudioSource() + " sampleRate " + rtcConfig.getAudioSampleRate() + " is stereo = " + rtcConfig.isAudioStereo());
            // Source, sample rate and stereo flag come from the config; the same stereo flag
            // drives both input and output, and the custom recorder built above becomes the
            // module's recording side.
            audioDeviceModule = CustomAudioDeviceModule
                    .builder(context)
                    .setAudioSource(rtcConfig.getAudioSource())
                    .setSampleRate(rtcConfig.getAudioSampleRate())
                    .setUseStereoInput(rtcConfig.isAudioStereo())
                    .setUseStereoOutput(rtcConfig.isAudioStereo())
                    .createAudioDeviceModule(audioRecord, new RongAudioTrack());

            // Create peer connection factory.
            peerConnectionFactory = PeerConnectionFactory.builder()
                    .setOptions(options)
                    .setVideoDecoderFactory(decoderFactory)
                    .setVideoEncoderFactory(encoderFactory)
                    .setAudioDeviceModule(audioDeviceModule)
                    .createPeerConnectionFactory();

            // Reached only when every earlier step in the try block succeeded.
            initialized = true;
            Log.d(tag, "createRongRTCConnectionFactory: end");
        } catch (Exception e) {
            initialized = false;
            FinLog.e(tag, e.getMessage());
        }
    }

    /**
     * Read by the audio callback on the capture thread without locking.
     */
    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    /**
     * onCameraOpened(-1) is reported when the preferred device name is "Unknown".
     * onCameraFacing(true) is reported for a named or front camera and false for another camera,
     * and it is also sent on the reuse path when RongRTCUtils.cameraId is -1.
     */
    public interface CameraCallback {
        void onCameraOpened(int cameraIndex);

        void onCameraFacing(boolean facing);
    }

    /**
     * Both are reused across audio callbacks and touched only inside the recorder callback.
     */
    private byte[] audioBufferCopy;
    private RCRTCAudioFrame audioFrame = null;

    /**
     * Runs on the work thread. When a capturer and ManualVideoCapture already exist it only
     * restarts capture; otherwise it selects a camera, builds the main and tiny tracks and starts
     * capture. Any exception, including selectCamera's "no camera" error, is caught and logged.
     */
    public void createCaptures(final CameraCallback callback) {
        RongRTCEngine.getInstance().getWorkHandler().myPost(new Runnable() {
            @Override
            public void run() {
                RLog.d(tag, "createCaptures: ");
                if (cameraCapturer != null && manualVideoCapture != null) {
                    startCapture();
                    if (callback != null && RongRTCUtils.cameraId == -1) {
                        callback.onCameraFacing(true);
                    }
                    return;
                }
                try {
                    FinLog.d(tag, "videoConfig: isCaptureToTextureAvailable :" + textureCapture
                            + " ,  isTexture :" + rtcConfig.isTexture());
                    // The texture flag is read from the config here, not from textureCapture.
                    Camera1Enumerator enumerator = new Camera1Enumerator(rtcConfig.isTexture());
                    selectCamera(enumerator, callback);
                    // selectCamera can return without a capturer, when the preferred name is
                    // "Unknown" or is not among the enumerated devices, so creation stops here.
                    if (cameraCapturer == null) {
                        FinLog.e(tag, "videoCapture is null");
                        return;
                    }
                    // The order matters: getVideoTrack creates ManualVideoCapture, which
                    // getTinyVideoTrack requires and startCapture uses; startCapture posts again,
                    // so capture begins after this runnable ends.
                    getVideoTrack();
                    getTinyVideoTrack();
                    startCapture();

                } catch (Exception e) {
                    FinLog.e(tag, e.getMessage());
                }
            }
        });
    }

    /**
     * Number of devices seen by the last selectCamera call; switchCamera does nothing below two.
     */
    private int cameraCount;

    /**
     * A preferred name from RongRTCUtils decides the path: "Unknown" reports -1 and creates
     * nothing, a matching device gets a capturer reported as front-facing, and a name not found
     * returns without a capturer or callback. Without a preferred name the first front camera that
     * creates wins, then the first other camera. For example, with devices "0" (back) and "1"
     * (front), "1" is opened and onCameraFacing(true) is sent.
     */
    private void selectCamera(CameraEnumerator enumerator, CameraCallback callback) {
        final String[] deviceNames = enumerator.getDeviceNames();
        cameraCount = deviceNames.length;
        FinLog.v(tag, "Looking for front facing cameras. numberOfCameras = " + cameraCount);

        String deviceName = RongRTCUtils.getDeviceName();
        if (!TextUtils.isEmpty(deviceName)) {
            if (deviceName.equals("Unknown")) {
                if (callback != null) {
                    callback.onCameraOpened(-1);
                }
                return;
            }
            for (String name : deviceNames) {
                if (name.equals(deviceName)) {
                    FinLog.v(tag, "Creating camera capturer. deviceName : " + deviceName);
                    cameraCapturer = enumerator.createCapturer(deviceName, null);
                    if (cameraCapturer != null) {
                        if (callback != null) callback.onCameraFacing(true);
                        return;
                    }
                }
            }
            // Returning here keeps a preferred name from falling back to other cameras or reaching
            // the throw below.
            return;
        } else {
            for (String name : deviceNames) {
                if (enumerator.isFrontFacing(name)) {
                    FinLog.v(tag, "Creating front facing camera capturer. deviceName : " + name);
                    cameraCapturer = enumerator.createCapturer(name, null);
                    if (cameraCapturer != null) {
                        if (callback != null) callback.onCameraFacing(true);
                        return;
                    }
                }
            }
            FinLog.v(tag, "Looking for other cameras.");
            for (String name : deviceNames) {
                if (!enumerator.isFrontFacing(name)) {
                    FinLog.v(tag, "Creating other camera capturer.");
                    cameraCapturer = enumerator.createCapturer(name, null);
                    if (cameraCapturer != null) {
                        if (callback != null) callback.onCameraFacing(false);
                        return;
                    }
                }
            }
        }
        // Reached only on the path without a preferred name, when no device yields a capturer;
        // createCaptures catches the exception.
        throw new RuntimeException("No camera found for this device!");
    }

    /**
     * Posted to the work thread; with fewer than two cameras or no capturer the request is dropped
     * and the handler is not called.
     */
    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler handler) {
        RongRTCEngine.getInstance().getWorkHandler().myPost(new Runnable() {
            @Override
            public void run() {
                if (cameraCount >= 2 && cameraCapturer != null) {
                    FinLog.v(tag, "Switch camera");
                    cameraCapturer.switchCamera(handler);
                }
            }
        });
    }

    /**
     * Posted to the work thread and skipped when no camera exists. Size and frame rate come from
     * LocalStreamManager and orientations from the config; captureRunning is set only when both
     * starts return without throwing.
     */
    public void startCapture() {
        RongRTCEngine.getInstance().getWorkHandler().myPost(new Runnable() {
            @Override
            public void run() {
                RLog.d(tag, "startCapture: ");
                if (cameraCapturer == null) return;
                try {
                    AVOutputStream av = LocalStreamManager.getInstance();
                    cameraCapturer.startCapture(av.getHeight(), av.getWidth(), av.getFps().getFps(), rtcConfig.getCameraOrientation(), rtcConfig.getFrameOrientation());
                    manualVideoCapture.startCapture();
                    captureRunning = true;
                } catch (Exception e) {
                    FinLog.e(tag, e.getMessage());
                }
            }
        });
    }

    public boolean isCaptureRunning() {
        return captureRunning;
    }

    /**
     * Each capturer is stopped only if present; captureRunning is cleared only when neither stop
     * throws.
     */
    public void stopCapture() {
        RongRTCEngine.getInstance().getWorkHandler().myPost(new Runnable() {
            @Override
            public void run() {
                RLog.d(tag, "stopCapture: ");
                try {
                    if (cameraCapturer != null) cameraCapturer.stopCapture();
                    if (manualVideoCapture != null) manualVideoCapture.stopCapture();
                    captureRunning = false;
                } catch (Exception e) {
                    FinLog.e(tag, e.getMessage());
                }
            }
        });
    }

    /**
     * Unlike start and stop, the focus and exposure helpers below call the capturer directly on
     * the caller's thread and return false when no camera exists.
     */
    public boolean supportsFocusArea() {
        if (cameraCapturer != null) {
            return cameraCapturer.isAreaFocusSupported();
        }
        return false;
    }

    public boolean supportsExposureArea() {
        if (cameraCapturer != null) {
            return cameraCapturer.isAreaExposureSupported();
        }
        return false;
    }

    public boolean setFocusPoint(float focusX, float focusY) {
        if (cameraCapturer != null) {
            return cameraCapturer.startFocusOn(focusX, focusY);
        }
        return false;
    }

    public boolean setExposurePoint(float exposureX, float exposureY) {
        if (cameraCapturer != null) {
            return cameraCapturer.startExposureOn(exposureX, exposureY);
        }
        return false;
    }

    /**
     * Returns null when no camera has been selected.
     */
    public Rect getCaptureFrameRect() {
        if (cameraCapturer != null) {
            return cameraCapturer.getAdaptedFrameSize();
        } else {
            return null;
        }
    }

    /**
     * Only changes the flag; the next audio callback starts or stops silencing the captured
     * buffers.
     */
    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    /**
     * A true argument stops capture and false starts it; both are posted to the work thread.
     */
    public void toggleCapture(boolean isActive) {
        if (isActive) {
            stopCapture();
        } else {
            startCapture();
        }
    }

    /**
     * Does nothing before the factory is built or after release.
     */
    public void setSpeakerMute(boolean mute) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerMute(mute);
        }
    }


    /**
     * Null before init and after destroyFactory.
     */
    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }

    /**
     * Builds a new constraints object on each call; an audio source that already exists keeps the
     * old values until updateAudioOptions pushes the new ones. Every key is added as mandatory, so
     * a second call does not add to earlier entries.
     */
    public void createAudioConstraints() {
        audioConstraints = new MediaConstraints();

        FinLog.v(tag, "audioConfig: highPassFilter: isOn = " + rtcConfig.isHighPassFilter());
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googHighpassFilter", String.valueOf(rtcConfig.isHighPassFilter())));

        FinLog.v(tag, "audioConfig: echo cancel: mode " + rtcConfig.getEchoCancelMode().name() + " filter " + rtcConfig.isEchoCancelFilter());
        // AEC_MODE1 turns on only googEchoCancellation and AEC_MODE2 only googDAEchoCancellation;
        // any other mode leaves both false, while the filter key follows its own flag.
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googEchoCancellation",
                        String.valueOf(rtcConfig.getEchoCancelMode() == AudioProcessingParams.AecMode.AEC_MODE1)));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googDAEchoCancellation",
                        String.valueOf(rtcConfig.getEchoCancelMode() == AudioProcessingParams.AecMode.AEC_MODE2)));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googEchoCancellation2",
                        String.valueOf(rtcConfig.isEchoCancelFilter())));

        FinLog.v(tag, "audioConfig: noise suppression: mode " + rtcConfig.getNoiseSuppressionMode().getValue() + " level " + rtcConfig.getNoiseSuppressionLevel().getValue());
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googTypingNoiseDetection", "false"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("residualEchoDetector", "false"));

        // MODE0 disables both suppressors, MODE1 enables only the second, MODE2 only the first and
        // MODE3 both; only MODE2 and MODE3 add the level, so for MODE2 at level 2 the entries are
        // true, false and "2".
        switch (rtcConfig.getNoiseSuppressionMode()) {
            case NS_MODE0:
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression2", "false"));
                break;
            case NS_MODE1:
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression2", "true"));
                break;
            case NS_MODE2:
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression2", "false"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppressionLevel", String.valueOf(rtcConfig.getNoiseSuppressionLevel().getValue())));
                break;
            case NS_MODE3:
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppression2", "true"));
                audioConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("googNoiseSuppressionLevel", String.valueOf(rtcConfig.getNoiseSuppressionLevel().getValue())));
                break;
        }


        FinLog.v(tag, "audioConfig: agc: isOn " + rtcConfig.isAutoGainControl());
        // The first gain control follows the config while the second is always false; the limiter
        // is always on and the target and compression gain come from the config.
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googAutoGainControl", String.valueOf(rtcConfig.isAutoGainControl())));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googAutoGainControl2", "false"));

        FinLog.v(tag, "audioConfig: agc config: targetDBOV " + rtcConfig.getAgcTargetDbov() + " compressionLevel " + rtcConfig.getAgcCompressionLevel());
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("txAgcLimiter", "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("txAgcTargetDbov", String.valueOf(rtcConfig.getAgcTargetDbov())));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("txAgcDigitaCompressionGain", String.valueOf(rtcConfig.getAgcCompressionLevel())));


        FinLog.v(tag, "audioConfig: agc config: MIC PreAmplifier isOn " + rtcConfig.isPreAmplifier() + " MIC level " + rtcConfig.getPreAmplifierLevel());
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("preAmplifier", String.valueOf(rtcConfig.isPreAmplifier())));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("fixedGainFactor", String.valueOf(rtcConfig.getPreAmplifierLevel())));

        // 设置NETEQ的缓存包数
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("jitterBufferMaxPackets", "200"));
        // 开启快速拉伸
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("jitterBufferFastAccelerate", "true"));
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("jitterBufferMinDelayMs", "true"));

        // The jitter buffer entries are constant and do not depend on rtcConfig.
        audioConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("jitterBufferEnableRtxHandling", "true"));

    }

    /* ------ 音频 ---- */
    public AudioTrack getAudioTrack() {
        // Created once, only when the factory exists and the user id is not empty; until then it
        // returns null. The source uses the current constraints and the track id is the user id
        // plus a fixed audio suffix.
        RLog.d(tag, "getAudioTrack: ");
        FinLog.v(tag, "Create audio track userid=" + fetchUserId() + "   " + "audioTrack=" + localAudioTrack);
        if (localAudioTrack == null && peerConnectionFactory != null && !TextUtils.isEmpty(fetchUserId())) {
            audioSource = peerConnectionFactory.createAudioSource(audioConstraints);
            localAudioTrack = peerConnectionFactory.createAudioTrack(fetchUserId() + "_RongCloudRTC_audio", audioSource);
            localAudioTrack.setEnabled(true);
        }
        return localAudioTrack;
    }

    public VideoTrack getVideoTrack() {
        RLog.d(tag, "getVideoTrack: ");
        // Created once, only when the factory, a camera and a user id exist. The camera is
        // initialized to deliver frames into ManualVideoCapture, which forwards them to the new
        // source. mainResolution records width then height, so a 640-wide, 480-high stream gives
        // "640X480", while adaptOutputFormat receives the height first.
        if (localVideoTrack == null && peerConnectionFactory != null && cameraCapturer != null && !TextUtils.isEmpty(fetchUserId())) {
                    surfaceTextureHelper = SurfaceTextureHelper.create(
                            "CaptureThread", RongRTCVideoViewManager.getInstance().getBaseContext());
                    videoSource = peerConnectionFactory.createVideoSource(cameraCapturer.isScreencast());
                    manualVideoCapture = new ManualVideoCapture(videoSource.getCapturerObserver());
                    cameraCapturer.initialize(surfaceTextureHelper, context, manualVideoCapture);
                    AVOutputStream av = LocalStreamManager.getInstance();
                    mainResolution = av.getWidth() + "X" + av.getHeight();
                    videoSource.adaptOutputFormat(av.getHeight(), av.getWidth(), av.getFps().getFps());

            localVideoTrack = peerConnectionFactory.createVideoTrack(fetchUserId() + "_RongCloudRTC_video", videoSource);
        }
        return localVideoTrack;
    }

    /* ------ 自定义VideoTrack ---- */
    public synchronized VideoTrack getCustomVideoTrack(AVOutputStream outputStream) {
        // Synchronized and cached per stream key. If the stream supplies no capturer the new
        // source is disposed and null is returned with nothing cached, so a later call tries
        // again. The source is limited only when both resolution and frame rate are set, and the
        // track id is the user id, the key and "_video", e.g. "u1_screen_video".
        RLog.d(tag, "getCustomVideoTrack: ");
        if (peerConnectionFactory == null) return null;

        VideoTrack customVideoTrack = customVideoTracks.get(outputStream.getStreamKey());
        if (customVideoTrack != null) {
            return customVideoTrack;
        }

            VideoSource videoSource = peerConnectionFactory.createVideoSource(false);
            final SenderVideoCapture senderVideoCapture = outputStream.getCapturer(videoSource.getCapturerObserver());
            if (senderVideoCapture == null) {
                FinLog.v(tag, "getCustomMediaStream() senderVideoCapture: " + senderVideoCapture);
                videoSource.dispose();
                return null;
            }

            senderVideoCapture.onCapturerStarted(true);

            if (outputStream.getResolution() != null && outputStream.getFps() != null) {
                videoSource.adaptOutputFormat(outputStream.getResolution().getWidth(), outputStream.getResolution().getHeight(), outputStream.getFps().getFps());
            }

            String videoTrackId = fetchUserId() + "_" + outputStream.getStreamKey() + "_video";
            VideoTrack videoTrack = peerConnectionFactory.createVideoTrack(videoTrackId, videoSource);

            customVideoSources.put(outputStream.getStreamKey(), videoSource);
            customVideoTracks.put(outputStream.getStreamKey(), videoTrack);

        FinLog.v(tag, "getCustomMediaStream() videoTrack: " + videoTrack);

        return videoTrack;
    }


    /* ------ 待创建MediaStream ---- */

    /**
     * 生成本地主流 MediaStream
     */
    public MediaStream getMediaStream2() {
        // Creates the main stream once, without tracks, using the user id plus a fixed suffix as
        // its id; returns null while no factory exists.
        FinLog.v(tag, "getMediaStream()");
        if (localMediaStream == null && this.peerConnectionFactory != null) {
            mainStreamId = fetchUserId() + "_RongCloudRTC";
            FinLog.v(tag, "getMediaStream() streamId: " + mainStreamId);
            localMediaStream = this.peerConnectionFactory.createLocalMediaStream(mainStreamId);
        }
        return localMediaStream;
    }

    /**
     * 生成小流 MediaStream
     */
    public MediaStream getTinyMediaStream2() {
        // The tiny stream is created only when getTinyVideoTrack yields a track, which it then
        // holds; otherwise null is returned and a later call tries again.
        if (tinyMediaStream == null && this.peerConnectionFactory != null) {
            VideoTrack tinyVideoTrack = getTinyVideoTrack();
            if (tinyVideoTrack != null) {
                tinyStreamId = fetchUserId() + "_RongCloudRTC_tiny";
                FinLog.v(tag, "getTinyMediaStream() tinyStreamId: " + tinyStreamId);
                tinyMediaStream = this.peerConnectionFactory.createLocalMediaStream(tinyStreamId);
                tinyMediaStream.addTrack(tinyVideoTrack);
            }
        }
        return tinyMediaStream;
    }

    /**
     * 自定义流尝试创建自定义MediaStream
     */
    public MediaStream getCustomMediaStream(AVOutputStream outputStream) {
        // Not synchronized, unlike getCustomVideoTrack. The new stream is cached even when no
        // video track could be added, so later calls return that trackless stream instead of
        // retrying; null is returned when nothing is cached and no factory exists.
        FinLog.v(tag, "getCustomMediaStream()");
        MediaStream mediaStream = customMediaStreams.get(outputStream.getStreamKey());
        if (mediaStream != null) {
            return mediaStream;
        }
        if (peerConnectionFactory != null) {
            String streamId = fetchUserId() + "_" + outputStream.getStreamKey();
            FinLog.v(tag, "getCustomMediaStream() streamId: " + streamId);
            mediaStream = peerConnectionFactory.createLocalMediaStream(streamId);
            VideoTrack customVideoTrack = getCustomVideoTrack(outputStream);
            if (customVideoTrack != null) {
                mediaStream.addTrack(customVideoTrack);
            }
            customMediaStreams.put(outputStream.getStreamKey(), mediaStream);
        }
        return mediaStream;
    }

    /**
     * 释放自定义流资源
     */
    public void releaseMediaStream(AVOutputStream outputStream) {
        RLog.d(tag, "releaseMediaStream: ");
        // The main stream's reserved key is ignored here, since release handles the main stream.
        if (outputStream == null || "RongCloudRTC".equals(outputStream.getStreamKey())) {
            return;
        }
        final String key = outputStream.getStreamKey();
            // The track entry is removed at once on the caller's thread, while the stream and
            // source are removed and disposed later on the work thread; without a work handler
            // only the track entry goes and the stream and source stay mapped.
            customVideoTracks.remove(key);
        if (RongRTCEngine.getInstance().getWorkHandler() != null) {
            RongRTCEngine.getInstance().getWorkHandler().myPost(new Runnable() {
                @Override
                public void run() {
                        MediaStream mediaStream = customMediaStreams.remove(key);
                        if (mediaStream != null) {
                            mediaStream.dispose();
                        }
                        VideoSource videoSource = customVideoSources.remove(key);
                        if (videoSource != null) {
                            videoSource.dispose();
                        }

                }
            });
        }
    }

    /**
     * Reads the engine's current user id on every call, so ids of tracks and streams created
     * earlier keep the value from that time.
     */
    private String fetchUserId() {
        userId = RongRTCEngine.getInstance().getUserId();
        return userId;
    }

    public synchronized VideoTrack getTinyVideoTrack() {
        RLog.d(tag, "getTinyVideoTrack: ");
        // Needs ManualVideoCapture and a camera, so it yields a track only after getVideoTrack.
        // The tiny source gets frames through ManualVideoCapture and is fixed to the computed size
        // at the main stream's frame rate; a 1280x720 stream gives "132X232".
        if (tinyVideoTrack == null && peerConnectionFactory != null && manualVideoCapture != null && cameraCapturer != null) {
            tinyVideoSource = peerConnectionFactory.createVideoSource(cameraCapturer.isScreencast());
            manualVideoCapture.setTinyCaptureObserver(tinyVideoSource.getCapturerObserver());
            int[] tmpCompute = computeTinyResolution();
            tinyResolution = tmpCompute[0] + "X" + tmpCompute[1];
            tinyVideoSource.adaptExactOutputFormat(
                    tmpCompute[0],
                    tmpCompute[1],
                    LocalStreamManager.getInstance().getFps().getFps());

            tinyVideoTrack = peerConnectionFactory.createVideoTrack(fetchUserId()
                            + "_RongCloudRTC_tiny_video",
                    tinyVideoSource);
        }
        return tinyVideoTrack;
    }

    /**
     * 设置音频播放模式
     */
    private void setAudioPlayMode(AudioProcessingParams.AudioScenario scenario) {
        // MUSIC selects the music play mode; any other scenario, including null, selects the
        // speech mode.
        if(scenario == AudioProcessingParams.AudioScenario.MUSIC){
            DevicesUtils.setPlayMode(DevicesUtils.AudioPlayMode.MUSIC);
        }else {
            DevicesUtils.setPlayMode(DevicesUtils.AudioPlayMode.SPEEK);
        }
    }

    /**
     * If either side is below 132 the size is returned unchanged, e.g. 120x160 stays 120x160.
     * Otherwise the short side becomes 132 and the long side is scaled by 132 divided by the short
     * side, floored and rounded down to a multiple of 4: for 1280x720 the scale is 0.1833, 1280
     * times that is 234.67, floored to 234 and rounded to 232. The first element is always 132
     * whichever side is shorter.
     */
    private int[] computeTinyResolution() {
        AVOutputStream outputStream = LocalStreamManager.getInstance();
        if (outputStream.getWidth() < 132 || outputStream.getHeight() < 132) {
            return new int[]{outputStream.getWidth(), outputStream.getHeight()};
        } else {
            int[] result = new int[2];
            double scale = RongRTCUtils.div(
                    132.0,
                    Math.min(outputStream.getWidth(), outputStream.getHeight()));

            int w2 = 132;
            // 长边按比例缩放并对齐到 4 的倍数
            int h2 = (int) Math.floor(scale * Math.max(outputStream.getWidth(), outputStream.getHeight())) >> 2 << 2;
            result[0] = w2;
            result[1] = h2;

            return result;
        }
    }



    /**
     * Sources and the surface helper are disposed inside one try block, so an exception there
     * skips the rest of that block. Streams, maps, video tracks, capturer references, the audio
     * module and the static sink follow. The factory stays alive until destroyFactory, and
     * initialized is left as it was.
     */
    public void release() {
        Log.d(tag, "release: ");
        try {
                for (VideoSource source : customVideoSources.values()) {
                    source.dispose();
                }
            if (this.videoSource != null) {
                this.videoSource.dispose();
                this.videoSource = null;
                RLog.v(tag, "close video source.");
            }
            if (this.tinyVideoSource != null) {
                this.tinyVideoSource.dispose();
                this.tinyVideoSource = null;
                RLog.v(tag, "close tiny video source.");
            }

            if (this.audioSource != null) {
                this.audioSource.dispose();
                this.audioSource = null;
                RLog.v(tag, "close audio source.");
            }

            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.localMediaStream != null) {
            this.localMediaStream.dispose();
        }
        if (this.tinyMediaStream != null) {
            this.tinyMediaStream.dispose();
        }
        // Each cached custom stream is disposed before the three maps are cleared below.
        if (customMediaStreams != null && customMediaStreams.size() > 0) {
            for (MediaStream stream : customMediaStreams.values()) {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }
        customVideoSources.clear();
        customVideoTracks.clear();
        customMediaStreams.clear();
        this.localMediaStream = null;

        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }
        this.localAudioTrack = null;

        this.tinyMediaStream = null;
        if (this.tinyVideoTrack != null) {
            this.tinyVideoTrack.dispose();
            this.tinyVideoTrack = null;
        }

        // Clearing these makes the next createCaptures go through camera selection again instead
        // of the restart path.
        cameraCapturer = null;
        manualVideoCapture = null;
        videoEnabled = false;
        if (audioDeviceModule != null) {
            audioDeviceModule.release();
            audioDeviceModule = null;
        }
        if (callbackSink != null) {
            callbackSink.dispose();
            callbackSink = null;
        }

    }

    /**
     * After this, a later init builds a new factory because the null check no longer returns
     * early.
     */
    public void destroyFactory() {
        RLog.d(tag, "unInit: ");
        if (peerConnectionFactory != null) {
            RLog.d(tag, "release factory " + peerConnectionFactory);
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        RLog.d(tag, "unInit: end");
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }

    /**
     * Maps the main stream id to its simulcast array and, when the tiny stream is enabled, the
     * tiny stream id to its own, e.g. {"u1_main":[{"simulcast":1,"resolution":"640X480"}]}; the
     * ids must have been set by the stream getters first.
     */
    public JSONObject buildStreamsJson() {
        JSONObject streams = new JSONObject();
        try {
            streams.put(mainStreamId, buildMainSimulcastArray());
            if (rtcConfig.isEnableTinyStream()) {
                streams.put(tinyStreamId, buildTinySimulcastArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return streams;
    }

    /**
     * Layer 2 describes the tiny stream; while local video is muted its resolution is reported as
     * "0X0".
     */
    public JSONArray buildTinySimulcastArray() {
        JSONObject simulcast1 = new JSONObject();
        JSONArray simulcasts = new JSONArray();
        try {
            simulcast1.put("simulcast", 2);
            simulcast1.put("resolution", LocalStreamManager.getInstance().isVideoMuted() ? "0X0" : tinyResolution);
            simulcasts.put(simulcast1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return simulcasts;
    }

    /**
     * Layer 1 describes the main stream, with the same "0X0" rule while local video is muted.
     */
    public JSONArray buildMainSimulcastArray() {
        JSONObject mainObject = new JSONObject();
        JSONArray simulcasts = new JSONArray();
        try {
            mainObject.put("simulcast", 1);
            mainObject.put("resolution", LocalStreamManager.getInstance().isVideoMuted() ? "0X0" : mainResolution);
            simulcasts.put(mainObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return simulcasts;
    }

    /**
     * Runs on the caller's thread, not the work handler.
     */
    public void changeCaptureFormat(int width, int height, int fps) {
            applyCaptureFormat(width, height, fps);
    }

    /**
     * Both tables are filled once by the static initializer when the class loads; one model name
     * maps to a frame-rate value.
     */
    private static final Map<String, Integer> cameraModelFps = new HashMap<>();
    private static final String[] specialDeviceModels;

    static {
        cameraModelFps.put("Nexus 5", 6);
        specialDeviceModels = new String[]{"BLA-AL00", "SM-C7100", "KDX3S100", "HD Z3", "COR-AL10", "COL-AL10", "M5", "Letv X500",
                "OPPO R7", "R7c", "HTC U-3w", "MX5", "DSJ-HECH1A1", "C350"};
    }

    /**
     * Does nothing but log without a camera. Otherwise mainResolution becomes width "X" height,
     * e.g. 1280, 720, 15 gives "1280X720", and the main source is adapted with the height passed
     * first.
     */
    private void applyCaptureFormat(int width, int height, int fps) {
         if (cameraCapturer == null) {
            FinLog.e(tag, "Failed to change capture format. Video:  Error : ");
            return;
        }
        FinLog.v(tag, "changeCaptureFormat: " + width + "x" + height + "@" + fps);
        mainResolution = width + "X" + height;
        videoSource.adaptOutputFormat(height, width, fps);
    }

    /**
     * Reports the videoEnabled flag, the same one that silences captured audio.
     */
    public boolean isCameraActive() {
        return videoEnabled;
    }

    /**
     * Copies the config into the static DevicesUtils settings; init runs this before the factory
     * is built.
     */
    private void applyDeviceSettings() {
        /* 声音播放模式设置 */
        setAudioPlayMode(rtcConfig.getAudioScenario());
        /* 设置是否使用高规格 */
        DevicesUtils.setHighProfile(rtcConfig.isHighProfile());
        /* 设置H264编码格式 */
        DevicesUtils.setEnCodeColor(rtcConfig.getEncodeColor());
        /* 设置H264解码格式 */
        DevicesUtils.setDeCodeColor(rtcConfig.getDecodeColor());
        /* 设置是H264编码码率模式 */
        DevicesUtils.setEnCodeBitRateMode(rtcConfig.getEncodeBitRateMode());
        /* 设置是否使用Texture捕获画面 */
        DevicesUtils.setTexture(rtcConfig.isTexture());
        /* 设置Audio采集模式 */
        DevicesUtils.setUseAudioRecoder(rtcConfig.isUseAudioRecorder());
        /* 设置Audio采集源 */
        DevicesUtils.setAudioSource(rtcConfig.getAudioSource());
        /* 设置Audio采样率 */
        DevicesUtils.setAudioSampleRate(rtcConfig.getAudioSampleRate());
        /* 设置是否立体声 */
        DevicesUtils.setAudioStereo(rtcConfig.isAudioStereo());

        DevicesUtils.setAudioBitRate(rtcConfig.getAudioBitRate());

        DevicesUtils.setCustomizedCameraParameter(rtcConfig.getCustomizedCameraParameter());
    }



    /**
     * getAudioTrack may create the track here. The track is disabled while the scenario is
     * applied, the constraints are rebuilt and pushed to the source, then enabled again; without a
     * track or source nothing is applied, not even the scenario or the callback.
     */
    private void updateAudioOptions(AudioProcessingParams.AudioScenario scenario, RCRTCSyncCallBack callBack) {
        MediaStreamTrack audioTrack = getAudioTrack();
        if (audioTrack != null && audioSource != null) {
            audioTrack.setEnabled(false);

            applyAudioScenario(scenario, callBack);

            FinLog.i(tag, "update audio constraints for config: " + rtcConfig.toString());
            audioSource.updateOptions(audioConstraints);

            audioTrack.setEnabled(true);
        } else {
            FinLog.w(tag, "update audio constraints for config failed");
        }
    }


    /**
     * The callback runs after the scenario setter and before the constraints are rebuilt, so any
     * config changes made by either are picked up in the new constraints.
     */
    private MediaConstraints applyAudioScenario(AudioProcessingParams.AudioScenario scenario, RCRTCSyncCallBack callBack) {
        if(scenario == AudioProcessingParams.AudioScenario.MUSIC){
            new AudioProcessingParams.AudioScenarioSetter().applyMusic();
        }else{
            new AudioProcessingParams.AudioScenarioSetter().applyDefault();
        }

        if (callBack != null) callBack.syncActions();

        Log.d(tag, rtcConfig.toString());

        createAudioConstraints();

        return audioConstraints;
    }

    /**
     * 切换场景并修改播放模式
     */
    public void changeAudioScenario(AudioManager audioManager, AudioProcessingParams.AudioScenario scenario, RCRTCSyncCallBack callBack) {
            // A null manager stops everything before any setting changes. The steps run in order:
            // audio options, play mode, recorder source, then the system audio mode.
            if (audioManager == null) {
                FinLog.e(tag, "changeAudioScenario failed ! audioManager is null");
                return;
            }
            // 重新设置AudioConstraints
            updateAudioOptions(scenario, callBack);
            // 切换播放模式.一般 按照场景切换即可
            DevicesUtils.setPlayMode(
                    scenario == AudioProcessingParams.AudioScenario.MUSIC?
                            DevicesUtils.AudioPlayMode.MUSIC: DevicesUtils.AudioPlayMode.SPEEK
            );

            // The new mode flips what DevicesUtils reports rather than following the scenario:
            // MODE_IN_COMMUNICATION becomes MODE_NORMAL, and any other mode becomes
            // MODE_IN_COMMUNICATION.
            int mode = DevicesUtils.getAudioMode() == AudioManager.MODE_IN_COMMUNICATION
                    ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION;

            // MUSIC switches the recorder to the default source, and every other scenario to the
            // numeric source given; nothing happens before a factory has created the recorder.
            if (audioRecord != null) {
                audioRecord.switchAudioSource(
                        scenario == AudioProcessingParams.AudioScenario.MUSIC ?
                                MediaRecorder.AudioSource.DEFAULT : 7
                );
            }
            audioManager.setMode(mode);
    }
    /**
     * Returns the width "X" height string recorded by getTinyVideoTrack; the main getter below
     * works the same way.
     */
    public String getTinyResolution() {
        return tinyResolution;
    }
    public String getMainResolution() {
        return mainResolution;
    }

    /**
     * The key is placed between two slashes after a fixed trial name, forming one name/value/
     * field-trial entry, so it must not contain a slash, which separates entries.
     */
    public void setUdpEncryptKey(String key) {
        PeerConnectionFactory.initializeFieldTrials("RongcloudUdpEncryptKey" + "/" + key + "/");
    }

}
