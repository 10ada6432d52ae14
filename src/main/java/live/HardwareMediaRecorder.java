/*
 * Records encoded video and captured audio into a file through a RecordEngine. The caller calls
 * configure, then prepare, draws video on getSurface and calls startVideoEncoder. The encoder's
 * sink then runs onPrepared, which prepares the engine and, on success, calls startCapture to
 * start audio capture and the engine. Encoded video reaches the engine through
 * HardwareRecorderSink and raw audio through HardwareFrameForwarder, both of which read this
 * object's package-visible fields.
 */
package live;

import android.util.Log;
import android.view.Surface;

import live.encoder.BaseVideoEncoder;

public class HardwareMediaRecorder {

    private static final String TAG = "ZC_JAVA_DYMediaHardRecorder";

    int audioFormat;
    int channelCount;
    int sampleRate;
    int height;
    int width;
    int bitrate;
    int frameRate;
    int audioBitrate;
    String outputPath;
    String outputName;
    RecordEngine engine;
    private int encodeProfile;
    /**
     * Copied from DYLiveCore.debugEnabled once, when the class initialises, so later changes to
     * that flag are not seen here.
     */
    static boolean debug = DYLiveCore.debugEnabled;


    //输入源
    private AudioCapturer audioRecorder;

    //编码器
    BaseVideoEncoder videoEncoder;

    InputDataInterface dataInterface;
    DYMediaRecorderInterfaceOnInfoListener infoListener;

    public HardwareMediaRecorder() {
        engine = new RecordEngine();
        audioRecorder = new AudioCapturer();
        audioRecorder.setCallback(new HardwareFrameForwarder(this));
        setVideoEncoder(new VideoEncoder());
    }


    public void setLogLevel(int level) {
        engine.setLogLevel(level);
    }

    /**
     * The new encoder also gets a fresh sink bound to this recorder; a null encoder gets no sink.
     */
    public void setVideoEncoder(BaseVideoEncoder encoder) {
        this.videoEncoder = encoder;
        attachSink();
    }

    private void attachSink() {
        if (videoEncoder == null) return;
        videoEncoder.setSink(new HardwareRecorderSink(this));
    }

    public void setDataInterface(InputDataInterface dataInterface) {
        this.dataInterface = dataInterface;
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener infoListener) {
        this.infoListener = infoListener;
        engine.setInfoListener(infoListener);
    }

    public void configure(String outputPath, String outputName,
                          int width, int height, int bitrate, int frameRate, int audioBitrate, int sampleRate, int channelCount, int audioFormat,int encodeProfile) {
        this.outputPath = outputPath;
        this.outputName = outputName;
        this.height = height;
        this.width = width;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.audioBitrate = audioBitrate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audioFormat = audioFormat;
        this.encodeProfile=encodeProfile;
    }

    /**
     * Returns 0 on success. If audio configuration fails it returns the negative capture code and
     * leaves the video encoder uninitialised; if the video encoder fails it returns -1.
     */
    public int prepare() {
        if (debug) Log.i(TAG, "[prepare] ");
        int res = 0;
        int audioRes;
        boolean videoBo;
        //初始化音频
        audioRes = audioRecorder.configure(sampleRate, channelCount, audioFormat);
        if (audioRes < 0) {
            Log.e(TAG, "[prepare] initAudioRecorder failed .res = " + audioRes);
            res = audioRes;
        } else {
            videoBo = videoEncoder.initVideoEncoder(width, height, bitrate, frameRate,encodeProfile);
            if (!videoBo) {
                Log.e(TAG, "[prepare] initVideoEncoder failed .bo = " + videoBo);
                res = -1;
            }
        }
        return res;
    }

    //创建surface
    public Surface getSurface() {
        return videoEncoder.getInputSurface();
    }

    /**
     * These status getters pass through the engine state of the same name.
     */
    public boolean isEngineIdle() {
        return engine.isIdle();
    }

    public boolean isEnginePrepared() {
        return engine.isPrepared();
    }

    public boolean isEngineRecording() {
        return engine.isRecording();
    }

    public boolean isEnginePaused() {
        return engine.isPaused();
    }

    public boolean isEngineStopped() {
        return engine.isStopped();
    }

    public int getStatus() {
        return engine.getStatus();
    }

    /**
     * Returns 0 whatever the encoder's start reports.
     */
    public int startVideoEncoder() {
        videoEncoder.start();
        return 0;
    }

    public boolean isSupported() {
        return true;
    }

    public int release() {
        stopRecording(false);
        videoEncoder.release();
        return engine.release();
    }

    public double getDuration() {
        return engine.getRecordingTime();
    }

    /**
     * Called by HardwareRecorderSink.onPrepared only after the engine has prepared successfully.
     */
    final int startCapture() {
        audioRecorder.startCapture();
        return engine.start();
    }

    /**
     * Stops video, then audio capture, then the engine; force becomes the engine's second stop
     * argument.
     */
    public int stopRecording(boolean force) {
        if (debug) Log.i(TAG, "[stop]");
        videoEncoder.stop();
        audioRecorder.stopCapture();
        return engine.stop(true, force);
    }
}
