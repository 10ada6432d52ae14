/*
 * Static checks used by the media selector: an extension filter applied while folders are built, a
 * frame-size check applied before a video is opened in the cutter, and a helper that reads a
 * file's extension.
 */
package com.dy.vod.selector;

import android.text.TextUtils;

import com.dy.vod.utils.DYMediaMetadataRetriever;
import com.orhanobut.logger.MasterLog;

import java.io.File;

public class MediaSelecterFilter {

    /**
     * 1024*1024*1024 = 1,073,741,824 bytes. The product fits in an int.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 1024;  // 1GB

    private static String[]  SUPPORTED_EXTENSIONS = new String[]{
            "mp4"
    };

    /**
     * A null or empty path counts as unsupported. The match compares the end of the string
     * case-sensitively and needs no dot, so "a.MP4" is unsupported.
     */
    public static boolean isUnsupportedFormat(String path){
        if (!TextUtils.isEmpty(path)){
            for (String extension : SUPPORTED_EXTENSIONS) {
                if(path.endsWith(extension)){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty path counts as too small without opening anything. Otherwise the larger of width
     * and height must be at least 640.
     */
    public static boolean isTooSmall(String path) {
        boolean isTooSmall = true;
        if (!TextUtils.isEmpty(path)) {
            DYMediaMetadataRetriever mMediaMetadataRetriever = new DYMediaMetadataRetriever();
            mMediaMetadataRetriever.setDataSource(path);
            int max = Math.max(mMediaMetadataRetriever.getWidth(), mMediaMetadataRetriever.getHeight());
            isTooSmall = !(max >= 640);
            mMediaMetadataRetriever.release();
        }
        return isTooSmall;
    }

    /**
     * Returns null when the file does not exist. A name with no dot returns the whole name,
     * because lastIndexOf gives -1 and -1 + 1 = 0. For example, "clip.mp4" gives "mp4".
     */
    public static String getFileExtension(String path) {
     /*
     * 截取文件扩展名
     */
        File file = new File(path);
        String suffix = null;
        if (file.exists()) {
            String name = file.getName();
            MasterLog.f("#######","" + name);
            suffix = name.substring(name.lastIndexOf(".") + 1);
        }
        return suffix;
    }


}
