/*
 * Reads display-oriented facts about one video through a single MediaMetadataRetriever.
 * setDataSource must succeed first; until then every metadata or frame call returns 0 or null
 * without touching the retriever. Integer metadata goes through getIntMetadata, which turns
 * missing, blank or unparsable text into 0. Width and height are swapped for quarter-turn
 * rotations so they describe the picture as shown. After release the flag is cleared, so later
 * calls fall back to 0 or null.
 */
package com.dy.vod.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * 视频文件信息读取: 宽高(按旋转角度换算为显示方向)、时长(毫秒)、文件大小、帧截图,
 * 基于系统MediaMetadataRetriever
 */
public class DYMediaMetadataRetriever {

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Kept even when setDataSource fails, so getSize can still report the file's length from disk.
     */
    private String path;
    private boolean dataSourceSet = false;

    /**
     * 设置视频路径, 失败时isSetDataSource()为false
     */
    public void setDataSource(String path) {
        this.path = path;
        try {
            // Any RuntimeException from the platform is caught, such as one for a bad path or
            // unreadable file. A failed source therefore leaves dataSourceSet false instead of
            // propagating.
            retriever.setDataSource(path);
            dataSourceSet = true;
        } catch (RuntimeException e) {
            dataSourceSet = false;
        }
    }

    public boolean isSetDataSource() {
        return dataSourceSet;
    }

    private int getIntMetadata(int key) {
        if (!dataSourceSet) {
            return 0;
        }
        try {
            String value = retriever.extractMetadata(key);
            // trim() lets values with surrounding whitespace parse. A NumberFormatException from
            // non-numeric text is a RuntimeException, so it also yields 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getRotation() {
        return getIntMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    private boolean isRotated() {
        int rotation = getRotation();
        // Only quarter turns swap the axes; 0, 180 or a missing value (read as 0) keep width and
        // height as stored. For example, a stored 1920x1080 with rotation 90 gives getWidth 1080
        // and getHeight 1920.
        return rotation == 90 || rotation == 270;
    }

    /**
     * 显示宽度(已考虑旋转)
     */
    public int getWidth() {
        return isRotated() ? getIntMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                : getIntMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    /**
     * 显示高度(已考虑旋转)
     */
    public int getHeight() {
        return isRotated() ? getIntMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                : getIntMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /**
     * 是否横屏视频(显示宽度不小于高度)
     */
    public boolean isLandscape() {
        // Square videos and unknown sizes, where both values are 0, count as landscape because of
        // >=.
        return getWidth() >= getHeight();
    }

    /**
     * 时长(毫秒)
     */
    public long getDuration() {
        if (!dataSourceSet) {
            return 0;
        }
        try {
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Same fallback rules as getIntMetadata, but parsed as a long.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 文件大小(字节)
     */
    public long getSize() {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /**
     * 某一时刻(微秒)附近的关键帧
     */
    public Bitmap getFrameAtTime(long timeUs) {
        if (!dataSourceSet) {
            return null;
        }
        try {
            // OPTION_CLOSEST_SYNC returns the sync frame nearest timeUs, so the picture can come
            // from a slightly different time than asked.
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 封面截图(第一帧附近)
     */
    public Bitmap getThumbnail() {
        if (!dataSourceSet) {
            return null;
        }
        try {
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void release() {
        try {
            // release may be called more than once: any exception is swallowed and the flag is
            // cleared either way.
            retriever.release();
        } catch (Exception e) {
            // already released
        }
        dataSourceSet = false;
    }
}
