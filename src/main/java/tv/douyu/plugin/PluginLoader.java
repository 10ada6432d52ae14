/*
 * Installs plugin archives from the app's files directory into the DroidPlugin PluginManager and
 * reports the outcome to a listener on the main thread. check() does its work on a worker thread.
 * It waits for the manager connection, then installs the ready file only when it is newer than the
 * last recorded install time. It stores that file's time on success and posts one of the STATUS
 * constants. getRealPluginFile defines the path that PluginCheckService also inspects when it
 * decides whether to download.
 */
package tv.douyu.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.morgoo.droidplugin.pm.PluginManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;

import tv.douyu.plugintool.PluginInfo;

public class PluginLoader {
    private static final String TAG = "PluginLoaderTest";

    public static final int STATUS_OPEN_LOCAL = 1; //打开本地app,因为插件是未安装且未下载状态
    public static final int STATUS_PLGUIN_INSTALLED = 2; // 插件已经安装，可以使用里面的Activity
    public static final int STATUS_CHECK_ERROR = -1; // 检测错误

    // 在后台线程检查并安装插件, 结果通过listener在UI thread回调
    public static void check(Context context, final String packageName, final OnPluginLoaderListener l) {
        // The worker thread uses the application context so that it does not hold on to the
        // caller's context.
        final Context ctx = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //1.1 等待插件管理器连接, 用于管理所有插件包
                    PluginManager.getInstance().waitForConnected();

                    //1.2判断是否已经安装
                    boolean installed = isInstalled(packageName);

                    MasterLog.f(TAG,"Plugin "+packageName+" install: " + installed);
                    // Once the plugin is installed, STATUS_PLGUIN_INSTALLED is reported whether or
                    // not a newer file exists or the reinstall succeeds.
                    if (installed) {
                        //2.1已经安装
                        PluginInfo pluginInfo = getRealPlugin(ctx, packageName);
                        if (pluginInfo != null) {
                            //需要升级, 只需要重新安装覆盖即可
                            MasterLog.f(TAG,"Plugin start install ... ");
                            int installCode = PluginManager.getInstance().installPackage(pluginInfo.getFile().getAbsolutePath(), 2);
                            MasterLog.f(TAG,"Plugin installCode: " + installCode);
                            // Only a return of 1 counts as success. Saving the file's modification
                            // time makes getRealPlugin return null for this same file later, so it
                            // is not reinstalled.
                            if (installCode == 1) {
                                PluginUtils.savePluginLastModifyTime(ctx, packageName, pluginInfo.getFile().lastModified());
                            }
                        }
                        runMainLoaderStatus(l, packageName, STATUS_PLGUIN_INSTALLED);
                    } else {
                        //2.2没有安装
                        PluginInfo pluginInfo = getRealPlugin(ctx, packageName);
                        if (pluginInfo != null) {
                            MasterLog.f(TAG,"Plugin start install ... ");
                            //本地检测到了可用的插件文件, 安装即可
                            int installCode = PluginManager.getInstance().installPackage(pluginInfo.getFile().getAbsolutePath(), 2);
                            MasterLog.f(TAG,"Plugin installCode: " + installCode);
                            if (installCode == 1) {
                                PluginUtils.savePluginLastModifyTime(ctx, packageName, pluginInfo.getFile().lastModified());
                                runMainLoaderStatus(l, packageName, STATUS_PLGUIN_INSTALLED);
                            } else {
                                runMainLoaderStatus(l, packageName, STATUS_CHECK_ERROR);
                            }
                        } else {
                            MasterLog.f(TAG,"open loacl App ... ");
                            runMainLoaderStatus(l, packageName, STATUS_OPEN_LOCAL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MasterLog.f(TAG,"open loacl App ... ");
                    runMainLoaderStatus(l, packageName, STATUS_CHECK_ERROR);
                }
            }
        }).start();
    }

    /**
     * The runnable is posted to the main looper so that the listener always runs on the UI thread.
     * A null listener is ignored.
     */
    private static void runMainLoaderStatus(final OnPluginLoaderListener l, final String packageName, final int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPluginLoaderStatus(packageName, status);
                }
            }
        });
    }

    public static boolean isInstalled(String packageName) throws RemoteException {
        return PluginManager.getInstance().isPluginPackage(packageName);
    }

    public static File getRealPluginFile(Context ctx, String packageName) {
        // For example, the package com.example resolves to
        // <filesDir>/plugin/ready/com.example.plugin.
        return new File(ctx.getFilesDir(), "plugin/ready/" + packageName + ".plugin");

    }



    /**
     * Returns non-null only when the file exists and its lastModified is strictly greater than the
     * stored time. For example, a stored time of 1000 with a file time of 1000 gives null, and a
     * file time of 2000 gives a PluginInfo. If the archive cannot be parsed, the PluginInfo holds
     * null package info.
     */
    private static PluginInfo getRealPlugin(Context context, String packageName) {
        PluginInfo pluginInfo = null;
        File pluginFile = getRealPluginFile(context,packageName);
        MasterLog.d(TAG, "pluginFile :       " + pluginFile.getAbsolutePath());

        //1.2判断插件文件是否可用
        if (pluginFile.exists() && pluginFile.isFile()) {
            long pluginUpdate = PluginUtils.getPluginLastModifyTime(context, packageName);
            if (pluginFile.lastModified() > pluginUpdate) {
                MasterLog.d(TAG, "----------------------------");
                PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                pluginInfo = new PluginInfo();
                pluginInfo.setPackageInfo(pkgInfo);
                pluginInfo.setPackageName(pluginFile.getName());
                pluginInfo.setFile(pluginFile);
            }
        }
        return pluginInfo;
    }

    /**
     * Receives the package name and one of the STATUS constants, always on the main thread.
     */
    public interface OnPluginLoaderListener {
        void onPluginLoaderStatus(String packageName, int status);
    }


}
