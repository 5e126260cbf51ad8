/*
 * Decodes the video track of a source into raw YUV frames for the frame listener. prepare()
 * searches the device codec list for a decoder of the track's MIME type that offers a color format
 * from a preset list, writes that color format into the track format and configures the decoder
 * with no surface. start() runs decodeLoop on its own thread; the loop feeds samples, converts
 * each output buffer with convertFrame and passes it on with the current stride, slice height and
 * a millisecond timestamp. The stride and slice height start as the track's width and height and
 * follow later output format changes.
 */
package cn.rongcloud.rtc.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoDecoder extends Decoder{

    private static final  String TAG = "d";
    private MediaExtractor extractor;
    //解码器
    private MediaCodec codec;
    private MediaFormat format=null;
    private int width=0;
    private int height=0;
    /**
     * stride and sliceHeight give the Y plane size, stride*sliceHeight, that both frame converters
     * use to find where chroma begins.
     */
    private int stride =0;
    private int sliceHeight=0;
    private int colorFormat=0;
    /**
     * Created in the constructor and started by start(); it runs decodeLoop once, until the
     * decoder emits end of stream.
     */
    private Thread decodeThread;



    /**
     * Pairs the chosen codec name with the color format picked for it. prepare uses the name to
     * create the codec and the color format to configure it and to choose a conversion.
     */
    public class DecoderInfo {
        public String codecName;
        public int colorFormat;

            public DecoderInfo(String codecName, int colorFormat) {
                this.codecName = codecName;
                this.colorFormat = colorFormat;
            }
        }

    /**
     * Used only for membership: findDecoder walks the decoder's own color-format list and takes
     * the first entry that appears here.
     */
    private static final int[] supportedColorFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,//NV12
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, //I420 19
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,//NV12
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar, //NV12
            2141391876,
            2141391875,
            2141391874,
            2141391873
    };

    public VideoDecoder(){
        //step2: 初始化
        extractor = null;
        codec = null;
        format = null;

        //创建解析线程
        decodeThread = new Thread("DecodeTask") {
            @Override
            public void run() {
                decodeLoop();
            }
        };

    }
    @Override
    public boolean prepare(FileDescriptor fd, long offset, long length) {
        //step3: 初始化extractor、筛选Track

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(fd, offset, length);
            // The track index returned here is used directly to read that track's format.
            int track = selectTrack(extractor);
            this.format = extractor.getTrackFormat(track);

            DecoderInfo decoderInfo = findDecoder(this.format.getString(MediaFormat.KEY_MIME));
            if (decoderInfo == null){
                extractor.release();
                return false;
            }else{

                this.format.setInteger(MediaFormat.KEY_COLOR_FORMAT, decoderInfo.colorFormat);
                colorFormat = decoderInfo.colorFormat;
            }
            // With no output format change, a 640x480 track gives stride 640 and sliceHeight 480.
            this.width = this.format.getInteger(MediaFormat.KEY_WIDTH);
            this.stride = this.width;
            this.height = this.format.getInteger(MediaFormat.KEY_HEIGHT);
            this.sliceHeight = this.height;
            //创建解码器
            this.codec = MediaCodec.createByCodecName(decoderInfo.codecName);
            //配置解码器不显示，所以surface为null
            this.codec.configure(this.format, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
            //若有异常，分别释放
            if(this.codec !=null)
                this.codec.release();

            if (this.extractor !=null)
                this.extractor.release();
            return false;
        }

        // An IOException is caught here and yields false.
        return true;
    }

    private void decodeLoop() {
        MediaFormat oformat = null;
        ByteBuffer[] inputBuffers;
        ByteBuffer[] outputBuffers;
        codec.start(); //步骤一定不能省略
        while (true) {
            // A timeout of 0 makes input polling non-blocking, so the loop moves straight on to
            // checking output when no input buffer is free.
            int inputIndex = codec.dequeueInputBuffer(0);
            if (inputIndex >= 0) {
                // fill inputBuffers[inputBufferIndex] with valid data
                inputBuffers = codec.getInputBuffers();
                //拿到填充的ByteBuffer
                ByteBuffer inputBuffer = inputBuffers[inputIndex];
                if (inputBuffer != null){
                    //重置Buffer，准备写入
                    inputBuffer.clear();
                    //检索当前帧的数据并将其存储在指定的索引位置
                    int sampleSize = extractor.readSampleData(inputBuffer, 0);
                    if (sampleSize < 0) {
                        //通知解码器输入结束
                        codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);  //解码结束
                    }else {
                        codec.queueInputBuffer(inputIndex, 0, inputBuffer.limit(), extractor.getSampleTime(), extractor.getSampleFlags());
                        //移动到下一帧
                        extractor.advance();
                    }
                }
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputIndex = codec.dequeueOutputBuffer(info, 10000);  //等待时间10毫秒
            if (outputIndex>=0) {
                // The end-of-stream output buffer is neither converted nor delivered. The codec
                // and extractor are released and the loop ends, which finishes the decode thread.
                if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) !=0){
                    // 结束解码
                    codec.stop();
                    codec.release();
                    extractor.release();
                    break;
                }else {
                    outputBuffers = codec.getOutputBuffers();
                    ByteBuffer outputBuffer = outputBuffers[outputIndex];//API21 可以用codec.getOutputBuffer(outputIndex)
                    if (outputBuffer != null){
                        // The whole buffer up to its limit is copied. The timestamp is converted
                        // to milliseconds by integer division, so 33366 µs becomes 33.
                        byte[] outData = new byte[outputBuffer.limit()];
                        outputBuffer.get(outData);
                        if (frameListener != null) {
                            frameListener.onFrame(convertFrame(outData), stride, sliceHeight, 0, info.presentationTimeUs/1000);
                        }
                        codec.releaseOutputBuffer(outputIndex, true);
                    }

                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                oformat=codec.getOutputFormat();
                // Reads the decoder's actual row stride and plane height. Padding decoders can
                // report values larger than the track's width and height.
                int newSliceHeight = oformat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                int newStride = oformat.getInteger(MediaFormat.KEY_STRIDE);
                //只有取到非0值才更新
                if (newSliceHeight != 0){
                    sliceHeight = newSliceHeight;
                }
                if (newStride != 0){
                    stride = newStride;
                }
            }
        }
    }

    //针对硬编解码器
    private DecoderInfo findDecoder(String mimeType) {
        //获取设备中的编解码器个数
        int numCodecs = MediaCodecList.getCodecCount();
        //逐个取出 如果是解码器且格式对的上就结束
        for (int i = 0; i < numCodecs; i++){
            //根据索引获取编解码器的详细信息
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            // Null entries and encoders are skipped, so only decoders are considered, in
            // codec-list order.
            if (codecInfo == null || codecInfo.isEncoder()) {
                continue;
            }
            //能到这里就是解码器
            String name = null;
            //遍历解码器支持的格式
            for (String type: codecInfo.getSupportedTypes()){
                //只有和内容的mime一致，格式就能对的上
                if (type.equals(mimeType)) {
                    name = codecInfo.getName();
                    break;
                }
            }
            // If none of this decoder's color formats is in the preset list, the search moves on
            // to the next codec. When nothing matches, null is returned and prepare fails.
            if (null != name) {
                MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
                //获取硬编码支持的格式
                //支持的硬编码格式，匹配预置列表（找到最先匹配的）
                for (int colorformat :capabilities.colorFormats){
                    Log.i(TAG, "ColorFormat: " + Integer.toHexString(colorformat));
                }
                // 按照解码器支持格式的顺序，与预置列表进行匹配
                for (int colorformat: capabilities.colorFormats){
                    for (int supportedColorFormat: supportedColorFormats){
                        if (colorformat == supportedColorFormat){
                            return  new DecoderInfo(name, colorformat);
                        }
                    }
                }
            }
        }
        return null;
    }

    private byte[] convertFrame(byte[] input) {
        // Only the planar format goes through convertToI420; every other preset format is
        // semi-planar and gets its chroma byte pairs swapped.
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            return convertToI420(input);
        } else {
            return swapUvBytes(input);
        }
    }

    private byte[] swapUvBytes(byte[] inputBuffer) {
        // The output has the same size and layout as the decoder buffer, with a Y plane of
        // stride*sliceHeight bytes.
        byte[] middleBuffer = new byte[inputBuffer.length];
        System.arraycopy(inputBuffer, 0, middleBuffer, 0, sliceHeight * stride);
        //交换后的 offset算法
        for (int i = sliceHeight * stride; i + 1 < inputBuffer.length; i += 2) {
            middleBuffer[i] = inputBuffer[i + 1];
            middleBuffer[i + 1] = inputBuffer[i];
        }
        return middleBuffer;
    }

    public byte[] convertToI420(byte[] frame) {
        byte[] outFrame = new byte[frame.length];
        // For I420 the Y plane has stride*sliceHeight bytes, and the U and V planes have a quarter of
        // that each. For 640x480 without padding: 307200, 76800 and 76800.
        int yCount = stride * sliceHeight;

        ByteBuffer yBuffer = ByteBuffer.wrap(outFrame, 0, yCount);
        ByteBuffer uBuffer = ByteBuffer.wrap(outFrame, yCount, yCount / 4);
        ByteBuffer vBuffer = ByteBuffer.wrap(outFrame, yCount + yCount / 4, yCount / 4);
        yBuffer.put(frame, 0, yCount);

        // Copies U and V plane by plane in the same order as the input. Bytes beyond yCount + 2 *
        // (yCount / 4) in the output stay zero.
        for (int i = 0; i < yCount / 4; i++) {
            uBuffer.put(frame[yCount + i]);
            vBuffer.put(frame[i + yCount + yCount / 4]);
        }
        return outFrame;
    }

    @Override
    public void start() {
        decodeThread.start();
    }

    @Override
    public void stop() {

    }
}
