/*
 * Decodes the first audio track of a media source into PCM byte arrays and hands them to a
 * PcmListener, with timestamps measured from the track's first sample. prepare() opens the
 * extractor and configures the codec. startFrom() posts the codec start to a HandlerThread, which
 * then spawns a worker thread that alternately feeds compressed samples and drains decoded output
 * while the state is 3. The int state goes 1 after construction, 2 after a successful prepare, 3
 * after start and 4 after stop; seekTo, startFrom and stop each check it. Seeks and end-of-stream
 * looping are applied inside the feed step through a pending-seek flag that the drain step also
 * reads.
 */
package cn.rongcloud.rtc.decoder;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.rongcloud.rtc.utils.FinLog;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioDecoder extends BaseDecoder{

    private MediaExtractor extractor;
    //解码器
    private MediaCodec codec;
    private MediaFormat format;
    private HandlerThread decodeThread;
    private Handler handler;
    /**
     * Written by stop() on the caller's thread and polled by the worker loop, which exits and
     * releases everything once it is no longer 3.
     */
    private volatile int state;
    /**
     * Controls end-of-stream looping in feedInput: -1 loops forever, 0 or 1 plays the track once,
     * and any N above 1 plays it N times in total, since each end of stream decrements it before
     * the check.
     */
    private int retryCount = 1;
    /**
     * Set by seekTo and cleared by feedInput after flushing; while it is set, drainOutput leaves
     * output buffers untouched so pre-seek PCM does not reach the listener.
     */
    private boolean seekPending;
    private long seekPositionUs;
    /**
     * Subtracted from every queued sample time and added to every seek target, so the positions
     * callers see start near 0.
     */
    private long startTimeUs;
    private PcmListener pcmListener;
    private ByteBuffer outputBuffer;
    private ByteBuffer inputBuffer;

    public AudioDecoder(){

        extractor = null;
        codec = null;
        format = null;
        decodeThread = new HandlerThread("AudioDecoder");
        state = 1;
    }

    /**
     * Starts the handler thread before anything else. Success requires an audio track and a
     * configured codec, and sets state to 2. On a missing track or an IOException, whatever was
     * opened is released, the thread is quit and false is returned, leaving state at 1 so start()
     * would throw.
     */
    @Override
    public boolean prepare(FileDescriptor fd, long offset, long length) {
        boolean result = true;
        decodeThread.start();
        handler=new Handler(decodeThread.getLooper());
        try{
            extractor=new MediaExtractor();
            extractor.setDataSource(fd, offset, length);
            int track =selectAudioTrack(extractor);
            if (track < 0) {
                FinLog.d("MediaAudioDecoder", "Audio track not found, index=" + track);
                result = false;
                //释放
                extractor.release();
                decodeThread.quit();
            }else{
                // The first sample time is kept so that timestamps and seeks are relative to it.
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // For example, a first sample at 23220 µs makes that sample's timestamp 0 and
                // every later one 23220 µs smaller.
                startTimeUs = extractor.getSampleTime();
                //获取音频格式
                format=extractor.getTrackFormat(track);
                //创建解码器
                String mime = format.getString(MediaFormat.KEY_MIME);
                codec=MediaCodec.createDecoderByType(mime);
                //配置解码器不显示，不显示所以surface为null
                codec.configure(format, null, null, 0);
                state = 2;
            }
        } catch (IOException e) {
            FinLog.d("MediaAudioDecoder", "Init failed: " + e.getMessage());
            result = false;
            //若有异常，分别释放
            if (extractor != null) extractor.release();
            if (codec != null) codec.release();
            decodeThread.quit();
        }
        return result;
    }


    //==================================各种属性===============================================//

    public int getChannelCount() {
        // After decoding starts, format may have been replaced by the decoder's output format, so
        // these values then describe the decoded PCM rather than the track. Both return -1 before
        // a successful prepare.
        return format == null ? -1 : format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public int getSampleRate() {
        return format == null ? -1 : format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public MediaFormat getFormat() {
        return format;
    }

    public int getPcmEncoding() {
        if (format == null) {
            return -1;
        }
        // When the format has no PCM encoding key, the default is AudioFormat.ENCODING_PCM_16BIT.
        int pcmEncoding = AudioFormat.ENCODING_PCM_16BIT;
        if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
            pcmEncoding = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
        }
        return pcmEncoding;
    }

    public long getDurationUs() {
        // Returns -1 before prepare and 0 when the current format carries no duration, which also
        // depends on whether a replacing output format includes one.
        if (format == null) {
            return -1;
        }
        return format.containsKey(MediaFormat.KEY_DURATION) ?
                format.getLong(MediaFormat.KEY_DURATION) : 0;
    }

    //=========================================================================================//

    public void seekTo(long positionUs) {
        // Only records the target; the worker applies it at the next input buffer. Example:
        // startTimeUs 23220 and positionUs 1000000 seek the extractor to 1023220, landing on the
        // closest sync sample.
        if (state != 3) {
            throw new IllegalStateException("seekTo() called on state " + state);
        }
        seekPositionUs = startTimeUs + positionUs;
        seekPending = true;
    }

    /**
     * Read and decremented by the worker at each end of stream, so it is meant to be set before
     * start.
     */
    public void setRetryCount(int retryCount){
        this.retryCount = retryCount;
    }

    //先 setDataSource,再调用 start

    @Override
    public void start() {
        startFrom(0);
    }

    public void startFrom(final long positionUs) {
        // Unlike seekTo, positionUs is passed to the extractor without adding startTimeUs. State
        // is set to 3 on the caller's thread after the runnable is posted.
        if (state != 2) {
            throw new IllegalStateException("start() called on uninitialized MediaAudioDecoder.");
        }
        handler.post(new Runnable() {
            public void run() {
                extractor.seekTo(positionUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                codec.start();
                startProcessingThread();
            }
        });
        state = 3;
    }


    @Override
    public void stop() {
        if (state != 3) {
            FinLog.e("MediaAudioDecoder", "stop() called on state " + state);
        }
        // In state 2 nothing was started, so resources are released here directly. In state 1 or 4
        // the call only logs and sets 4.
        if (state == 2) {
            codec.release();
            extractor.release();
            decodeThread.quit();
        }
        // When running, this only flips the state; the processing loop sees it, exits and releases
        // the codec and extractor on its own thread.
        state = 4;
    }

    public void setPcmListener(PcmListener pcmListener) {
        this.pcmListener = pcmListener;
    }

    //API >= 21 版本使用新的获取InputBuffer方法
    private ByteBuffer getInputBuffer(MediaCodec codec, int index) {
        // API 21 and above fetch one buffer by index; older versions index into the codec's buffer
        // array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        }
        return codec.getInputBuffers()[index];
    }

    private ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return codec.getOutputBuffers()[index];
    }


    //不断读取InputBuffer，将数据传给解码器，读取outputBuffer，输出解析后的PCM数据

    private void startProcessingThread() {
        new Thread("ProcessInputOutput") {
            public void run() {
                // Each pass blocks up to 10 ms for an input buffer and up to 10 ms for output.
                // Resources are released on this worker thread after the loop ends.
                while (state == 3) {
                    feedInputBuffer();
                    drainOutputBuffer();
                }
                releaseResources();
            }
        }.start();
    }


    //seek
    private void seekExtractor() {
        // The flush discards queued input and pending output from the old position. It also
        // returns every buffer to the codec, including the input index the current feedInput call
        // holds.
        codec.flush();
        extractor.seekTo(seekPositionUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }

    //拿到ByteBuffer，被拉取到的音频Track会将分割的帧写入其中
    private void feedInput(MediaCodec codec, int inputIndex) {
        // The seek runs here on the worker thread that drives the codec, not in seekTo on the
        // caller's thread.
        if (seekPending) {
            seekExtractor();
            seekPending = false;
        }
        try {
            // If fetching the buffer throws IllegalStateException, which the log message ties to a
            // flush, the index is dropped without queuing anything.
            inputBuffer = getInputBuffer(codec, inputIndex);
        } catch (IllegalStateException e) {
            //出现异常
            Log.e("MediaAudioDecoder", "MediaCodec.flush() may be called.");
            return;
        }
        inputBuffer.clear();
        int sampleSize = extractor.readSampleData(inputBuffer, 0);
        // End of stream. With retryCount 2: it becomes 1 and the track restarts; at the next end
        // it becomes 0 and end of stream is queued below.
        if (sampleSize < 0) {
            if (this.retryCount > 0) {
                this.retryCount--;
            }
            if (this.retryCount == -1 || this.retryCount > 0) {
                seekTo(0);
                // The recursive call sees seekPending, flushes, seeks to startTimeUs and reads
                // again into the same index.
                feedInput(codec, inputIndex);
                return;
            }
        }
        if (sampleSize >= 0) {
            // The sample time is read before advance() and made relative to the first sample.
            codec.queueInputBuffer(inputIndex, 0, inputBuffer.limit(), extractor.getSampleTime() - startTimeUs, extractor.getSampleFlags());
            extractor.advance();
            return;
        }
       //解码结束
        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }


    //将解码好的PCM数据调用往外传
    private void drainOutput(MediaCodec codec, int outputIndex, MediaCodec.BufferInfo bufferInfo) {
        if (seekPending) {
            return;
        }
        try {
            outputBuffer = getOutputBuffer(codec, outputIndex);
        } catch (IllegalStateException e) {
            //出现异常
            Log.e("MediaAudioDecoder", "MediaCodec.flush() may be called.");
            return;
        }
        // Copies just the valid region into a new array, so the listener can keep the data after
        // the buffer goes back to the codec. A zero-size non-final buffer still reaches onPcm as
        // an empty array.
        byte[] pcmData = new byte[bufferInfo.size];
        outputBuffer.position(bufferInfo.offset);
        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
        outputBuffer.get(pcmData);
        // On end of stream any remaining samples are passed on, the listener is told, and the
        // buffer is released.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            if (pcmListener != null) {
                if (pcmData.length > 0) {
                    pcmListener.onPcm(pcmData, bufferInfo.presentationTimeUs);
                }
                FinLog.e("MediaAudioDecoder", "T-onOutputBufferAvailable: onPcmEnd");
                pcmListener.onPcmEnd();
            }
            codec.releaseOutputBuffer(outputIndex, false);
            return;
        }
        if (pcmListener != null) {
            pcmListener.onPcm(pcmData, bufferInfo.presentationTimeUs);
        }
        codec.releaseOutputBuffer(outputIndex, false);
    }


    private void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        this.format = format;
    }

    //填充数据到输送缓冲区
    private boolean feedInputBuffer() {
        // The timeout is 10000 µs, that is 10 ms. A negative index means no input buffer was free
        // in time.
        int inputIndex = codec.dequeueInputBuffer(10000);
        if (inputIndex < 0) {
            return false;
        }
        feedInput(codec, inputIndex);
        return true;
    }

    //从解码器取出输出数据，返回是否取到有效输出
    private boolean drainOutputBuffer() {
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
        // The new format replaces the extractor's, so the getters report the decoder's actual
        // output.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            onOutputFormatChanged(codec, codec.getOutputFormat());
            return true;
        }
        // Other negative results, such as a timeout, return false and the loop simply tries again.
        if (index < 0) {
            return false;
        }
        drainOutput(codec, index, bufferInfo);
        return true;
    }

    private void releaseResources() {
        //关闭解码器
        codec.stop();
        codec.release();
        //释放extractor
        extractor.release();
        extractor = null;
        pcmListener = null;
        // Quitting the looper ends the HandlerThread. Clearing the listener stops any further
        // callbacks.
        handler.getLooper().quit();
        handler = null;
    }

    //筛选音频通道
    private int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        Log.i("MediaAudioDecoder", "selectAudioTrack: " + numTracks);
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Any MIME type containing "audio/" matches. Selecting only this track makes
            // readSampleData return its samples alone.
            if (mime.contains("audio/")) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }
}
