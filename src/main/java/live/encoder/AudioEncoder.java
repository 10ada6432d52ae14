/*
 * Sets up an AAC audio encoder on top of BaseEncoder. initAudioEncoder releases any earlier codec,
 * builds the format, creates and configures the codec, and leaves it ready for the base start,
 * input and drain methods.
 */
package live.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import live.Constant;
import live.DYLiveCore;
import live.media.LiveUtils;

@SuppressLint("NewApi")
public class AudioEncoder extends BaseEncoder {
    protected static final boolean DEBUG2 = DYLiveCore.debugEnabled;
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final String TAG = "ZC_EncoderCoreAudio";

    public AudioEncoder() {
        this.isVideo = false;
    }

    public void setMuted(boolean z) {
    }

    /**
     * Always reports false and rebuilds no codec.
     */
    public boolean restart() {
        return false;
    }

    /**
     * Returns false only when creating the codec throws; a configure failure propagates as an
     * exception. audioFormat is only logged, and channelConfig is turned into a channel count
     * before use.
     */
    public boolean initAudioEncoder(int abitrate, int sampleRate, int channelConfig, int audioFormat) {
        super.prepare();
        if (DEBUG2) {
            Log.i(TAG, "[initAudioEncoder] abitrate:" + abitrate + ",sampleRate:" + sampleRate + "," + LiveUtils.channelConfigToCount(channelConfig) + "," + audioFormat);
        }
        boolean z = true;
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, LiveUtils.channelConfigToCount(channelConfig));
        createAudioFormat.setInteger("bitrate", abitrate);
        if (DEBUG2) {
            Log.d(TAG, "format: " + createAudioFormat);
        }
        try {
            this.encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            if (Constant.DEBUG_MODE) {
                Log.i(TAG, "name:" + this.encoder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Flag 1 configures the codec as an encoder. reset then marks it ready, which startEncoder
        // requires.
        this.encoder.configure(createAudioFormat, null, null, 1);
        super.reset();
        return z;
    }
}
