/*
 * Drives a MediaCodec encoder through a small state machine and hands its output to two consumers:
 * a muxer held weakly and a RecordSink. A subclass creates and configures the codec between
 * prepare and reset, which leaves it ready; start moves it to started, and stop or releaseCodec
 * end it. Each drainEncoder2 call first feeds one input buffer through queueInput, then pulls the
 * available output, adding a muxer track and sending onPrepared on the first format change or
 * frame. Sink timestamps are taken relative to the static LiveUtils.firstPtsUs, which several
 * methods read and write, so encoders share that base; muxer timestamps leave out time spent
 * paused.
 */
package live.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import live.Constant;
import live.DYLiveCore;
import live.DYMediaRecorderInterfaceOnInfoListener;
import live.EncoderControl;
import live.RecordSink;
import live.media.LiveUtils;
import live.vod.MuxerCallback;
import live.vod.MuxerInterface;

@SuppressLint("NewApi")
public class BaseEncoder implements MuxerInterface, EncoderControl {
    /**
     * Lifecycle: prepare, a subclass configure and reset give READY; startEncoder gives STARTED;
     * stopEncoder gives STOPPED; releaseCodec returns to IDLE from any state. Input and drain act
     * only in STARTED.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;
    protected static final boolean DEBUG = DYLiveCore.debugEnabled;
    private String tag = "ZC_EncoderCoreBase";
    protected MediaCodec encoder;
    /**
     * Reused for every dequeueOutputBuffer call. It is created by prepare, so drainEncoder2 needs
     * prepare to have run.
     */
    protected MediaCodec.BufferInfo bufferInfo;
    protected int state = STATE_IDLE;
    protected Surface inputSurface;
    protected WeakReference<MuxerCallback> muxerRef;
    /**
     * Track the muxer assigned to this encoder's output, used for every writeSampleData call.
     */
    protected int trackIndex;
    /**
     * Set once onPrepared has been handled, so the sink hears it at most once until releaseCodec
     * or reset clears it.
     */
    protected boolean sentPrepared;
    /**
     * Counts output buffers taken from the codec since reset. The value 1 triggers track setup,
     * and the count drives the start-frame rule in pushEncodeData.
     */
    protected long frameCount;
    protected boolean isVideo;
    public DYMediaRecorderInterfaceOnInfoListener infoListener;
    private ByteBuffer[] inputBuffers;
    private RecordSink encoderListener;
    private ByteBuffer[] outputBuffers;
    /**
     * Reused copy target for sink output, grown only when a larger sample arrives, so the next
     * sample overwrites what the sink was given.
     */
    private byte[] outBuffer;
    /**
     * Set once end of input has been signalled on a surface encoder; later drains then return -2
     * at once.
     */
    private boolean endOfStream;
    final int TIMEOUT_US = 10000;
    /**
     * Microsecond time when pausing began, or -1 when not paused. computePresentationTimeUs folds
     * it into pausedDuration.
     */
    private long pauseStartTime = -1;
    private long pausedDuration = 0;
    /**
     * Last timestamp written to the muxer, used as a floor so muxer timestamps never go backwards.
     */
    private long lastPresentationTime = 0;
    protected boolean enabled = true;

    public BaseEncoder() {
        this.sentPrepared = false;
        this.tag = ("ZC_B_" + getClass().getSimpleName());
        if (DEBUG) {
            Log.e(this.tag, "[EncoderCoreBase] init");
        }
        this.state = STATE_IDLE;
    }

    /**
     * When the state is not idle, releases the codec left from an earlier setup so a subclass can
     * create a new one. Always returns true.
     */
    protected boolean prepare() {
        if (this.state != STATE_IDLE) {
            releaseCodec();
        }
        this.bufferInfo = new MediaCodec.BufferInfo();
        return true;
    }

    /**
     * Clears per-run flags and marks the codec ready. The input and output buffer arrays are
     * fetched again when next used.
     */
    protected boolean reset() {
        this.sentPrepared = false;
        this.endOfStream = false;
        this.inputBuffers = null;
        this.outputBuffers = null;
        this.frameCount = 0;
        this.state = STATE_READY;
        LiveUtils.firstPtsUs = -1;
        return true;
    }

    @Override
    public boolean start() {
        return startEncoder();
    }

    protected boolean startEncoder() {
        if (DEBUG) {
            Log.e(this.tag, "[start] mState:" + this.state);
        }

        // Starting is allowed only from ready (1), since a stopped codec loses its
        // configuration.
        if (this.state == STATE_READY && this.encoder != null) {

            // Only the first encoder to start sets the shared base time; an encoder starting later
            // keeps it, so both count from the same point.
            if (LiveUtils.firstPtsUs < 0) LiveUtils.firstPtsUs = System.nanoTime() / 1000L;
            if (DEBUG) Log.e(this.tag, "[start].." );

            this.encoder.start();
            this.state = STATE_STARTED;
            return true;
        }
        return false;
    }

    @Override
    public boolean stop() {
        return stopEncoder();
    }

    /**
     * Stops only a started codec. An exception from stop is swallowed and the state still becomes
     * STOPPED. The shared time base and frame count are cleared even when nothing was stopped,
     * which also affects any other encoder using LiveUtils.firstPtsUs.
     */
    public boolean stopEncoder() {
        if (DEBUG) Log.e(this.tag, "[stop] mState:" + this.state);
        boolean success = false;
        if (this.state == STATE_STARTED && this.encoder != null) {
            try {
                this.encoder.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.state = STATE_STOPPED;
            success = true;
        }
        LiveUtils.firstPtsUs = -1;
        this.frameCount = 0;
        if (DEBUG) {
            Log.e(this.tag, "[stop]  end");
        }
        return success;
    }

    /**
     * Discards pending codec buffers while started. The state stays STARTED, and an exception from
     * flush is logged but still reported as success.
     */
    public boolean flush() {
        if (DEBUG) {
            Log.e(this.tag, "[flush] mState:" + this.state);
        }
        boolean success = false;
        if (this.state == STATE_STARTED && this.encoder != null) {
            try {
                this.encoder.flush();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            success = true;
        }
        if (DEBUG) {
            Log.e(this.tag, "[flush]  end");
        }
        return success;
    }

    public MediaFormat getOutputFormat() {
        if (this.encoder != null) {
            return this.encoder.getOutputFormat();
        }
        return null;
    }

    @Override
    public void release() {
        if (DEBUG) {
            Log.e(this.tag, "[release] mState:" + this.state);
        }
        releaseCodec();

        if (DEBUG) Log.e(this.tag, "[release] end");
    }

    /**
     * Stop and release are guarded separately, so a failing stop, for example on a codec that
     * never started, still lets release run before the reference is dropped.
     */
    protected void releaseCodec() {
        if (DEBUG) Log.e(this.tag, "[_release] mState:" + this.state);
        if (this.encoder != null) {
            try {
                this.encoder.stop();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                this.encoder.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.encoder = null;
        }
        this.sentPrepared = false;
        this.frameCount = 0;
        this.state = STATE_IDLE;
    }

    /**
     * Hook for subclasses to convert raw input before it is copied into the codec; the base
     * returns the input unchanged.
     */
    protected byte[] preprocess(byte[] input) {
        return input;
    }

    /**
     * Accepts input only in STARTED with a codec present. With a null buf, a buffer is taken from
     * the sink and its whole length is used.
     */
    public void queueInput(byte[] buf, int len) {
        if ((this.state == STATE_STARTED) && (this.encoder != null)) {
            if ((buf == null) && (this.encoderListener != null)) {
                buf = this.encoderListener.takeBuffer();
                if (buf != null) {
                    len = buf.length;
                }
            }
            if ((buf != null) && (len > 0)) {
                this.inputBuffers = this.encoder.getInputBuffers();
                // Waits up to 10 ms for a free input buffer. When none comes back the frame is
                // dropped, though the buffer is still returned to the sink.
                int inputBufferIndex = this.encoder.dequeueInputBuffer(10000L);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuf = this.inputBuffers[inputBufferIndex];
                    inputBuf.clear();

                    byte[] processed = preprocess(buf);
                    // Keeps the copy inside the codec buffer: a 1,382,400-byte frame sent into a
                    // 1,000,000-byte buffer copies only the first 1,000,000 bytes.
                    if (len > inputBuf.limit()) len = inputBuf.limit();
                    inputBuf.put(processed, 0, len);

                    // Stamps input with the current monotonic time in microseconds; the codec
                    // carries it to presentationTimeUs on the matching output.
                    this.encoder.queueInputBuffer(inputBufferIndex, 0, len, System.nanoTime() / 1000L, 0);
                }
            }
            if (this.encoderListener != null) {
                this.encoderListener.returnBuffer(buf);
            }
        }
    }

    /**
     * Marks prepared even when no sink is set, so a sink set later is not told.
     */
    private void sendOnPrepared() {
        if (DEBUG) {
            Log.e(this.tag, "[sendOnPrepared] mIsSendPrepared:" + this.sentPrepared + ",mEncoderCoreListener:" + this.encoderListener);
        }
        if ((this.encoderListener != null) && (!this.sentPrepared)) {
            this.encoderListener.onPrepared();
        }
        this.sentPrepared = true;
    }

    /**
     * Drains without extra input; any exception is logged and reported as -1.
     */
    @Override
    public int drainOutput(boolean isEnd) {
        int ret = -1;
        try {
            ret = drainEncoder2(isEnd, null, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns -1 when not started, when no output is waiting or on an unknown status. Returns -2
     * without a codec, after end of input was signalled, or on an end-of-stream buffer, and -3
     * right after signalling end of input. A value of 1 is overwritten by the next loop step, so a
     * normal pass that empties the codec ends at -1. Synchronized so drains from several threads
     * don't interleave buffer handling.
     */
    public synchronized int drainEncoder2(boolean endOfStream, byte[] data, int size) {
        int ret = -1;
        if (this.state != STATE_STARTED) {
            Log.d(this.tag, "retrun mState :" + this.state);
            return -1;
        }
        if (this.encoder == null) {
            Log.d(this.tag, "retrun mEncoder is null");
            return -2;
        }
        if (this.endOfStream) {
            if (DEBUG) {
                Log.d(this.tag, "mEndOfStream is true");
            }
            return -2;
        }
        // A surface encoder has no byte input, so end of input is signalled to the codec and the
        // method returns without draining.
        if ((endOfStream) && (this.inputSurface != null)) {
            if (DEBUG) {
                Log.d(this.tag, "sending EOS to encoder");
            }
            this.encoder.signalEndOfInputStream();
            this.endOfStream = true;
            return -3;
        }

        MuxerCallback muxer = null;
        if (this.muxerRef != null) {
            muxer = (MuxerCallback)this.muxerRef.get();
        }
        // Feeds the given bytes, or a sink buffer when data is null, before draining, so each call
        // pushes one input and collects whatever is ready.
        queueInput(data, size);
        this.outputBuffers = this.encoder.getOutputBuffers();
        while (this.state == STATE_STARTED) {
            int encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 10000L);
            if (DEBUG) {
                Log.d(this.tag, "dequeueOutputBuffer encoderStatus:" + encoderStatus);
            }
            // Status -1 means no output yet, -3 that the output buffer array changed and must be
            // fetched again, and -2 that the output format is now known. Other negatives are
            // unexpected, and values from 0 up index a filled buffer.
            if (encoderStatus != -1) {
                if (encoderStatus == -3) {
                    this.outputBuffers = this.encoder.getOutputBuffers();
                } else if (encoderStatus == -2) {
                    this.encoder.getOutputFormat();
                    if (DEBUG) {
                        Log.e(this.tag, "format getOutputFormat:" + this.encoder.getOutputFormat());
                    }
                    // On the format change the muxer gets its track and is started. A muxer
                    // already started by another encoder is left alone, and this encoder keeps its
                    // earlier trackIndex.
                    if ((muxer != null) && (!muxer.isStarted())) {
                        this.trackIndex = muxer.addTrack(this.encoder.getOutputFormat());
                        muxer.start();
                    }
                    sendOnPrepared();
                } else if (encoderStatus < 0) {
                    Log.w(this.tag, "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
                    ret = -1;
                    break;
                } else {
                    ByteBuffer encodedData = this.outputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                    }
                    // The first frame repeats track setup in case data arrives before any format
                    // change. A -1 track index leaves the muxer unstarted.
                    this.frameCount += 1L;
                    if (this.frameCount == 1L) {
                        if ((muxer != null) && (!muxer.isStarted())) {
                            int trackIndex = muxer.addTrack(this.encoder.getOutputFormat());
                            if (trackIndex != -1) {
                                this.trackIndex = trackIndex;
                                muxer.start();
                            }
                        }
                        sendOnPrepared();
                    }

                    // Flag passed to the sink: 2 for codec-config data (bit 0x2), 1 only when
                    // flags equal exactly the key-frame bit 1, otherwise 0. For example, flags 3
                    // gives 2 and flags 1 gives 1.
                    int enFlag = 0;
                    if ((this.bufferInfo.flags & 0x2) != 0) {
                        if (DEBUG) {
                            Log.d(this.tag, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        }
                        enFlag = 2;
                    }
                    // Empty buffers, such as a bare end-of-stream marker, skip both consumers but
                    // are still released below.
                    if (this.bufferInfo.size != 0) {
                        if ((enFlag == 0) && (this.bufferInfo.flags == 1)) {
                            enFlag = 1;
                        }

                        encodedData.position(this.bufferInfo.offset);
                        encodedData.limit(this.bufferInfo.offset + this.bufferInfo.size);
                        long timeus = this.bufferInfo.presentationTimeUs;
                        // The muxer gets samples only while not paused. The codec time is kept in
                        // timeus, and bufferInfo gets the pause-adjusted clock before writing.
                        if ((muxer != null) && (muxer.isStarted()) && (isEnabled()) ) {
                            this.bufferInfo.presentationTimeUs = computePresentationTimeUs();
                            muxer.writeSampleData(this.trackIndex, encodedData, this.bufferInfo);
                            lastPresentationTime = this.bufferInfo.presentationTimeUs;
                        }

                        if (this.encoderListener != null) {
                            if ((this.outBuffer == null) || (this.outBuffer.length < this.bufferInfo.size))
                            {
                                this.outBuffer = new byte[this.bufferInfo.size];
                            }
                            encodedData.get(this.outBuffer, 0, this.bufferInfo.size);

                            // A zero codec time falls back to the current time so the sink still
                            // gets a usable stamp.
                            if (timeus == 0L) {
                                timeus = System.nanoTime() / 1000L;
                            }
                            pushEncodeData(this.outBuffer, this.bufferInfo.size, timeus, enFlag);
                        }

                    }

                    this.encoder.releaseOutputBuffer(encoderStatus, false);
                    ret = 1;
                    // Without the end-of-stream bit (0x4) the loop asks for the next buffer. With
                    // it the drain stops, whether the end was requested or not.
                    if ((this.bufferInfo.flags & 0x4) == 0) continue;
                    ret = -2;
                    if (endOfStream) {
                        if (DEBUG) {
                            Log.d(this.tag, "end of stream reached");
                        }
                        break;
                    }
                    Log.w(this.tag, "reached end of stream unexpectedly");

                    break;
                }
            } else {
                ret = -1;
                if ((endOfStream) && (DEBUG)) {
                    Log.d(this.tag, "no output available, spinning to await EOS");
                }
                break;
            }
        }
        if (DEBUG) Log.d(this.tag, "drainEncoder(" + endOfStream + ") end");
        return ret;
    }

    /**
     * Turns the codec time in microseconds into milliseconds since the shared base and hands the
     * sample to the sink. It is only called when a sink is set.
     */
    private void pushEncodeData(byte[] en_buffer, int size, long timeus, int enFlag) {

        if (frameCount == 1 || enFlag == 2) {
            Log.d(this.tag, "[pushEncodeData]flag:" + enFlag + ",mBufferInfo.size:"+size+",timeus:" + timeus + ",mFramesNum:" + frameCount );
        }
        // Codec-config data never sets the base, so the first real frame becomes time zero.
        if (LiveUtils.firstPtsUs < 0 && enFlag != 2) LiveUtils.firstPtsUs = timeus;
        // Example: timeus 5,250,000 with base 5,000,000 gives 250,000 / 1000 = 250 ms. A sample
        // stamped before the base is clamped to 0 below.
        long newtimeus = (timeus - LiveUtils.firstPtsUs) / 1000L;
        if (DEBUG && isVideo) {
            Log.d(this.tag, "[pushEncodeData] sent newtimeus:"+newtimeus+",timeus:" + timeus + ",mFirstPts:" + LiveUtils.firstPtsUs + ",flag:"+enFlag+",3:" + (en_buffer[3] & 0x1F) + ",4:" + (en_buffer[4] & 0x1F));
        }
        if (newtimeus < 0) newtimeus = 0L;
        if (isVideo) {
            // For video, while LiveUtils.bufferSeconds is positive, frames 2 through
            // Constant.START_FRAME_LIMIT are sent with the fixed value -10000 instead of their
            // time. Frame 1 keeps its real time.
            if (LiveUtils.bufferSeconds > 0 && frameCount > 1 && frameCount <= Constant.START_FRAME_LIMIT) {
                newtimeus = -10000L;
            }
        }
        this.encoderListener.writeSample(en_buffer, size, newtimeus, enFlag);
    }

    @Override
    public void setSink(RecordSink encoderListener) {
        this.encoderListener = encoderListener;
    }

    public void setOnInfoListener(DYMediaRecorderInterfaceOnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Formats a millisecond duration as a clock time by setting a calendar to midnight today,
     * adding ms and printing the result. Under an hour it uses mm:ss, so 83,000 ms gives 01:23;
     * 3,600,000 ms or more adds hours.
     */
    public static String formatTime(long ms) {
        String format = ms / 1000L / 3600L == 0L ? "mm:ss" : "HH:mm:ss";
        Calendar cal = Calendar.getInstance();

        // Fields 11 to 14 are hour of day, minute, second and millisecond, so these calls zero the
        // time of day.
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        cal.setTimeInMillis(cal.getTimeInMillis() + ms);

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date tcal = cal.getTime();
        return sdf.format(tcal);
    }

    /**
     * Logs the bytes as space-separated hex in chunks; null or empty input returns null. A chunk
     * is logged after index 0 and after each multiple of 500, and the text after the last chunk is
     * returned. With 1,200 bytes that is bytes 1,001 to 1,199.
     */
    public String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if ((src == null) || (src.length <= 0)) {
            return null;
        }
        Log.e("ZC_", "[bytesToHexString] src.length:" + src.length + ",mFrameCount:" + this.frameCount);
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            stringBuilder.append(hv + " ");
            if (i % 500 == 0) {
                Log.e("ZC_", "" + stringBuilder.toString());
                stringBuilder = new StringBuilder("");
            }
        }
        Log.e("ZC_", "[bytesToHexString] end " + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Holds the muxer weakly, so drains skip it once it has been collected, and registers this
     * encoder with it.
     */
    @Override
    public void setCallback(MuxerCallback muxer) {
        this.muxerRef = new WeakReference(muxer);
        muxer.addEncoder(this);
    }

    /**
     * Clears the pause bookkeeping and re-enables muxer writes for the next recording.
     */
    private void resetTiming() {
        if ( DEBUG ) Log.e(this.tag, "resetValue" );
        this.lastPresentationTime = 0;
        this.pauseStartTime = -1L;
        this.pausedDuration = 0L;
        this.enabled = true;
    }

    // Current time minus the total paused time, never earlier than the last written sample.
    protected long computePresentationTimeUs() {
        // Example: paused at 10,000,000 µs, with the first sample after resuming at 13,000,000 µs,
        // gives pausedDuration 3,000,000 and a time of 10,000,000, so the gap is removed. Pause
        // time is folded in only when a sample is written.
        long time = System.nanoTime() / 1000L;
        long adjustedTime = 0L;
        if (this.pauseStartTime != -1L) {
            this.pausedDuration += time - this.pauseStartTime;
            this.pauseStartTime = -1L;
        }
        adjustedTime = time - this.pausedDuration;
        // Raises the result to the last written time, so an equal stamp is allowed but not an
        // earlier one.
        if (adjustedTime < this.lastPresentationTime) {
            adjustedTime += this.lastPresentationTime - adjustedTime;
        }
        return adjustedTime;
    }

    /**
     * Passing false pauses muxer writes and records when the pause began. Passing true only
     * re-enables writes; the pause is closed at the next computePresentationTimeUs call.
     */
    @Override
    public void setPaused(boolean enabled) {
        this.enabled = enabled;
        if ( !enabled ) {
            this.pauseStartTime = System.nanoTime() / 1000L;
        }
    }

    /**
     * Ends a recording: resets pause timing and stops the muxer if it is still reachable, logging
     * any stop failure. The codec itself is left as it is.
     */
    @Override
    public void finish() {
        resetTiming();

        MuxerCallback muxer = null;
        if (this.muxerRef == null) {
            muxer = null;
        } else {
            muxer = (MuxerCallback)this.muxerRef.get();
        }
        if (muxer != null) {
            try {
                muxer.stop();
            } catch (Exception e) {
                Log.e(this.tag, "failed stopping muxer", e);
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
