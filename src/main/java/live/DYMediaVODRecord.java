/*
 * Records to a file at outputPath by driving an AudioEncoder and a VideoEncoder that both deliver
 * to one MuxerCallback. Expected order: setConfig stores settings, addVideoEncoder installs the
 * video encoder plus a new audio encoder, prepare initializes both, start creates the
 * MuxerCallback and starts video, startAudio starts audio, stop stops and finishes both, and
 * release also frees them. prepare and start need the encoders installed by addVideoEncoder.
 */
package live;

import android.util.Log;

import live.encoder.AudioEncoder;
import live.encoder.VideoEncoder;
import live.media.LiveUtils;
import live.vod.MuxerCallback;

public class DYMediaVODRecord {
    private final static boolean DEBUG = DYLiveCore.debugEnabled;
    private final static String TAG = DYLiveCore.class.getSimpleName();

    private AudioEncoder audioEncoder;
    VideoEncoder videoEncoder;
    InputDataInterface inputData;
    private MuxerCallback vodFile = null;

    private String outputPath;
    private int videoWidth;
    private int videoHeight;
    private int videoBitrate;
    private int videoGopSize;
    private int videoFormat;
    private int audioSampleRate;
    private int audioChannels;
    private int audioBitrate;
    private int audioProfile;
    private int frameRate;

    private boolean recording = false;

    private DYMediaRecorderInterfaceOnInfoListener infoListener;

    public void setInputData(InputDataInterface inputData) {
        this.inputData = inputData;
    }

    /**
     * Resets the shared buffer seconds before stopping, then releases both encoders; the return
     * value is always -1.
     */
    public int release() {
        LiveUtils.bufferSeconds = 0;
        stop();

        // stop has already stopped and finished each encoder by the time release frees it.
        if (audioEncoder != null) {
            audioEncoder.release();
        }

        if (videoEncoder != null) {
            videoEncoder.release();
        }
        return -1;
    }

    public void setInfoListener(DYMediaRecorderInterfaceOnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * Only stores values; nothing reaches the encoders until prepare.
     */
    public void setConfig(String outputPath, int videoWidth, int videoHeight, int videoBitrate,
                          int videoGopSize, int videoFormat, int audioSampleRate, int audioChannels,
                          int audioBitrate, int audioProfile, int frameRate) {
        this.outputPath = outputPath;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoBitrate = videoBitrate;
        this.videoGopSize = videoGopSize;
        this.videoFormat = videoFormat;
        this.audioSampleRate = audioSampleRate;
        this.audioChannels = audioChannels;
        this.audioBitrate = audioBitrate;
        this.audioProfile = audioProfile;
        this.frameRate = frameRate;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Returns -1 when no video encoder is set or audio init fails, -2 when video init fails, and 0
     * when both succeed; for example audio true and video false gives -2.
     */
    public int prepare() {
        boolean bo = false;
        int res = -1;

        if (videoEncoder != null) {
            bo = audioEncoder.initAudioEncoder(audioSampleRate, audioChannels, audioBitrate, audioProfile);
            if (!bo) {
                Log.e(TAG, "[prepare] initAudioEncoder failed .bo = " + bo);
            } else {
                bo = videoEncoder.initVideoEncoder(videoWidth, videoHeight, videoBitrate, videoGopSize, frameRate);

                if (!bo) {
                    Log.e(TAG, "[prepare] initVideoEncoder failed .bo = " + bo);
                    res = -2;
                } else {
                    res = 0;
                }
            }
        }
        return res;
    }

    public void start() {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-start");
        recording = true;
        // A new MuxerCallback is made on each start and both encoders are pointed at it before
        // video begins.
        vodFile = new MuxerCallback(outputPath);
        videoEncoder.setCallback(vodFile);
        audioEncoder.setCallback(vodFile);
        if (videoEncoder != null) {
            videoEncoder.start();
        }
    }


    /**
     * Each encoder is stopped and then finished; a null encoder is skipped, so this also runs
     * before any encoder is added.
     */
    public void stop() {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-stop");
        recording = false;
        if (audioEncoder != null) {
            audioEncoder.stop();
            audioEncoder.finish();
        }
        if (videoEncoder != null) {
            videoEncoder.stop();
            videoEncoder.finish();
        }
    }


    public void pause() {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-pause");

        if (audioEncoder != null) {
            audioEncoder.setPaused(false);
        }

        if (videoEncoder != null) {
            videoEncoder.setPaused(false);
        }
    }


    public void resume() {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-resume");

        if (audioEncoder != null) {
            audioEncoder.setPaused(true);
        }

        if (videoEncoder != null) {
            videoEncoder.setPaused(true);
        }
    }

    /**
     * Audio starts only here; start does not start it.
     */
    final void startAudio() {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-startAudio");

        if (audioEncoder != null) {
            audioEncoder.start();
        }
    }

    /**
     * Replaces any earlier audio encoder with a new one and binds each encoder to its own sink.
     */
    public void addVideoEncoder(VideoEncoder videoEncoder) {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-addVideoEncoder");
        setAudioEncoder(new live.AudioEncoder(null));
        setVideoEncoder(videoEncoder);
    }

    public void setVideoEncoder(VideoEncoder videoEncoder) {
        if (DEBUG) Log.d(TAG, DYMediaVODRecord.class.getSimpleName() + "-setVideoEncoder");

        this.videoEncoder = videoEncoder;
        bindVideoEncoder();

    }

    /**
     * The sink is rebound on every set, tying the video encoder back to this recorder through a
     * VodSink.
     */
    private void bindVideoEncoder() {
        if (videoEncoder != null) {
            videoEncoder.setSink(new VodSink(this));
        }
    }

    private void setAudioEncoder(AudioEncoder audioEncoder) {
        this.audioEncoder = audioEncoder;
        bindAudioEncoder();
    }

    /**
     * The audio encoder gets a NullVodSink rather than a VodSink.
     */
    private void bindAudioEncoder() {
        if (audioEncoder != null) {
            audioEncoder.setSink(new NullVodSink(this));
        }
    }


}
