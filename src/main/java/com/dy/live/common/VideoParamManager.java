/*
 * Keeps one shared instance that checks once, when first built, whether any device encoder
 * supports the "video/avc" (H.264) MIME type, and stores -6 in errorCode if none does.
 * createVideoParam matches a camera's supported sizes, frame rates and preview formats against the
 * size, fps and bitrate set in AppConfigManager, and produces encoder settings. It does not throw.
 * It reports the first mismatch through the returned VideoParam's errorCode. Static tables hold
 * preset choice lists and default settings for each network type.
 */
package com.dy.live.common;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.dy.live.bean.SizeBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import live.Constant;

@TargetApi(16)
public class VideoParamManager {

    public static final int DEFAULT_WIDTH = 1280;
    public static final int DEFAULT_HEIGHT = 720;

    private static final String TAG = "VideoParamManager";
    private static final String MIME_TYPE_AVC = "video/avc";

    private static final int DEFAULT_GOP_SIZE = Constant.DEFAULT_IFRAME_INTERVAL;
    public static final int LIVE_WIDTH = Constant.DEFAULT_WIDTH;
    public static final int LIVE_HEIGHT = Constant.DEFAULT_HEIGHT;
    public static final int LIVE_FPS = Constant.DEFAULT_FPS;
    /**
     * Bitrate default is taken from Constant.DEFAULT_VIDEO_BITRATE, so changing that constant also
     * changes the default bitrate of every VideoParam.
     */
    public static final int LIVE_BITRATE = Constant.DEFAULT_VIDEO_BITRATE;

    /**
     * Arguments run network type, width, height, fps, bitrate; the mobile preset differs from wifi
     * only in fps 20 vs 30 and bitrate 1024 vs 1200.
     */
    public static SettingParam wifiSettings = new SettingParam(NetworkStatus.NETWORK_TYPE_WIFI, 1280, 720, 30, 1200);
    public static SettingParam mobileSettings = new SettingParam(NetworkStatus.NETWORK_TYPE_MOBILE, 1280, 720, 20, 1024);

    /**
     * BITRATE_OPTIONS and FPS_OPTIONS are ascending, and the preset values 1024, 1200, 20 and 30
     * each appear in them.
     */
    public static Integer[] BITRATE_OPTIONS = new Integer[]{512, 750, 1024, 1200, 1600, 2400};
    /**
     * Sizes are in increasing area, from 320x240 (76800 pixels) to 1920x1080 (2073600); the
     * presets' 1280x720 is one of the entries.
     */
    public static SizeBean[] SIZE_OPTIONS = new SizeBean[]{new SizeBean(320, 240), new SizeBean(640, 480),
            new SizeBean(800, 600), new SizeBean(960, 540), new SizeBean(960, 720), new SizeBean(1280, 720),
            new SizeBean(1280, 960), new SizeBean(1920, 1080),};
    public static Integer[] FPS_OPTIONS = new Integer[]{15, 18, 20, 23, 25, 28, 30};

    /**
     * Result of createVideoParam. errorCode 0 means every step matched; -3 means no size, -4 no
     * fps, -5 no format 17. Fields after the failing step keep their defaults.
     */
    public static class VideoParam {
        public int errorCode;
        public SizeBean size;
        public int fps;
        public int bitrate = LIVE_BITRATE;
        /**
         * createVideoParam never assigns gopSize, so every VideoParam it returns carries
         * DEFAULT_GOP_SIZE.
         */
        public int gopSize = DEFAULT_GOP_SIZE;
        public int colorFormat;
    }

    public static class SettingParam {
        public NetworkStatus networkType;
        public int width;
        public int height;
        public int fps;
        public int bitrate;

        /**
         * Package-private, so code outside com.dy.live.common cannot build new presets and reads
         * wifiSettings or mobileSettings instead.
         */
        SettingParam(NetworkStatus networkType, int width, int height, int fps, int bitrate) {
            this.networkType = networkType;
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.bitrate = bitrate;
        }
    }

    /**
     * Volatile so that a thread skipping the lock in getInstance still sees the fully constructed
     * instance.
     */
    private static volatile VideoParamManager sInstance = null;
    private static final Object sLock = new Object();

    public int errorCode;

    public static VideoParamManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                // The second null check stops two threads that both saw null from each
                // constructing an instance and scanning codecs twice.
                if (sInstance == null) {
                    sInstance = new VideoParamManager();
                }
            }
        }
        return sInstance;
    }

    private VideoParamManager() {
        // 若所有编码器均不支持AVC，则记录错误码
        String selected = null;
        // Runs only once per process, on the first getInstance. There is no break, so every
        // encoder's name and every MIME type it lists are logged, and selected only has to be
        // non-null by the end.
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                MasterLog.c("Codec:" + codecInfo.getName());
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    MasterLog.c("MIME:" + type);
                    if (MIME_TYPE_AVC.equals(type)) {
                        selected = type;
                    }
                }
            }
        }
        if (selected == null) {
            // Otherwise errorCode stays 0 by int default; this -6 is separate from the -3 to -5
            // codes on VideoParam.
            errorCode = -6;
        }
    }

    public VideoParam createVideoParam(CameraParamManager.CameraParam param) {
        // A null param returns null, not a VideoParam carrying an error code.
        VideoParam result = null;
        if (param != null) {
            AppConfigManager manager = AppConfigManager.getInstance();
            result = new VideoParam();
            // The configured bitrate replaces the LIVE_BITRATE default even when size or fps later
            // fail.
            result.bitrate = manager.getVideoBitrate();
            result.size = DUtils.findClosestSize(param.supportedSizes, manager.getVideoWidth(), manager.getVideoHeight());

            // Checks run in the order size, fps, format and stop at the first failure; a null
            // size, for example, gives errorCode -3 with fps and colorFormat left at 0.
            if (result.size != null) {
                result.fps = DUtils.findClosestValue(param.supportedFps, manager.getVideoFps());
                // A result of 0 is treated as no usable frame rate and gives -4.
                if (result.fps != 0) {
                    if (param.supportedFormats != null) {
                        // 只接受 NV21(17) 预览格式
                        for (int value : param.supportedFormats) {
                            // The loop keeps going after a match, but only 17 is ever stored, so
                            // repeats change nothing; a null list or one without 17 leaves
                            // colorFormat at 0.
                            if (value == 17) {
                                result.colorFormat = value;
                            }
                        }
                    }
                    // 0 can mean "not found" only because 17 is the single value ever assigned.
                    if (result.colorFormat == 0) {
                        result.errorCode = -5;
                    }
                } else {
                    result.errorCode = -4;
                }
            } else {
                result.errorCode = -3;
            }
        }
        return result;
    }
}
