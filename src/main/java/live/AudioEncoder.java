/*
 * Captures PCM audio through an AudioCapturer and routes it one of two ways. When LiveUtils
 * reports hardware audio encoding, AudioFrameListener queues frames into the base encoder and
 * AudioReadThread2 drains the encoded output. Otherwise frames go straight to the RecordEngine,
 * with millisecond timestamps computed here. initAudioEncoder must run before start, because it
 * resets the shared timestamp origin and configures capture.
 */
package live;

import android.util.Log;

import live.encoder.BaseAudioEncoder;
import live.media.LiveUtils;

public class AudioEncoder extends BaseAudioEncoder {

    private static final String TAG8 = "ZC_EncoderAudio";
    /**
     * AudioReadThread2 uses this as its loop condition, so clearing it ends that thread after its
     * current drain.
     */
    boolean running = false;
    AudioReadThread2 readThread;

    private RecordEngine engine;

    //输入源
    private AudioCapturer audioRecorder;

    public AudioEncoder(RecordEngine engine) {
        this.engine = engine;
        this.audioRecorder = new AudioCapturer();
        this.audioRecorder.setCallback(new AudioFrameListener(this));
    }

    /**
     * Converts a microsecond capture time to milliseconds relative to LiveUtils.firstPtsUs, which
     * the first frame after init sets to 500 ms before itself. Example: a first timeUs of
     * 10,000,000 gives a base of 9,500,000 and ts 500, and a frame at 10,020,000 then gives ts
     * 520. Negative results are clamped to 0.
     */
    void deliverFrame(byte[] data, int size, long timeUs) {
        long ts = 0;
        if (LiveUtils.firstPtsUs < 0) {
            LiveUtils.firstPtsUs = timeUs - 500000;
        }
        ts = (timeUs - LiveUtils.firstPtsUs) / 1000;
        if (ts < 0) {
            ts = 0;
        }
        if (engine != null) {
            engine.writeAudio(data, size, ts);
        }
    }

    @Override
    public boolean initAudioEncoder(int abitrate, int sampleRate, int channelConfig, int audioFormat) {
        if (DEBUG2) Log.i(TAG8, "[initAudioEncoder] abitrate:" + abitrate + ",sampleRate:" + sampleRate + "," +
                channelConfig + "," + audioFormat);
        // A base of -1 makes the next delivered frame set a fresh timestamp origin.
        LiveUtils.firstPtsUs = -1;
        int res;
        boolean bo = true;
        res = audioRecorder.configure(sampleRate, channelConfig, audioFormat);
        if (res < 0) {
            Log.e(TAG8, "[prepare] initAudioRecorder failed .res = " + res);
            bo = false;
        } else {
            // Only the hardware path initialises the base encoder; the software path only
            // configures capture.
            if (LiveUtils.isAudioHardEncoderEnabled()) {
                bo = super.initAudioEncoder(abitrate, sampleRate, channelConfig, audioFormat);
            }
        }
        return bo;
    }

    @Override
    public boolean start() {
        audioRecorder.startCapture();
        boolean bo = true;
        if (LiveUtils.isAudioHardEncoderEnabled()) {
            synchronized (this) {
                bo = super.start();
                if (bo) {
                    running = true;
                    readThread = new AudioReadThread2(this);
                    readThread.start();
                }
            }
        }
        return bo;
    }

    @Override
    public boolean stop() {
        boolean bo = true;
        Log.i(TAG8, "[stop]");

        // Cleared before taking the lock so the read thread's loop can end, which lets the join
        // below return.
        running = false;
        synchronized (this) {
            if (readThread != null) {
                try {
                    Log.i(TAG8, "[stop] join start");
                    running = false;
                    readThread.join();
                    Log.i(TAG8, "[stop] join end");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readThread = null;
            }
        }

        audioRecorder.stopCapture();

        if (LiveUtils.isAudioHardEncoderEnabled()) {
            bo = super.stop();
        }
        Log.i(TAG8, "[stop]  end");
        return bo;
    }

    @Override
    public void setMuted(boolean mute) {
        if (audioRecorder != null) {
            audioRecorder.setMuted(mute);
        }
    }

    @Override
    public boolean isMuted() {
        return audioRecorder != null ? audioRecorder.isMuted() : false;
    }
}
