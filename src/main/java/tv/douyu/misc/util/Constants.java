/*
 * Gives the one root folder under which DisPlayUtil places the face-image folders; the path itself
 * comes from FileUtil.
 */
package tv.douyu.misc.util;

import com.dy.live.utils.FileUtil;

/**
 * Paths shared by the face (emoticon) input and the plugin loader's constants.
 */
public class Constants {

    /** The app's own folder on external storage; the image folders are below it. */
    public static String getRootPath() {
        return FileUtil.getAppStorageDir();
    }
}
