/*
 * Static entry point for checking, installing, launching and deleting plugin APKs through
 * DroidPlugin's PluginManager. init stores the Context and plugin directory that every method
 * reads. The check chain checkLocalFile, readPackageInfo and checkInstalled writes its state onto
 * the same PluginInfo, and each step runs only if the one before it left the state OK. The first
 * non-OK state is what the caller gets back. Broadcasts carry a code and a Bundle between host and
 * plugin.
 */
package tv.douyu.plugintool;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.morgoo.droidplugin.pm.PluginManager;

import java.io.File;

public class Plugin {

    /**
     * Set only by init; getInstance leaves it untouched, so init must run before any method that
     * uses context.
     */
    public static Context context;

    public static String pluginDir;

    public static Plugin instance = null;

    /**
     * One receiver is shared by all instances; registerReceiver and unregisterReceiver keep it in
     * step with the registration.
     */
    public static PluginBroadcastReceiver receiver;

    public static void init(Context context, String pluginDir) {
        Plugin.context = context;
        Plugin.pluginDir = pluginDir;
        instance = new Plugin();
    }

    /**
     * Creates a bare instance without setting context or pluginDir.
     */
    public static Plugin getInstance() {
        if (instance == null) {
            instance = new Plugin();
        }
        return instance;
    }

    /**
     * 根据包名进行校验，如果校验成功就加载插件
     *
     * @param packageName
     */
    public PluginInfo checkPlugin(String packageName) {
        // For example, if the file is missing the result is NOFILEEXISTS and no archive parsing or
        // install lookup happens.
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setPackageName(packageName);
        pluginInfo = checkLocalFile(pluginInfo);
        if (pluginInfo.getState() == Constants.PLUTINSTATE.OK) {
            pluginInfo = readPackageInfo(pluginInfo);
            if (pluginInfo.getState() == Constants.PLUTINSTATE.OK) {
                pluginInfo = checkInstalled(pluginInfo);
            }
        }
        return pluginInfo;
    }

    /**
     * 直接启动插件
     *
     * @param packageName
     * @return
     */
    public PluginInfo launchPlugin(String packageName) {
        return launchPluginWithBundle(packageName, null);
    }

    /**
     * 直接启动插件
     *
     * @param pluginInfo
     * @return
     */
    public PluginInfo launchPlugin(PluginInfo pluginInfo) {
        // Uses only the package name, so the state, file and package info already on pluginInfo
        // are discarded and the whole chain runs again.
        return launchPluginWithBundle(pluginInfo.getPackageName(), null);
    }

    /**
     * 直接启动带数据的插件
     *
     * @param pluginInfo
     * @param bundle
     * @return
     */
    public PluginInfo launchPluginWithBundle(PluginInfo pluginInfo, Bundle bundle) {
        pluginInfo = checkLocalFile(pluginInfo);
        if (pluginInfo.getState() == Constants.PLUTINSTATE.OK) {
            pluginInfo = readPackageInfo(pluginInfo);
            if (pluginInfo.getState() == Constants.PLUTINSTATE.OK) {
                pluginInfo = checkInstalled(pluginInfo);
                if (pluginInfo.getState() == Constants.PLUTINSTATE.OK) {
                    startLaunchActivity(pluginInfo, bundle);
                }
            }
        }
        return pluginInfo;
    }

    /**
     * 直接启动带数据的插件
     *
     * @param packageName
     * @param bundle
     * @return
     */
    public PluginInfo launchPluginWithBundle(String packageName, Bundle bundle) {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setPackageName(packageName);
        return launchPluginWithBundle(pluginInfo, bundle);
    }

    /**
     * 检查文件是否存在
     *
     * @param pluginInfo
     * @return
     */
    public PluginInfo checkLocalFile(PluginInfo pluginInfo) {
        // The file is found as pluginDir plus packageName, so packageName acts as a file name:
        // pluginDir "/p" with name "a.apk" checks /p/a.apk.
        String packageName = pluginInfo.getPackageName();
        if (TextUtils.isEmpty(pluginDir)) {
            pluginInfo.setState(Constants.PLUTINSTATE.NOINIT);
        } else {
            File pluginDirFile = new File(pluginDir);
            if (!pluginDirFile.exists()) {
                pluginInfo.setState(Constants.PLUTINSTATE.NOEXISTS);
            } else {
                File file = new File(pluginDir, packageName);
                if (!file.exists()) {
                    pluginInfo.setState(Constants.PLUTINSTATE.NOFILEEXISTS);
                } else {
                    pluginInfo.setFile(file);
                    pluginInfo.setState(Constants.PLUTINSTATE.OK);
                }
            }
        }
        return pluginInfo;
    }

    /**
     * 获取插件信息
     *
     * @param pluginInfo
     * @return
     */
    public PluginInfo readPackageInfo(PluginInfo pluginInfo) {
        File file = pluginInfo.getFile();
        PackageManager pm = context.getPackageManager();
        try {
            // The suffix test is case-insensitive, so "A.APK" passes; a name without ".apk" is
            // reported as NOFILEEXISTS even when the file exists.
            if (!file.exists() || !file.getPath().toLowerCase().endsWith(".apk")) {
                pluginInfo.setState(Constants.PLUTINSTATE.NOFILEEXISTS);
            } else {
                // A null result means the archive could not be parsed as a package, which is
                // reported as NOPLUGIN.
                PackageInfo packInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
                if (packInfo != null) {
                    pluginInfo.setPackageInfo(packInfo);
                    pluginInfo.setState(Constants.PLUTINSTATE.OK);
                } else {
                    pluginInfo.setState(Constants.PLUTINSTATE.NOPLUGIN);
                }
            }
        } catch (Exception e) {
            pluginInfo.setState(Constants.PLUTINSTATE.EXCEPTION);
        }
        return pluginInfo;
    }


    /**
     * 判断插件是否已经安装
     *
     * @param pluginInfo
     * @return
     */
    public PluginInfo checkInstalled(PluginInfo pluginInfo) {
        // Looks up the package name read from the archive, not the file name; INSTALL means the
        // archive is valid but not yet installed, and WAITINITSERVER means PluginManager is not
        // connected yet.
        PackageInfo packageInfo = pluginInfo.getPackageInfo();
        if (PluginManager.getInstance().isConnected()) {
            try {
                PackageInfo info = PluginManager.getInstance().getPackageInfo(packageInfo.packageName, 0);
                if (info != null) {
                    pluginInfo.setState(Constants.PLUTINSTATE.OK);
                } else {
                    pluginInfo.setState(Constants.PLUTINSTATE.INSTALL);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                pluginInfo.setState(Constants.PLUTINSTATE.EXCEPTION);
            }
        } else {
            pluginInfo.setState(Constants.PLUTINSTATE.WAITINITSERVER);
        }
        return pluginInfo;
    }

    /**
     * 启动插件
     *
     * @param pluginInfo
     */
    public String startLaunchActivity(PluginInfo pluginInfo, Bundle bundle) {
        PackageManager packageManager = context.getPackageManager();
        // The launch intent comes from the context's PackageManager.
        Intent main = packageManager.getLaunchIntentForPackage(pluginInfo.getPackageInfo().packageName);


        if (bundle != null) {
            main.putExtra("douyuBunder", bundle);
        }

        // Required because context need not be an Activity, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(main);
        // Returns the extra key when a bundle was attached and an empty string otherwise.
        return bundle != null ? "douyuBunder" : "";
    }

    /**
     * 注册一个接收插件信息的广播
     *
     * @param listener
     */
    public void registerReceiver(RecfromPluginInterface listener) {

        // Registers only once; while a receiver exists, a later call's listener is ignored until
        // unregisterReceiver runs.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("douyu.plugin.receiver.client");
            receiver = new PluginBroadcastReceiver(listener);
            context.registerReceiver(receiver, filter);
        }

    }

    /**
     * 发广播给宿主
     *
     * @param code
     * @param bundle
     */
    public void sendBroadcastToHost(int code, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("douyu.host.receiver.host");
        // Uses the same extra keys that PluginBroadcastReceiver reads.
        intent.putExtra("douyuBunder", bundle);
        intent.putExtra("douyu_br_code", code);
        context.sendBroadcast(intent);
    }


    /**
     * 解注册这个广播
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that registerReceiver can register a new receiver afterwards.
            receiver = null;
        }
    }

    /**
     * 安装插件
     *
     * @param packageName
     * @param pluginInterface
     */
    public void installPlugin(String packageName, final PluginInterface pluginInterface) {
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setPackageName(packageName);
        installPlugin(pluginInfo, pluginInterface);
    }

    /**
     * 安装插件
     *
     * @param pluginInfo
     * @param pluginInterface
     */
    public void installPlugin(final PluginInfo pluginInfo, final PluginInterface pluginInterface) {
        // Installs on a new thread because installPackage is a remote call; both callbacks
        // therefore run on that thread, not on the main thread.
        new Thread() {
            @Override
            public void run() {
                // Two installs sharing the same PluginInfo object run one after the other.
                synchronized (pluginInfo) {
                    try {
                        File file = new File(pluginDir, pluginInfo.getPackageName());
                        int result = PluginManager.getInstance().installPackage(file.getAbsolutePath(), 0);
                        switch (result) {
                            // 1 is success. The messages for -100001 and -3 say the file requests
                            // too many permissions and that the host does not support the plugin's
                            // ABI; other codes are passed through unchanged.
                            case 1:
                                pluginInterface.onSuccess();
                                break;
                            case -100001:
                                pluginInterface.onError(-100001, "安装失败，文件请求的权限太多");
                                break;
                            case -3:
                                pluginInterface.onError(-3, "安装失败，宿主不支持插件的abi环境，可能宿主运行时为64位，但插件只支持32位");
                                break;
                            default:
                                pluginInterface.onError(result, "安装失败");
                                break;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        // The exception's hashCode is used as the error code.
                        pluginInterface.onError(e.hashCode(), e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * 删除插件
     *
     * @param pluginInfo
     * @param pluginInterface
     */
    public void deletePlugin(boolean withFile, PluginInfo pluginInfo, PluginInterface pluginInterface) {
        if (!PluginManager.getInstance().isConnected()) {
            pluginInterface.onError(Constants.PLUTINSTATE.WAITINITSERVER.value(), "服务未连接");
        } else {
            try {
                // Needs getPackageInfo set, that is, readPackageInfo must have succeeded. If a
                // RemoteException occurs, neither callback is called.
                PluginManager.getInstance().deletePackage(pluginInfo.getPackageInfo().packageName, 0);
                if (withFile) {
                    pluginInfo.getFile().delete();
                }
                pluginInterface.onSuccess();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }


}
