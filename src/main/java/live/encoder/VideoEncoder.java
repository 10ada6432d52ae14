/*
 * Sets up an H.264 encoder on top of BaseEncoder, fed either raw frames that preprocess converts
 * or frames through an input surface. initVideoEncoder scans the device codecs for an AVC encoder
 * offering a Main to High444 profile at level 3 to 5.2, then creates that codec or a default one.
 * For raw input it tries color formats in order until configure accepts one, and the chosen
 * ColorFormatBean then decides how preprocess converts each frame. restart repeats that setup with
 * the saved parameters while keeping the frame count and time base, so output timing continues.
 */
package live.encoder;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

import live.Constant;
import live.DYLiveCore;
import live.media.LiveUtils;

@SuppressLint("NewApi")
public class VideoEncoder extends BaseEncoder {
    protected static final boolean DEBUG3 = DYLiveCore.debugEnabled;
    private static final String MIME_TYPE_AVC = "video/avc";
    private static final String TAG = "ZC_EncoderCoreVideo";
    private static final int IFRAME_INTERVAL_SPECIAL = Constant.DEFAULT_IFRAME_INTERVAL;// 关键帧间隔时间
    /**
     * Color types: 100 and 102 select a conversion in preprocess, 101 requests surface input in
     * initVideoEncoder, and 1000 marks the surface bean.
     */
    public static final int COLOR_TYPE_I420 = 100;
    public static final int COLOR_TYPE_SURFACE = 101;
    public static final int COLOR_TYPE_NV12 = 102;
    public static final int COLOR_TYPE_SURFACE_INPUT = 1000;
    public int frameRate;
    protected int width;
    protected int height;
    private int bitRate;
    private int type;
    private int frameSize;
    private ColorFormatBean colorFormat;
    /**
     * Tried in this order until configure accepts one; the first accepted entry wins.
     */
    private ColorFormatBean[] colorFormats = new ColorFormatBean[] {
            new ColorFormatBean(this, 100, 2141391872),
            new ColorFormatBean(this, 101, 2130706688),
            new ColorFormatBean(this, 102, 19),
            new ColorFormatBean(this, 102, 20),
            new ColorFormatBean(this, 100, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) };
    /**
     * Used instead of the list when surface input is requested.
     */
    private ColorFormatBean surfaceColorFormat = new ColorFormatBean(this, 1000, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

    public VideoEncoder() {
        this.isVideo = true;
    }

    /**
     * Rebuilds the codec with the last parameters, then restores frameCount and
     * LiveUtils.firstPtsUs so timestamps keep counting from the old base. It also marks prepared
     * so the sink is not told again. Returns true even if startEncoder then refuses.
     */
    public boolean restart() {
        Log.i(TAG, "[restart]");
        long lastST = LiveUtils.firstPtsUs;
        long fn = frameCount;
        if (!initVideoEncoder(this.width, this.height, this.bitRate, this.frameRate, this.type)) {
            return false;
        }
        this.frameCount = fn;
        LiveUtils.firstPtsUs = lastST;
        this.sentPrepared = true;

        startEncoder();
        Log.i(TAG, "[restart] mFramesNum:" + this.frameCount);
        return true;
    }

    /**
     * Returns false when creating the codec throws IOException or when no candidate color format
     * is accepted; in the surface case a configure failure propagates instead. Also writes the
     * frame rate and the chosen profile and level to static Constant fields.
     */
    public boolean initVideoEncoder(int width, int height, int bitRate, int frameRate, int type) {
        super.prepare();
        if (DEBUG3)
            Log.i(this.TAG, "[initVideoEncoder] mWidth:" + width + ",height:" + height + ",frameRate:" + frameRate + ",bitRate:" + bitRate + ",type:" + type);
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.type = type;
        // Bytes in a 4:2:0 frame: 1280x720 gives 1280*720*3/2 = 1,382,400.
        this.frameSize = (this.width * this.height * 3 / 2);
        Constant.DEFAULT_FPS = this.frameRate;

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_AVC, width, height);
        mediaFormat.setInteger("bitrate", bitRate);
        mediaFormat.setInteger("frame-rate", frameRate);
        // Two device brands get Constant.DEFAULT_IFRAME_INTERVAL; all others use a one-second
        // key-frame interval.
        mediaFormat.setInteger("i-frame-interval", (Build.BRAND.equals("vivo") || Build.BRAND.equals("OPPO")) ? IFRAME_INTERVAL_SPECIAL : 1);
        int profile = 0;
        int level = 0;
        String name = null;
        MediaCodecInfo mediaCodecInfo = null;
        // Picks the first encoder offering an acceptable AVC profile and level. After that, only
        // entries from the same codec name can replace the choice, each time one has a profile at
        // least as high as the current one. Example: entries (Main, Level4), (High, Level41),
        // (Main, Level51) end with High and Level41, since the last Main is below High.
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(i);
            if (mci.isEncoder())
            {
                String[] types = mci.getSupportedTypes();
                for (String t : types) {
                    if (MIME_TYPE_AVC.equalsIgnoreCase(t)) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities = mci.getCapabilitiesForType(MIME_TYPE_AVC);
                        for (MediaCodecInfo.CodecProfileLevel pl : codecCapabilities.profileLevels) {

                            if (	pl.profile >= profile && pl.profile >= MediaCodecInfo.CodecProfileLevel.AVCProfileMain && pl.profile <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444 &&
                                            pl.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel3 && pl.level <= MediaCodecInfo.CodecProfileLevel.AVCLevel52

                                ) {
                                if ((name == null) || (mci.getName().equals(name))) {
                                    profile = pl.profile;
                                    name = mci.getName();
                                    level = pl.level;
                                    mediaCodecInfo = mci;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (DEBUG3) Log.i(TAG, "[set] name:" + name + ",profile:" + profile + ",level:" + level + "," + Build.PRODUCT);
        // On one device product, or with profile 0 when nothing was found, profile and level stay
        // unset and the codec chooses them.
        if (!(Build.PRODUCT.equals("hammerhead")) && profile != 0) {
            mediaFormat.setInteger("profile", profile);
            if (level != 0) {
                mediaFormat.setInteger("level", level);
            }
        }
        // With nothing found, both of these become "0".
        Constant.X264_PROFILE = profileToString(profile);
        Constant.X264_LEVEL	= levelToString(level);
        try {
            if (DEBUG3) {
                Log.i(TAG, "mMediaCodecInfo:" + mediaCodecInfo);
            }
            // Falls back to the platform's default AVC encoder when the scan found none.
            if (mediaCodecInfo != null) {
                this.encoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            } else {
                this.encoder = MediaCodec.createEncoderByType(MIME_TYPE_AVC);
            }
            if (DEBUG3)
                Log.i(this.TAG, "name:" + this.encoder);

        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        }
        colorFormat = null;
        // For raw input, each candidate is set and configured in turn; a rejected one only logs
        // its exception before the next is tried.
        if (type != COLOR_TYPE_SURFACE) {
            for(int i=0; i< colorFormats.length; i++) {
                try {
                    mediaFormat.setInteger("color-format", colorFormats[i].colorFormat);
                    this.encoder.configure(mediaFormat, null, null, 1);
                    colorFormat = colorFormats[i];
                    break;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // max-input-size is 0 because no byte buffers are queued. The encoder reads frames
            // from the surface, which MediaCodec requires to be created after configure and before
            // start.
            mediaFormat.setInteger("color-format", surfaceColorFormat.colorFormat);
            mediaFormat.setInteger("max-input-size", 0);
            this.encoder.configure(mediaFormat, null, null, 1);
            colorFormat = surfaceColorFormat;

            this.inputSurface = this.encoder.createInputSurface();
        }
        boolean ret = false;
        // Only a successful configure reaches reset, so only then does the state become READY.
        if (colorFormat != null) {
            ret = true;
            if (DEBUG3) Log.i(this.TAG, "color_format" + ":" + colorFormat.colorFormat);
            super.reset();
        }
        return ret;
    }

    public Surface getInputSurface() {
        return this.inputSurface;
    }

    /**
     * Returns the type, not the codec format value, and throws if initVideoEncoder has not chosen
     * one.
     */
    public int getColorFormat() {
        if (colorFormat == null) {
            throw new RuntimeException("mColorFormatBean is null");
        }
        return colorFormat.colorType;
    }

    /**
     * Converts each frame to match the chosen type: type 100 through LiveUtils.convertNv21ToI420
     * and type 102 through convertNv21ToYv12. Other types, one device product and a missing choice
     * pass the frame through unchanged.
     */
    @Override
    protected byte[] preprocess(byte[] input) {
        if (!("P6-T00".equals(Build.PRODUCT)) && (colorFormat != null)) {
            if(colorFormat.colorType == COLOR_TYPE_I420) {
                input = LiveUtils.convertNv21ToI420(input, width, height);
            } else if(colorFormat.colorType == COLOR_TYPE_NV12) {
                input = LiveUtils.convertNv21ToYv12(input, width, height);
            }
            if (DEBUG3) {
                Log.i(TAG, "yuv:" + input.length + ",mWidth:" + width + ",mHeight" + height + ",color_type:" + colorFormat.colorType);
            }
        }
        return input;
    }

    /**
     * Maps the platform's power-of-two AVC profile values to names. Any other value, including 0
     * when no profile was found, becomes its decimal text.
     */
    private String profileToString(int profile) {
        String ret = "";
        switch (profile) {
            case 1:
                ret = "Baseline";
                break;
            case 2:
                ret = "Main";
                break;
            case 4:
                ret = "Extended";
                break;
            case 8:
                ret = "High";
                break;
            case 16:
                ret = "High10";
                break;
            case 32:
                ret = "High422";
                break;
            case 64:
                ret = "High444";
                break;
            default:
                ret = profile + "";
        }
        return ret;
    }

    /**
     * Maps power-of-two AVC level values to names in the same way, for example 512 to "Level31".
     * Unknown values become decimal text.
     */
    private String levelToString(int level) {
        String ret = "";
        switch (level) {
            case 1:
                ret = "Level1";
                break;
            case 2:
                ret = "Level1b";
                break;
            case 4:
                ret = "Level11";
                break;
            case 8:
                ret = "Level12";
                break;
            case 16:
                ret = "Level113";
                break;
            case 32:
                ret = "Level2";
                break;
            case 64:
                ret = "Level21";
                break;
            case 128:
                ret = "Level22";
                break;
            case 256:
                ret = "Level3";
                break;
            case 512:
                ret = "Level31";
                break;
            case 1024:
                ret = "Level32";
                break;
            case 2048:
                ret = "Level4";
                break;
            case 4096:
                ret = "Level41";
                break;
            case 8192:
                ret = "Level42";
                break;
            case 16384:
                ret = "Level5";
                break;
            case 32768:
                ret = "Level51";
                break;
            case 65536:
                ret = "Level52";
                break;
            default:
                ret = level + "";
        }
        return ret;
    }
}
