/* Stand-in for the DroidPlugin plug-in host (com.morgoo.droidplugin, never published): where installed plug-ins
 * are kept, <files>/Plugin/<package>/apk/base-1.apk. */
package com.morgoo.droidplugin.core;

import android.content.Context;

import java.io.File;

public class PluginDirHelper {

    public static String getPluginDir(Context context, String packageName) {
        return new File(new File(context.getFilesDir(), "Plugin"), packageName).getAbsolutePath();
    }

    public static String getPluginApkFile(Context context, String packageName) {
        return new File(new File(getPluginDir(context, packageName), "apk"), "base-1.apk").getAbsolutePath();
    }
}
