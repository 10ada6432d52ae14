/*
 * Decodes one video track from a MediaExtractor, crops and watermarks each raw YUV frame through
 * YUVCore, re-encodes it, and passes the encoder's output format and encoded samples to a
 * TrackSink. start must run first: it selects the track, starts the decoder and then the encoder,
 * and sizes the frame arrays. Each drain call feeds compressed samples into the decoder, moves
 * decoded frames into the encoder, and moves encoded buffers to the sink. The end-of-stream flags,
 * the shared bufferInfo and the YUV arrays carry state between these steps. If setup or a drain
 * step throws while semi-planar is in use, both codecs are rebuilt with planar YUV; a failure
 * under planar surfaces as TranscoderException.
 */
package live.transcoder.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

import live.DYLiveCore;
import live.transcoder.exception.TranscoderException;
import live.transcoder.yuv.YUVCore;

public class VideoTranscoder implements Transcoder {
    /**
     * Step results: NONE means nothing more can move now, RETRY means buffers or format changed
     * and the call should repeat at once, and PROGRESS means a buffer was moved.
     */
    private static final int RESULT_NONE = 0;
    private static final int RESULT_RETRY = 1;
    private static final int RESULT_PROGRESS = 2;
    private final MediaExtractor extractor;
    private final TrackSink sink;
    private final MediaFormat encoderFormat; //输出 mediaFormat
    private final int trackIndex;
    /**
     * Shared by drainDecoder and drainEncoder; each dequeue overwrites it, so a value is only
     * valid until the next dequeue.
     */
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Set only in drainEncoder, after a sample has gone to the sink.
     */
    private long lastPresentationTimeUs = 0;
    private boolean decoderStarted;//docoder编码器已经启动
    private boolean encoderStarted;//encoder编码器已经启动
    private MediaCodec decoder;
    private MediaCodec encoder;
    private MediaFormat inputFormat; //输入 mediaFormat
    private MediaFormat outputFormat; //编码器之后的 mediaFormat
    private CodecBuffers decoderBuffers;
    private CodecBuffers encoderBuffers;
    /**
     * inputEos is set when the extractor has no samples left, decoderEos and encoderEos when each
     * codec emits end of stream; drain clears all four before the planar fallback.
     */
    private boolean inputEos;
    private boolean decoderEos;
    private boolean encoderEos;
    private boolean encoderInputEos;//end of stream already queued to the encoder
    private static final String TAG = DYLiveCore.class.getSimpleName();
    private static boolean debug = DYLiveCore.debugEnabled;

    //YUV 格式
    private int decoderColorFormat = -1;
    /**
     * The YUV layout of the current attempt; the fallback paths compare it with planar so that
     * planar is tried at most once.
     */
    private int colorFormat = -1;
    /**
     * Both arrays hold a 4:2:0 frame of width*height*3/2 bytes and are reallocated by
     * initYuvConverter.
     */
    private byte[] srcYuv;//原始yuv数据
    private byte[] dstYuv;//新生成的覆盖过水印的yuv数据

    /**
     * Only stores references; no codec exists until start. The given format becomes the encoder
     * format, and configureCodecs writes a color format into it.
     */
    public VideoTranscoder(MediaExtractor extractor, TrackSink sink, MediaFormat outputFormat, int trackIndex) {
        this.extractor = extractor;
        this.sink = sink;
        this.encoderFormat = outputFormat;
        this.trackIndex = trackIndex;
    }

    @Override
    public void start() throws TranscoderException {
        // Semi-planar is tried first; configureCodecs switches to planar if any step throws.
        configureCodecs(CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
    }

    /**
     * The decoder is started before the encoder is created because the decoder's output color
     * format, when it reports one, becomes the encoder's input color format. Any exception rolls
     * back both codecs and retries once with planar; when the planar attempt fails too, it throws
     * TranscoderException.
     */
    private void configureCodecs(int colorFormat) throws TranscoderException {
        try {
            this.colorFormat = colorFormat;
            extractor.selectTrack(trackIndex);

            inputFormat = extractor.getTrackFormat(trackIndex);
            // 将视频的角度设为0，避免解码时的旋转。
            if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                // The rotation key is changed on the extractor's own track format object, and that
                // object is then given to the decoder.
                inputFormat.setInteger(MediaFormat.KEY_ROTATION, 0);
            }
            //android手机对视频进行处理（编码或解码）的时候是需要先指定视频中像素的格式（ COLOR），才能通过后续的处理
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            // An IOException becomes IllegalStateException and is caught by the outer handler,
            // which starts the planar fallback.
            try {
                decoder = MediaCodec.createDecoderByType(this.inputFormat.getString(MediaFormat.KEY_MIME));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            decoder.configure(this.inputFormat, null, null, 0);
            decoder.start();
            decoderStarted = true;
            decoderBuffers = new CodecBuffers(decoder);
            try {
                // Any exception while reading the decoder's output format resets the value to -1,
                // so the requested format is used below.
                if (decoder.getOutputFormat().containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                    decoderColorFormat = decoder.getOutputFormat().getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, decoderColorFormat);
                }
            } catch (Exception ignored) {
                decoderColorFormat = -1;
            }
            // If the decoder reported no color format, the encoder takes the requested one, and
            // both sides then assume the same layout.
            if (decoderColorFormat == -1) {
                decoderColorFormat = colorFormat;
                encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, decoderColorFormat);
            }
            //之后的视频数据将会编码
            try {
                encoder = MediaCodec.createEncoderByType(encoderFormat.getString(MediaFormat.KEY_MIME));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            encoderStarted = true;
            encoderBuffers = new CodecBuffers(encoder);
            // Source dimensions come from the track format here; a later decoder format change
            // rebuilds the converter from the decoder's own output format.
            initYuvConverter(inputFormat, encoderFormat);
        } catch (Exception excep) {
            // Planar is the last option, so the error is raised instead of recursing again.
            if (this.colorFormat == CodecCapabilities.COLOR_FormatYUV420Planar) {
                throw new TranscoderException("Codec does not support for the phone!");
            }
            releaseCodecs();
            configureCodecs(CodecCapabilities.COLOR_FormatYUV420Planar);
        }
    }

    /**
     * Maps a MediaCodec color constant to YUVCore's layout code: 2 for planar, 1 for semi-planar,
     * -1 otherwise. For example, COLOR_FormatYUV420PackedSemiPlanar gives 1.
     */
    private int mapColorFormat(int colorFormatHard) {
        if (debug) Log.e(TAG, "colorFormat=" + colorFormatHard);
        switch (colorFormatHard) {
            case CodecCapabilities.COLOR_FormatYUV420Planar:
            case CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                return 2;
            case CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Read again on every converter init, so a bitmap changed in between is used after the next
     * format change.
     */
    private Bitmap getWatermarkBitmap() {
        return DYLiveCore.getInstance().getFrameBitmap();
    }

    /**
     * Needs width and height in both formats. YUVCore holds its state statically, so any earlier
     * instance is released before a new one is built; initialization uses the code mapped from
     * decoderColorFormat, then sizes the frame arrays.
     */
    private void initYuvConverter(MediaFormat inputMediaFormat, MediaFormat outputMediaFormat) throws TranscoderException {
        int dstWidth;
        int dstHeight;
        int srcWidth;
        int srcHeight;
        if (!inputMediaFormat.containsKey(MediaFormat.KEY_WIDTH) ||
                !inputMediaFormat.containsKey(MediaFormat.KEY_HEIGHT) ||
                !outputMediaFormat.containsKey(MediaFormat.KEY_WIDTH) ||
                !outputMediaFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
            throw new TranscoderException("mediaFormat of input or output is exception!");
        }
        //输出的视频的大小
        dstWidth = outputMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        dstHeight = outputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        //原始的视频大小
        srcWidth = inputMediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        srcHeight = inputMediaFormat.getInteger(MediaFormat.KEY_HEIGHT);

        if (YUVCore.initialized) {
            YUVCore.release();
        }

        int colorFormat = mapColorFormat(decoderColorFormat);
        if (colorFormat == -1) {
            throw new TranscoderException("colorFormat does not support：" + colorFormat);
        }
        if (!YUVCore.initWatermark(
                srcWidth,
                srcHeight,
                dstWidth,
                dstHeight,
                getWatermarkBitmap(),
                sink.getMode(),
                colorFormat)) {
            throw new TranscoderException("initYUVCore exception!");
        }
        // Example: 1280x720 gives 1280*720*3/2 = 1382400 bytes; dstYuv uses the output size the
        // same way.
        srcYuv = new byte[srcWidth * srcHeight * 3 / 2];
        dstYuv = new byte[dstWidth * dstHeight * 3 / 2];
    }

    /**
     * Stops each codec only if it was started, then releases it and YUVCore.
     */
    @Override
    public void release() {
        if (decoder != null) {
            if (decoderStarted) decoder.stop();
            decoder.release();
            decoder = null;
        }
        if (encoder != null) {
            if (encoderStarted) encoder.stop();
            encoder.release();
            encoder = null;
        }
        YUVCore.release();
    }

    /**
     * Used only by the fallback paths. Stop errors are swallowed so that release still runs, and
     * the started flags are cleared so that release does not stop codecs that are gone. YUVCore is
     * left alone because initYuvConverter releases it on the next setup.
     */
    private void releaseCodecs() {
        MediaCodec[] codecs = {decoder, encoder};
        for (MediaCodec codec : codecs) {
            if (codec == null) continue;
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
        }
        decoder = null;
        encoder = null;
        decoderStarted = false;
        encoderStarted = false;
    }

    /**
     * Feeds the decoder until feedDecoder returns NONE, because of no free input buffer, a sample
     * from another track, or input already ended. It then drains the decoder until a result other
     * than RETRY, so at most one decoded frame per call. Last, it drains the encoder until NONE.
     * The return value tells whether any step moved data.
     */
    @Override
    public boolean drain() throws TranscoderException {
        boolean busy = false;
        while (true) {
            try {
                int status = feedDecoder(1000);
                if (status == RESULT_NONE) {
                    do {
                        status = drainDecoder(1000);
                        if (status != RESULT_NONE) {
                            busy = true;
                        }
                    } while (status == RESULT_RETRY);
                    while (drainEncoder(1000) != RESULT_NONE) {
                        busy = true;
                    }
                    return busy;
                }
            } catch (Exception excep) {
                if (this.colorFormat == CodecCapabilities.COLOR_FormatYUV420Planar) {
                    throw new TranscoderException(excep);
                }
                releaseCodecs();
                inputEos = false;
                decoderEos = false;
                encoderEos = false;
                encoderInputEos = false;
                configureCodecs(CodecCapabilities.COLOR_FormatYUV420Planar);
                return busy;
            }
            busy = true;
        }
    }

    @Override
    public boolean isEncoderDone() {
        return encoderEos;
    }

    @Override
    public long getLastPresentationTimeUs() {
        return lastPresentationTimeUs;
    }

    @Override
    public MediaFormat getOutputFormat() {
        return outputFormat;
    }

    /**
     * Queues at most one extractor sample per call and returns PROGRESS only when a real sample
     * was queued; queuing end of stream returns NONE.
     */
    private int feedDecoder(long timeoutUs) {
        boolean progressed = false;
        if (!inputEos) {
            //提供经过编码的数据给解码器
            int sampleTrackIndex = extractor.getSampleTrackIndex();
            // A sample from another track is left unread in the extractor and no decoder buffer is
            // taken.
            boolean isTrackFinished = sampleTrackIndex >= 0 && sampleTrackIndex != trackIndex;
            if (isTrackFinished) return RESULT_NONE;
            //为Decoder提供一个填充好数据的inputBuffer
            int index = decoder.dequeueInputBuffer(timeoutUs);
            // A negative index means no decoder input buffer freed within timeoutUs.
            if (index >= 0) {
                // A negative track index means the extractor is out of samples, so an empty buffer
                // flagged end of stream is queued.
                if (sampleTrackIndex < 0) {
                    inputEos = true;
                    if (debug) Log.e(TAG, "drainExtractor检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
                    decoder.queueInputBuffer(index, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    int sampleSize = extractor.readSampleData(decoderBuffers.getInputBuffer(index), 0);
                    boolean isKeyFrame = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
                    // The extractor's sync flag is passed on as the key-frame flag together with
                    // the sample time.
                    decoder.queueInputBuffer(index, 0, sampleSize, extractor.getSampleTime(), isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    extractor.advance();
                    progressed = true;
                }
            }
        }
        return progressed ? RESULT_PROGRESS : RESULT_NONE;
    }

    /**
     * Returns NONE when no output is ready or after decoder EOS, RETRY on a buffer or format
     * change, and PROGRESS after an output buffer (frame or EOS) is released.
     */
    private int drainDecoder(long timeoutUs) throws TranscoderException {
        if (decoderEos) return RESULT_NONE;
        int result = decoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
        switch (result) {
            case MediaCodec.INFO_TRY_AGAIN_LATER:
                return RESULT_NONE;

            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                decoderBuffers = new CodecBuffers(decoder);
                return RESULT_RETRY;

            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                // The converter is rebuilt with the decoder's new size and color format, and the
                // working frame arrays are reallocated.
                if (decoder.getOutputFormat().containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                    decoderColorFormat = decoder.getOutputFormat().getInteger(MediaFormat.KEY_COLOR_FORMAT);
                }
                // The new decoder size and color format take effect before the next frame is
                // copied into srcYuv.
                initYuvConverter(decoder.getOutputFormat(), encoderFormat);
                if (debug)
                    Log.e(TAG, "dencoder channge ---- " + decoder.getOutputFormat().toString());
                return RESULT_RETRY;
        }

        // bufferInfo is zeroed so the frame copy below is skipped for the EOS buffer, which is
        // still released below.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            decoderEos = true;
            if (debug) Log.e(TAG, "drainDecoder检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
            bufferInfo.set(0, 0, 0, bufferInfo.flags);
            // End of stream reaches the encoder here only if an input buffer is free right now.
            // Otherwise drainEncoder queues it on a later timeout.
            int inputBufIndex = encoder.dequeueInputBuffer(0);
            if (inputBufIndex >= 0) {
                encoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                encoderInputEos = true;
            }
        }

        // If no encoder input buffer frees within timeoutUs, the frame is released below without
        // reaching the encoder.
        if (bufferInfo.size > 0) {
            int inputBufIndex = encoder.dequeueInputBuffer(timeoutUs);
            if (inputBufIndex >= 0) {
                ByteBuffer outputBuffer = decoderBuffers.getOutputBuffer(result);
                outputBuffer.position(bufferInfo.offset);
                // A whole source frame, srcYuv.length bytes, is read from the data offset of the
                // decoder buffer.
                outputBuffer.get(srcYuv, 0, srcYuv.length);
                //裁剪和水印
                YUVCore.cropAndWatermark(srcYuv, dstYuv);
                //从编码器中索引inputBefferIndex中获取InputBuffer
                encoderBuffers.getInputBuffer(inputBufIndex).clear();
                // The converted frame takes the full dstYuv.length bytes of the encoder buffer
                // from position zero.
                encoderBuffers.getInputBuffer(inputBufIndex).put(dstYuv, 0, dstYuv.length);
                // The key-frame flag and timestamp come from the decoded frame's bufferInfo.
                boolean isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                encoder.queueInputBuffer(inputBufIndex, 0, dstYuv.length, bufferInfo.presentationTimeUs, isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            }
        }
        // Render is false because the decoder has no output surface.
        decoder.releaseOutputBuffer(result, false);
        return RESULT_PROGRESS;
    }

    /**
     * Moves one encoded buffer to the sink. A timeout after decoder end queues end of stream to the
     * encoder if that has not happened yet.
     */
    private int drainEncoder(long timeoutUs) throws TranscoderException {
        try {
            // After encoder EOS it returns NONE at once, which ends drain's encoder loop.
            if (encoderEos) return RESULT_NONE;
            int result = encoder.dequeueOutputBuffer(bufferInfo, timeoutUs);
            switch (result) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    // When the decoder has ended but the encoder has not yet had end of stream, a
                    // free input buffer is checked without waiting.
                    if (decoderEos && !encoderInputEos) {
                        int inputBufIndex = encoder.dequeueInputBuffer(0);
                        if (inputBufIndex >= 0) {
                            encoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            encoderInputEos = true;
                        }
                    }
                    return RESULT_NONE;

                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    encoderBuffers = new CodecBuffers(encoder);
                    return RESULT_RETRY;

                // Only one format change is accepted. It is stored and sent to the sink before any
                // sample, because samples are refused until outputFormat is set.
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    if (outputFormat != null) {
                        throw new RuntimeException("Video output format changed twice.");
                    }
                    outputFormat = encoder.getOutputFormat();
                    sink.onFormatChanged(TrackType.VIDEO, encoder.getOutputFormat());
                    if (debug)
                        Log.e(TAG, "encoder channge ---- " + encoder.getOutputFormat().toString());
                    return RESULT_RETRY;
            }
            if (outputFormat == null) {
                throw new RuntimeException("Could not determine actual output format.");
            }
            // The EOS buffer is zeroed and returned as NONE without release or handoff to the
            // sink.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                encoderEos = true;
                bufferInfo.set(0, 0, 0, bufferInfo.flags);
                if (debug) Log.e(TAG, "drainEncoder检测到MediaCodec.BUFFER_FLAG_END_OF_STREAM");
                return RESULT_NONE;
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                //codec配置数据。当它用在编码的时候，说明这个无输出buffer提供了基于内部数据 ready to decode的码流格式的信息。这块数据不能作为媒体数据来用
                encoder.releaseOutputBuffer(result, false);
                // RETRY makes drain call again at once, so codec config buffers never reach the
                // sink.
                return RESULT_RETRY;
            } else {
                // The sink gets the encoder buffer with bufferInfo's offset, size and timestamp;
                // the buffer is released right after.
                sink.onSample(TrackType.VIDEO, encoderBuffers.getOutputBuffer(result), bufferInfo);
                lastPresentationTimeUs = bufferInfo.presentationTimeUs;
            }
            //释放编码后的数据
            encoder.releaseOutputBuffer(result, false);
            return RESULT_PROGRESS;
        } catch (Exception e) {
            // All failures become TranscoderException, which drain's catch turns into the planar
            // fallback.
            throw new TranscoderException(e);
        }
    }

    /**
     * Current monotonic time in microseconds, never below lastPresentationTimeUs. Example: now
     * 5000 and last 7000 give a delta of 2000, so the result is 7000.
     */
    protected long nextTimestamp() {
        long result = System.nanoTime() / 1000;
        if (result < lastPresentationTimeUs) {
            long delta = lastPresentationTimeUs - result;
            result += delta;
        }
        return result;
    }
}
