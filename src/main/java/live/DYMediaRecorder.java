/*
 * Ties an audio encoder, a replaceable video encoder and a RecordEngine into one recording
 * session. The constructor builds default encoders, and each encoder is given a sink object that
 * wraps this recorder. The info listener is pushed to the engine and to both encoders, and applied
 * again whenever an encoder is replaced. Calls follow the order setParameters, prepare, start
 * (startVideoEncoder and startCapture), stopRecording, then releaseRecorder.
 * LiveUtils.bufferSeconds is a static value shared by all recorders and is reset by construction
 * and release.
 */
package live;

import android.util.Log;
import android.view.Surface;

import live.encoder.VideoEncoder;
import live.media.LiveUtils;

public class DYMediaRecorder
{
    /**
     * Copied from DYLiveCore.debugEnabled when this class loads.
     */
    static boolean DEBUG = DYLiveCore.debugEnabled;
    private static final String TAG = "ZC_JAVA_DYMediaRecorder";
    String diskPath;
    String outputPath;
    int videoWidth;
    int videoHeight;
    int videoBitrate;
    int videoFrameRate;
    int videoAngle;
    int audioBitrate;
    int audioSampleRate;
    int audioChannels;
    private int audioFormat;
    private int videoType;
    private AudioEncoder audioEncoder;
    /**
     * Declared with the live.encoder type; the default assigned in the constructor is
     * live.VideoEncoder, which therefore must be assignable to it.
     */
    VideoEncoder videoEncoder;
    InputDataInterface inputData;
    /**
     * Created with the recorder and handed to the AudioEncoder in the constructor, so audio and
     * the engine share one engine object.
     */
    RecordEngine recordEngine = new RecordEngine();

    private DYMediaRecorderInterfaceOnInfoListener infoListener;

    /**
     * Forwards the value to the engine's log level, not its buffer length.
     */
    public void setEngineLogLevel(int num)
    {
        if (this.recordEngine != null) {
            this.recordEngine.setLogLevel(num);
        }
    }
    /**
     * Resets the shared buffer seconds before building the default encoders, so a new recorder
     * starts from 0.
     */
    public DYMediaRecorder(){
        LiveUtils.bufferSeconds=0;
        // Only the audio encoder receives the engine; both encoders get their sink and the current
        // listener through their setters.
        setAudioEncoder(new AudioEncoder(this.recordEngine));
        setVideoEncoder(new live.VideoEncoder());
    }
    /**
     * Public, so the default encoder can be replaced; each replacement gets a fresh sink and the
     * stored listener. Passing null skips both, after which prepare returns -1 and getSurface
     * returns null.
     */
    public void setVideoEncoder(VideoEncoder encoder) {
        this.videoEncoder = encoder;
        bindVideoEncoder();
        applyInfoListener(this.infoListener);
    }

    private void bindVideoEncoder() {
        if (this.videoEncoder != null) {
            // Video output goes to a RecorderSinkHardware and audio output to a
            // RecorderSinkSoftware, each built around this recorder.
            RecorderSinkHardware sink = new RecorderSinkHardware(this);
            this.videoEncoder.setSink(sink);
        }
    }

    private void setAudioEncoder(AudioEncoder encoder) {
        this.audioEncoder = encoder;
        bindAudioEncoder();
        applyInfoListener(this.infoListener);
    }

    private void bindAudioEncoder() {
        if (this.audioEncoder != null) {
            RecorderSinkSoftware sink = new RecorderSinkSoftware(this);
            this.audioEncoder.setSink(sink);
        }
    }
    public void setInputData(InputDataInterface inputData)
    {
        this.inputData = inputData;
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener listener)
    {
        // Stored so that encoders set later receive the same listener.
        this.infoListener = listener;
        if (this.recordEngine != null) {
            this.recordEngine.setInfoListener(listener);
        }
        applyInfoListener(listener);
    }
    private void applyInfoListener(DYMediaRecorderInterfaceOnInfoListener listener) {
        if (this.audioEncoder != null) {
            this.audioEncoder.setOnInfoListener(listener);
        }
        if (this.videoEncoder != null) {
            this.videoEncoder.setOnInfoListener(listener);
        }
    }

    /**
     * Only stores and logs the values; nothing reaches the encoders until prepare.
     */
    public void setParameters(String outPath, String diskPath, int videoWidth, int videoHeight, int videoBitrate, int videoframeRate, int videoAngle, int audioBitrate, int audioSampleRate, int audioChannels, int audioFormat, int videoType)
    {
        this.outputPath = outPath;
        this.diskPath = diskPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoBitrate = videoBitrate;
        this.videoFrameRate = videoframeRate;
        this.videoAngle = videoAngle;
        this.audioBitrate = audioBitrate;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
        this.audioFormat = audioFormat;
        this.videoType = videoType;
        if (DEBUG) {
            Log.i("ZC_JAVA_DYMediaRecorder", "[setParameters] mOutPath:" + this.outputPath + ", diskPath:" + this.diskPath);
        }
        if (DEBUG) {
            Log.i("ZC_JAVA_DYMediaRecorder", "[setParameters] mVideoWidth:" + this.videoWidth + ",mVideoHeight:" + this.videoHeight + ",mVideoBitrate:" + this.videoBitrate + ",mVideoframeRate:" + this.videoFrameRate + ",mVideoAngle:" + this.videoAngle);
        }
        if (DEBUG) {
            Log.i("ZC_JAVA_DYMediaRecorder", "[setParameters] mAudioBitrate:" + this.audioBitrate + ",mAudioSampleRate:" + this.audioSampleRate + ",mAudioChannels:" + this.audioChannels + ",mAudioFormat:" + this.audioFormat + ",mVideoType:" + this.videoType);
        }
    }

    /**
     * Initializes audio first and video only if audio succeeded. Returns -1 when there is no video
     * encoder or audio init fails, -2 when video init fails, and 0 when both succeed.
     */
    public int prepare()
    {
        int result;
        if (DEBUG) {
            Log.i("ZC_JAVA_DYMediaRecorder", "[prepare] ");
        }
        result = -1;
        if (this.videoEncoder != null) {
            boolean bo= this.audioEncoder.initAudioEncoder(this.audioBitrate, this.audioSampleRate, this.audioChannels, this.audioFormat);
            if (!bo) {
                if (DEBUG) {
                    Log.e("ZC_JAVA_DYMediaRecorder", "[prepare] initAudioEncoder failed .bo = " + bo);
                }
            } else {
                bo = this.videoEncoder.initVideoEncoder(this.videoWidth, this.videoHeight, this.videoBitrate, this.videoFrameRate, this.videoType);
                if (!bo) {
                    if (DEBUG) {
                        Log.e("ZC_JAVA_DYMediaRecorder", "[prepare] initVideoEncoder failed .bo = " + bo);
                    }
                    result = -2;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * The encoder's input surface, for rendering video frames into; null without a video encoder.
     */
    public Surface getSurface()
    {
        if (this.videoEncoder == null) {
            return null;
        }
        return this.videoEncoder.getInputSurface();
    }

    /**
     * Each engine state query passes through the engine method for the same state. Keep this
     * mapping if the engine's states change.
     */
    public boolean isEngineIdle()
    {
        if (this.recordEngine != null) {
            return this.recordEngine.isIdle();
        }
        return true;
    }

    public boolean isAvailable()
    {
        return true;
    }

    public boolean isEnginePrepared()
    {
        if (this.recordEngine != null) {
            return this.recordEngine.isPrepared();
        }
        return false;
    }

    public boolean isEngineRecording() {
        if (this.recordEngine != null) {
            return this.recordEngine.isRecording();
        }
        return false;
    }

    public boolean isEnginePaused()
    {
        if (this.recordEngine != null) {
            return this.recordEngine.isPaused();
        }
        return false;
    }

    public boolean isEngineStopped()
    {
        if (this.recordEngine != null) {
            return this.recordEngine.isStopped();
        }
        return false;
    }

    /**
     * Returns the engine's status value, or -1 without an engine.
     */
    public int getEngineStatus()
    {
        if (this.recordEngine != null) {
            return this.recordEngine.getStatus();
        }
        return -1;
    }

    /**
     * Returns 0 whether or not a video encoder exists.
     */
    public int startVideoEncoder()
    {
        if (this.videoEncoder != null) {
            this.videoEncoder.start();
        }
        return 0;
    }

    /**
     * Starts audio before the engine and returns the engine's start result; -1 only when there is
     * no engine.
     */
    final int startCapture()
    {
        this.audioEncoder.start();
        if (this.recordEngine != null) {
            return this.recordEngine.start();
        }
        return -1;
    }

    /**
     * Stops audio, then video, then the engine with the flag and false; the result is the engine's
     * return value, or -1 without an engine.
     */
    public int stopRecording(boolean bo)
    {
        if (DEBUG) {
            Log.i("ZC_JAVA_DYMediaRecorder", "[stop]");
        }
        int result = -1;
        this.audioEncoder.stop();
        if (this.videoEncoder != null) {
            this.videoEncoder.stop();
        }
        if (this.recordEngine != null) {
            result = this.recordEngine.stop(bo, false);
        }
        return result;
    }

    /**
     * Stops with true before releasing the encoders and the engine. Also resets the shared buffer
     * seconds.
     */
    public int releaseRecorder()
    {
        LiveUtils.bufferSeconds=0;
        stopRecording(true);
        // Encoders are released after stopRecording and before the engine, whose release result is
        // returned.
        this.audioEncoder.release();
        if (this.videoEncoder != null) {
            this.videoEncoder.release();
        }
        if (this.recordEngine != null) {
            return this.recordEngine.release();
        }
        return -1;
    }

    public double getRecordedDuration()
    {
        if (this.recordEngine != null) {
            return this.recordEngine.getRecordingTime();
        }
        return 0.0D;
    }

    /**
     * Passes the caller's array to the engine's getStatisticsInfo and returns its result, or 0
     * without an engine.
     */
    public int getBufferedTimestamps(long[] timestamps)
    {
        if (this.recordEngine != null) {
            return this.recordEngine.getStatisticsInfo(timestamps);
        }
        return 0;
    }

    public void setBufferSeconds(int num)
    {
        Log.i("ZC_JAVA_DYMediaRecorder", "[setBufferSeconds] seconds:" + num);
        // Sets the static value shared by every recorder as well as this recorder's engine; the
        // constructor and releaseRecorder reset it to 0.
        LiveUtils.bufferSeconds=num;
        if (this.recordEngine != null) {
            this.recordEngine.setBufferSeconds(num);
        }
    }

    public void resetBufferList()
    {
        Log.i("ZC_JAVA_DYMediaRecorder", "[resetBufferList] ");
        if (this.recordEngine != null) {
            this.recordEngine.resetBufferList();
        }
    }

    public void setMuted(boolean bo)
    {
        Log.i("ZC_JAVA_DYMediaRecorder", "[setMuteValue] mute:" + bo);
        if (this.audioEncoder != null) {
            this.audioEncoder.setMuted(bo);
        }
    }

    public boolean isMuted() {
        if (this.audioEncoder != null) {
            return this.audioEncoder.isMuted();
        }
        return false;
    }
}
