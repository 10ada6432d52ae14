/*
 * Holds the media-type codes, intent extra keys, request code and minimum video length used across
 * the selector screens.
 */
package com.dy.vod.selector;

public class MediaSelectorConstant {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final String EXTRA_MEDIA_TYPE = "madia_type";
    public static final String EXTRA_MEDIA_PATH = "madia_path";
    public static final String EXTRA_MEDIA_INFO = "madia_info";
    public static final int REQUEST_MEDIA_FILE = 1000;
    /**
     * 10000 ms = 10 s. MediaFileActivity rejects shorter videos.
     */
    public static final int MIN_VIDEO_DURATION_MS = 10000;
}
