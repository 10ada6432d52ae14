/*
 * Queries MediaCodecList for AVC encoders. One method returns a raw-frame color format the first
 * AVC encoder supports. The other returns the first AVC encoder profile-level pair within a fixed
 * range. Both walk codecs in list order and stop at the first match.
 */
package live.transcoder.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import live.DYLiveCore;

public class CodecQuery {
    private static final boolean DEBUG = DYLiveCore.debugEnabled;
    private static final String TAG = DYLiveCore.class.getSimpleName();
    private static final String AVC_MIME = "video/avc";

    /**
     * 获取支持的color format
     */
    public static int findAvcColorFormat() {

        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            boolean isFound = false;
            for (String type : info.getSupportedTypes()) {
                // The assignment records the match so the loop can break and the outer loop can
                // stop at this codec.
                if (isFound = type.equals(AVC_MIME)) {
                    System.out.println("found");
                    break;
                }
            }
            if (isFound) {
                codecInfo = info;
            }
        }
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(AVC_MIME);
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            switch (capabilities.colorFormats[i]) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:       // I420
                    return capabilities.colorFormats[i];
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar: // I420
                    return capabilities.colorFormats[i];
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:   //NV12
                    return capabilities.colorFormats[i];
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:    //NV12
                    return capabilities.colorFormats[i];
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar: //NV12
                    return capabilities.colorFormats[i];
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar: //NV12
                    return capabilities.colorFormats[i];
                default:
                    if (DEBUG)
                        Log.e(TAG, "unsupported color format " + capabilities.colorFormats[i]);
                    break;
            }
        }
        return -1;
    }


    /**
     * Checks every AVC encoder (mime compared ignoring case) and returns the first profile level
     * whose profile lies from Main to High444 and whose level lies from 3 to 5.2, by numeric
     * comparison of the constants; null if none does.
     */
    public static MediaCodecInfo.CodecProfileLevel findAvcProfileLevel() {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!AVC_MIME.equalsIgnoreCase(type)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(AVC_MIME);
                for (MediaCodecInfo.CodecProfileLevel pro : caps.profileLevels) {
                    if (pro.profile < 0) {
                        continue;
                    }
                    if (pro.profile < MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                        continue;
                    }
                    if (pro.profile > MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444) {
                        continue;
                    }

                    if (pro.level < MediaCodecInfo.CodecProfileLevel.AVCLevel3) {
                        continue;
                    }

                    if (pro.level > MediaCodecInfo.CodecProfileLevel.AVCLevel52) {
                        continue;
                    }

                    // match is always null here, so the first in-range pair is returned whatever
                    // the codec name.
                    String match = null;
                    if (null == match || info.getName().equals(match)) {
                        return pro;
                    }
                }
            }

        }
        return null;
    }
}
