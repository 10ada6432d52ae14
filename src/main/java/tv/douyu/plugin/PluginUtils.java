/*
 * Keeps plugin state in the "plugin" SharedPreferences file: the check flag, a user string, modify
 * times per package and download flags per URL. Every write uses commit, which writes
 * synchronously.
 */
package tv.douyu.plugin;

import android.content.Context;

public class PluginUtils {

    /**
     * 保存标记插件的安全状态, true 为需要检查, false不需要检查
     */
    public static void markCheck(Context context, boolean isCheck){
        context.getSharedPreferences("plugin", 0).edit().putBoolean("isCheck", isCheck).commit();
    }


    /**
     * 获取插件的安全状态, true 为需要检查, false不需要检查
     */
    public static boolean isCheck(Context context) {
        // Defaults to true, so until markCheck is first called, check takes the full lookup path
        // instead of the fast safety check.
        return context.getSharedPreferences("plugin", 0).getBoolean("isCheck", true);
    }



    public static void saveUserString(Context context, String userString){
        context.getSharedPreferences("plugin", 0).edit().putString("user", userString).commit();
    }

    public static String getUserString(Context context){
        return context.getSharedPreferences("plugin", 0).getString("user", "");
    }


    public static void savePluginLastModifyTime(Context context, String packageName, long lastModifyTime){
        // The key is "last_modify_time_" plus the package name, and an unknown package reads as 0.
        context.getSharedPreferences("plugin", 0).edit().putLong("last_modify_time_" + packageName, lastModifyTime).commit();
    }

    public static Long getPluginLastModifyTime(Context context, String packageName){
        return context.getSharedPreferences("plugin", 0).getLong("last_modify_time_" + packageName, 0);
    }




    public static void saveDownloadStatus(Context context, String url, Boolean isDownload){
        // The URL itself is the key, so the same URL always shares one flag; an unknown URL reads
        // as false.
        context.getSharedPreferences("plugin", 0).edit().putBoolean(url, isDownload).commit();
    }

    public static boolean getDownloadStatus(Context context, String url){
        return context.getSharedPreferences("plugin", 0).getBoolean(url, false);
    }
}
