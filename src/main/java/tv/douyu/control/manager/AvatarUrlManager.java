/*
 * Keeps one shared instance that caches the avatar host prefix from AppConfig. It turns an avatar
 * path or a user id into a middle-size avatar address on that prefix. getPrefix reloads the prefix
 * while it is empty and adds a missing trailing slash.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.text.TextUtils;

import tv.douyu.misc.config.AppConfig;

/**
 * Builds avatar picture addresses from the avatar path ("ic") the danmu server and the API send,
 * or from a user id, on the avatar host prefix that the app's remote settings give.
 */
public class AvatarUrlManager {
    private static AvatarUrlManager instance;

    /** The avatar host prefix, read from AppConfig by fetchAvatarUrl (and on first use). */
    private String prefix;

    public static synchronized AvatarUrlManager getInstance() {
        if (instance == null) {
            instance = new AvatarUrlManager();
        }
        return instance;
    }

    public static AvatarUrlManager getInstance(Context context) {
        return getInstance();
    }

    /** Reads the current avatar host prefix from the saved remote settings. */
    public void fetchAvatarUrl() {
        prefix = AppConfig.getInstance().getAvatarPrefixUrl();
    }

    private String getPrefix() {
        if (prefix == null || prefix.length() == 0) {
            fetchAvatarUrl();
        }
        // With no prefix at all the result is "", so built addresses are bare paths.
        String p = prefix == null ? "" : prefix;
        // A prefix "host/up" becomes "host/up/"; one that already ends in "/" is kept as it is.
        return p.length() == 0 || p.endsWith("/") ? p : p + "/";
    }

    /**
     * The middle-size avatar address. ic is a path whose "/" the danmu protocol writes as "@S"
     * (a full http address is returned as it is); without ic the avatar is looked up by uid. With
     * neither, the result is "".
     */
    public String getAvatarUrl(String ic, String uid) {
        if (!TextUtils.isEmpty(ic)) {
            if (ic.startsWith("http://") || ic.startsWith("https://")) {
                return ic;
            }
            // Example: "@Savatar@S01@S02" becomes "/avatar/01/02". The loop strips the leading
            // slash, and the result is prefix + "avatar/01/02_middle.jpg".
            String path = ic.replace("@S", "/");
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            return getPrefix() + path + "_middle.jpg";
        }
        if (!TextUtils.isEmpty(uid)) {
            return getPrefix() + "avatar.php?uid=" + uid + "&size=middle";
        }
        return "";
    }
}
