/*
 * Streams a media file as local video, decoding frames through the shared Decoder and PCM through
 * an AudioDecoder. Decoded PCM is queued in an AudioBufferStream, optionally played on an
 * AudioTrack, and pulled out when the media manager asks for audio buffers. Each read updates
 * lastPlayTimeNs, the clock that paces video frames in onFrame; when audio cannot be opened, a
 * timer thread advances that clock instead. sendState sets the order: construction makes it 1,
 * start moves it to 2, and stop moves it to 3 and tears everything down once.
 */
package cn.rongcloud.rtc.stream.impl;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Build;

import cn.rongcloud.rtc.RongRTCEngine;
import cn.rongcloud.rtc.api.callback.IRCRTCOnStreamSendListener;
import cn.rongcloud.rtc.api.stream.RCRTCFileVideoOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.core.OnAudioBufferAvailableListener;
import cn.rongcloud.rtc.decoder.AudioDecoder;
import cn.rongcloud.rtc.decoder.Decoder;
import cn.rongcloud.rtc.decoder.FrameListener;
import cn.rongcloud.rtc.decoder.PcmListener;
import cn.rongcloud.rtc.media.AVOutputStream;
import cn.rongcloud.rtc.media.RtcMediaManager;
import cn.rongcloud.rtc.utils.AudioBufferStream;
import cn.rongcloud.rtc.utils.AudioUtil;
import cn.rongcloud.rtc.utils.TimeCorrector;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FileVideoOutputStreamImpl extends VideoOutputStream
        implements RCRTCFileVideoOutputStream,
        OnAudioBufferAvailableListener,
        FrameListener,
        PcmListener
{

    private Decoder sendController;
    private AudioDecoder audioSender;
    private AudioTrack audioTrack;
    private boolean mixMode = false;
    private AudioBufferStream audioBufferStream;
    private IRCRTCOnStreamSendListener sendListener;
    private long lastPlayTimeNs;
    private String  streamId;
    private boolean playbackEnabled = true;

    // 0: not initialized, 1: ready, 2: sending, 3: stopped
    private volatile int sendState = 0;

    public FileVideoOutputStreamImpl(Context ctx,
                                        String streamId,
                                        boolean mixMode,
                                        boolean playbackEnable,
                                        String tag,
                                        AVOutputStream mediaStream) {
        super(tag, RCRTCMediaType.VIDEO,mediaStream);
        this.streamId = streamId;
        this.mixMode = mixMode;
        this.playbackEnabled = playbackEnable;
        // init sets up audio before the decoder and marks the stream ready even if audio failed to
        // open.
        init(ctx,mixMode,tag);
    }


    private void init(Context ctx,boolean mixMode,String tag) {
        this.mixMode = mixMode;
        setupAudio(ctx);
        setupDecoder(ctx);
        this.sendState = 1;

    }

    private void setupDecoder(Context ctx) {
        sendController = Decoder.getInstance();
        sendController.openSource(streamId,ctx);
        sendController.setFrameListener(this);
    }


    private void setupAudio(Context ctx) {
        AudioDecoder sender = new AudioDecoder();
        // On failure audioSender stays null. startSending then uses the timer-driven clock, and
        // onDecodeFinished is what ends the stream.
        if (!sender.openSource(streamId,ctx)) {
            notifyFailure();
            return;
        }

        AudioBufferStream audioBufferStream = new AudioBufferStream(
                sender.getSampleRate(),
                sender.getChannelCount(),
                sender.getPcmEncoding(),
                RongRTCEngine.getInstance().getManager().getAudioBufferSize(),
                RongRTCEngine.getInstance().getManager().isStereoAudio()?2:1,
                2
        );

        // Each read from the buffer reports a time, which becomes the clock that onFrame compares
        // video timestamps against.
        audioBufferStream.setOnAudioReadListener(new AudioBufferStream.OnAudioReadListener() {
            @Override
            public void onAudioRead(long lastTime) {
                lastPlayTimeNs = lastTime;
            }
        });

        RtcMediaManager.getInstance().addAudioBufferListener(this);
        sender.setPcmListener(this);
        this.audioSender = sender;
        this.audioBufferStream = audioBufferStream;
        this.audioTrack = AudioUtil.createAudioTrack(sender.getFormat(), 0);
    }



    @Override
    public void onFrame(
            byte[] data, int width, int height, int stride, long timestamp) {

        try {
            if (sendState != 3) {
                AVOutputStream avOutputStream = getOutputCore();
                if(avOutputStream == null){
                    return;
                }
                // Frames within 25 of the clock are sent at once, frames more than 25 behind are
                // dropped, and frames ahead are held. For example, timestamp 1100 against clock
                // 1000 gives 100, so the thread sleeps 100 ms (Thread.sleep counts milliseconds)
                // and then sends. 1000 against 1030 gives -30, so the frame is skipped.
                long timeUs = timestamp - lastPlayTimeNs;
                if (timeUs >= -25 && timeUs <= 25) {
                    avOutputStream.onNv21Frame(data, width, height, stride);
                } else  if (timeUs < -25) {
                    return;
                } else {
                    // the frame is ahead of the audio clock, wait before sending it
                    Thread.sleep(timeUs);
                    avOutputStream.onNv21Frame(
                            data, width, height, stride);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag. The interrupted frame is not sent.
            Thread.currentThread().interrupt();
        }
    }


    @Override
    public void onDecodeFinished() {
        // With audio present, onPcmEnd ends the stream instead, so the video decoder finishing
        // first does not cut the audio short.
        if(audioSender == null) {
            release();
        }
    }



    @Override
    public void onPcm(byte[] pcm, long pts) {
        if (audioBufferStream != null) {
            audioBufferStream.write(pcm);
        }
        if (audioTrack != null && playbackEnabled) {
            try {
                // API 21 and up writes without blocking so playback does not hold the decoder
                // callback; older versions use the blocking byte-array write. An
                // IllegalStateException from the track is ignored and the PCM is still queued for
                // sending.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    audioTrack.write(ByteBuffer.wrap(pcm), pcm.length,
                            AudioTrack.WRITE_NON_BLOCKING);
                } else {
                    audioTrack.write(pcm,0,pcm.length);
                }

            } catch (IllegalStateException e) {
            }
        }
    }


    @Override
    public void onPcmEnd() {
       release();
    }


    @Override
    public void onAudioBuffer(
            ByteBuffer audioBuffer,
            int sampleSize,
            int sampleRate,
            int sampleChannel,
            int sampleTime
    )
    {
        if(audioBufferStream == null){
            return;
        }
        // The frame count is sampleSize / (channels * 2); for example, 1920 with 2 channels asks
        // for 480. A null result leaves the outgoing buffer as it was.
        byte[] pcmSeg = audioBufferStream.read(sampleSize / (sampleChannel * 2));
        if(pcmSeg == null){
            return;
        }
        // In mixMode the outgoing buffer is cleared and overwritten with the file audio; otherwise
        // the file audio is mixed into it with AudioUtil.mixAsShort.
        if (mixMode) {
            ((Buffer) audioBuffer).clear();
            audioBuffer.put(pcmSeg);
        } else {
            AudioUtil.mixAsShort(pcmSeg,audioBuffer);
        }
    }

    @Override
    public void setOnSendListener(IRCRTCOnStreamSendListener listener) {
        sendListener = listener;
    }

    private void notifyFailure() {
        IRCRTCOnStreamSendListener listener = sendListener;
        if (listener != null) {
            listener.onFailed();
        }
    }



    @Override
    public synchronized void start(){
        super.start();
        startSending();
    }




    /**
     * Only a ready stream (state 1) can start. A second start, or a start after stop, reports
     * failure to the listener instead.
     */
    private void startSending() {
        if(sendState != 1){
            notifyFailure();
            return;
        }
        sendState = 2;
        if (sendController != null) {
            sendController.startDecoding();
        }
        if (audioSender != null) {
            audioSender.start();
        } else {
            // without audio, advance the playback clock on a fixed interval
            new Thread() {
                @Override
                public void run() {
                    // Loops until it is interrupted or stop moves the state away from 2. Each pass
                    // stores the time returned after waiting for the next interval of 10.
                    TimeCorrector tc = new TimeCorrector(10);
                    while (!Thread.interrupted() && sendState == 2) {
                        lastPlayTimeNs = tc.waitToNextInterval();
                    }
                }
            }.start();
        }
        IRCRTCOnStreamSendListener listener = sendListener;
        if (listener != null) {
            listener.onStart(this);
        }
    }

    @Override
    public void release() {
        stop();
    }

    /**
     * Always calls super.stop, then returns early if the stream was never initialized or is
     * already stopped. A second stop, or a release after onPcmEnd, does nothing more.
     */
    @Override
    public synchronized void stop() {
        super.stop();
        if(sendState == 3 || sendState==0){
            return;
        }
        // The state becomes 3 before teardown, so onFrame stops sending and the timer thread
        // leaves its loop.
        sendState = 3;
        IRCRTCOnStreamSendListener listener = sendListener;
        if (listener != null) {
            listener.onComplete(this);
        }
        RtcMediaManager.getInstance().removeAudioBufferListener(this);
        if (sendController != null) {
            sendController.stopDecoding();
            sendController=null;
        }
        if(audioSender != null) {
            audioSender.stop();
            audioSender=null;
        }
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.flush();
            audioTrack.release();
        }
        if (audioBufferStream != null) {
            audioBufferStream.release();
            audioBufferStream = null;
        }

    }
}
