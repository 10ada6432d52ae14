/*
 * Resolves, installs and safety-checks a plugin APK for one package name, and reports every
 * outcome to a listener on the main thread. check does its work on a worker thread. It either
 * checks the already installed APK directly, or looks for a candidate APK in the
 * files/plugin/ready folder, then in the bundled assets, then from the server. It installs that
 * candidate when nothing is installed or when the candidate has a higher versionCode. safetyCheck
 * asks CheckPluginUtil for a verdict and maps the reply's error code to a PluginLoaderStatus. The
 * "isCheck" flag kept by PluginUtils chooses between the two paths, and check clears it after the
 * lookup path.
 */
package tv.douyu.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.morgoo.droidplugin.core.PluginDirHelper;
import com.morgoo.droidplugin.pm.PluginManager;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import tv.douyu.control.api.APIHelper;
import tv.douyu.plugin.download.DownloadManager;
import tv.douyu.plugintool.Constants;
import tv.douyu.plugintool.PluginInfo;
import tv.douyu.plugintool.Utils;

public class PluginLoaderTest {


    private static final String TAG = "PluginLoaderTest";

    /**
     * Callbacks always arrive on the main thread through runMainLoaderStatus and
     * runMainLoaderProgress, never on the worker thread that does the work.
     */
    public interface OnPluginLoaderListener {
        /**
         * 下载进度
         */
        void onPluginDownloadProgress(long current, long max);

        /**
         * The bundle always carries "pkg"; after a non-zero safety reply it also carries "url",
         * "version" and "md5". This class always passes msg as an empty string.
         */
        void onPluginLoaderStatus(Bundle bundle, Constants.PluginLoaderStatus status, String msg);
    }

    /**
     * Posts to a new Handler on the main looper, so the worker thread can report status without
     * touching the UI thread itself. A null listener is tested only when the post runs, and the
     * post then does nothing.
     */
    private static void runMainLoaderStatus(final OnPluginLoaderListener listener, final Bundle bundle, final Constants.PluginLoaderStatus status, final String msg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPluginLoaderStatus(bundle, status, msg);
                }
            }
        });
    }

    /**
     * Uses the same main-thread posting as runMainLoaderStatus and is called from the download
     * callback in getRemotePlugin.
     */
    private static void runMainLoaderProgress(final OnPluginLoaderListener listener, final long current, final long max){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPluginDownloadProgress(current, max);
                }
            }
        });
    }


    /**
     * 检查插件， 安装，下载，更新
     */
    public static void check(final Context context, final String packageName, final OnPluginLoaderListener listener){
        MasterLog.f(TAG, "check packageName: " + packageName);
        // An empty or null package name returns at once without starting the thread, so the
        // listener gets no callback at all.
        if(TextUtils.isEmpty(packageName)){
            return;
        }


        //需要放子线程中去执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isNeedCheck becomes true when the plugin was installed at the start of the run
                // or a new install returned 1. isSafetyCheck marks that the candidate APK is newer
                // than the installed one and must be reinstalled.
                boolean isNeedCheck = false;
                boolean isSafetyCheck = false;
                MasterLog.f(TAG, "check run waitForConnected start ...");
                // Blocks until the plugin service is connected; this wait and the network calls
                // below are why the whole body runs off the main thread.
                PluginManager.getInstance().waitForConnected();
                MasterLog.f(TAG, "check run waitForConnected end ...");

                // The same bundle object goes to every status callback of this run, and
                // safetyCheck may add keys to it.
                final Bundle bundle = new Bundle();
                bundle.putString("pkg", packageName);
                try {
                    // A missing plugin only posts OPEN_LOCAL, and the run continues into the
                    // lookup below. A RemoteException here ends the run with UNKNOWN_ERROR.
                    if(!isInstalled(packageName)){
                        runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.OPEN_LOCAL, "");
                    }else{
                        isNeedCheck = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
                    return;
                }

                PluginInfo pluginInfo = null;

                try {
                    //判断是否安装和 isCheck 标记是否为false
                    if(isInstalled(packageName) && !PluginUtils.isCheck(context)){
                        //执行安全检测工作
                        pluginInfo = new PluginInfo();
                        // Fast path: when the plugin is installed and the flag is false, the
                        // installed APK at PluginDirHelper's path is checked as it is, with no
                        // lookup, download or reinstall.
                        PackageInfo packageInfo = PluginManager.getInstance().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

                        pluginInfo.setPackageInfo(packageInfo);
                        File pluginFile = new File(PluginDirHelper.getPluginApkFile(context, packageName));
                        pluginInfo.setFile(pluginFile);
                        pluginInfo.setFileName(pluginFile.getName());
                        safetyCheck(context, pluginInfo, bundle, listener);

                    }else{ //检查以下本地的插件库和assets的内置插件

                        //判断本地是否存在用户下载好的
                        pluginInfo = getRealPlugin(context, packageName);
                        MasterLog.f(TAG, "onHandleIntent getRealPlugin pluginInfo: " + pluginInfo);

                        //判断一下assets里面内置的
                        if(pluginInfo == null){
                            // Reached only when the ready folder holds no parseable APK for this
                            // package. A match here is moved into the ready folder, so later runs
                            // find it through getRealPlugin.
                            pluginInfo = getAssetsPlugin(context, packageName);
                            MasterLog.f(TAG, "onHandleIntent getAssetsPlugin pluginInfo: " + pluginInfo);

                            //需要去远程更新获取
                            if(pluginInfo == null){
                                // Blocking download; because the ready folder and assets are tried
                                // first, the network is used only when both local sources give
                                // nothing.
                                pluginInfo = getRemotePlugin(context, packageName, listener);
                                if (pluginInfo == null) {
                                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
                                    return;
                                }
                            }
                        }

                        MasterLog.f(TAG, "onHandleIntent install path: " + pluginInfo.getFile().getAbsolutePath());
                        // Holds the candidate's archive info; its versionCode is compared with the
                        // installed one below.
                        PackageInfo packageInfo = pluginInfo.getPackageInfo();

                        //判断这个包名的插件是否安装, 如果未安装就安装， 并进行检查
                        PackageInfo oldInfo = PluginManager.getInstance().getPackageInfo(packageInfo.packageName, PackageManager.GET_SIGNATURES);

                        //已安装的插件版本较旧时需要更新安装
                        if(oldInfo != null
                                && packageInfo != null){
                            // Example: with installed versionCode 5 and candidate 7, both flags
                            // are set and the plugin is reinstalled. A candidate of 5 or lower
                            // installs nothing, and the check still runs if isNeedCheck was set
                            // when the plugin was found installed.
                            if(packageInfo.versionCode > oldInfo.versionCode){
                                isNeedCheck = true;
                                isSafetyCheck = true;
                            }
                        }


                        if(oldInfo == null
                                || (oldInfo != null && isSafetyCheck)){
                            if (oldInfo != null) { //说明时插件有更新
                                //如果插件有更新就更新插件的数据
                                pluginInfo.setPackageInfo(packageInfo);
                            }
                            MasterLog.f(TAG, "installing ....");
                            // 2: 覆盖已有安装
                            int installCode = PluginManager.getInstance().installPackage(pluginInfo.getFile().getAbsolutePath(), 2);
                            MasterLog.f(TAG, "onHandleIntent installCode: " + installCode);
                            // Only 1 counts as success. -100001 and -3 map to their own statuses,
                            // any other code ends with UNKNOWN_ERROR, and each of these returns
                            // before the flag below is cleared.
                            if(installCode == 1){
                                //开始做安全检测
                                isNeedCheck = true;
                            }else{
                                switch (installCode){
                                    case -100001:
                                        runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.NO_REQUESTEDPERMISSION, "");
                                        return;
                                    case -3:
                                        runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.NOT_SUPPORT_ABI, "");
                                        return;
                                    default:
                                        runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
                                        return;
                                }
                            }
                        }

                        //清除检查标记
                        PluginUtils.markCheck(context, false);
                        //需要检测的包有开启检测就进行检测
                        if(isNeedCheck){
                            // The flag was just set to false, so the next check for an installed
                            // plugin takes the fast path above until something sets it true again.
                            safetyCheck(context, pluginInfo, bundle, listener);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the lookup, install, JSON parsing or safety request ends
                    // the run with UNKNOWN_ERROR.
                    e.printStackTrace();
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
                }
            }
        }).start();
    }


    /**
     * 获取并下载远程插件
     */
    private static PluginInfo  getRemotePlugin(Context context, String packageName, final OnPluginLoaderListener listener) throws ExecutionException, InterruptedException {
        // Blocking request for the download metadata of this package.
        Response<String> result = getRemotePluginInfo(context, packageName);
        // An empty body returns null, which check reports as UNKNOWN_ERROR.
        if (!TextUtils.isEmpty(result.getResult())) {
            // fastjson maps the body to GetPlugin, whose data supplies the URL and md5 handed to
            // DownloadManager.
            GetPlugin plugin = JSON.parseObject(result.getResult(), GetPlugin.class);
            String download = plugin.getData().getDownUrl();
            String md5 = plugin.getData().getMd5();
            //去调用下载
            File file = DownloadManager.getInstance(context).download(download, md5, new ProgressCallback() {

                // Holds the last reported whole percent, and a progress post happens only when the
                // integer percent changes. For example, current 512 and max 2048 give 25, and
                // later chunks that still round down to 25 post nothing, so there is about one
                // main-thread post per percent.
                int progress = 0;

                @Override
                public void onProgress(long current, long max) {
                    int percent = (int) (((float)current / (float)max) * 100);
                    if(progress != percent){
                        progress = percent;
                        runMainLoaderProgress(listener, current, max);
                    }
                }
            });

            // A null file from DownloadManager makes the method return null; otherwise the archive
            // is parsed so that check can compare its versionCode.
            if (file != null) {
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.setPackageInfo(packageInfo);
                pluginInfo.setFileName(file.getName());
                pluginInfo.setFile(file);
                return pluginInfo;
            }
        }
        return null;
    }

    private static Response<String> getRemotePluginInfo(Context context, String packageName) throws ExecutionException, InterruptedException {
        String url = APIHelper.HOST_URL + "/api/android/getplugin?package_name=" + packageName + "&client_version=" + Utils.getVersionCode(context);
        MasterLog.f(TAG, "getRemotePluginInfo  url: " + url);
        // get() blocks until the response arrives and throws ExecutionException on failure, so
        // this may only run on a worker thread such as the one in check.
        return Ion.with(context)
                .load(url)
                .asString()
                .withResponse()
                .get();
    }

    /**
     * 插件是否安装
     */
    public static boolean isInstalled(String packageName) throws RemoteException {
        // Queries the plugin framework's own registry; a RemoteException from it makes check
        // report UNKNOWN_ERROR.
        return PluginManager.getInstance().isPluginPackage(packageName);
    }



    /**
     * 获取本地的已下载插件
     */
    private static PluginInfo getRealPlugin(Context context, String packageName) {
        // Collects every parseable APK in files/plugin/ready whose package matches, and the
        // highest versionCode wins.
        List<PluginInfo> pluginInfos = new ArrayList<>();
        File pluginDir = new File(context.getFilesDir(), "plugin/ready");
        MasterLog.f(TAG, "pluginInfos pluginDir: " + pluginDir.getAbsolutePath());
        // Creating the folder keeps listFiles from finding a missing directory on a first run.
        if(!pluginDir.exists()){
            pluginDir.mkdirs();
        }
        for (File pluginFile : pluginDir.listFiles()) {
            MasterLog.f(TAG, String.format("pluginInfos pluginFile exists: (%s) path: (%s)", pluginFile.exists(), pluginFile.getAbsolutePath()));
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            //删除无效的崩溃异常文件
            if(packageInfo == null){
                // Files the package manager cannot parse are removed, so later runs do not retry
                // them.
                delete(pluginFile);
                continue;
            }

            MasterLog.f(TAG, "pluginInfos packageInfo: " + packageInfo);
            // APKs for other packages stay in place for their own lookups.
            if(packageInfo.packageName.equals(packageName)){ //相同的包名
                PluginInfo info = new PluginInfo();
                info.setPackageInfo(packageInfo);
                info.setFileName(pluginFile.getName());
                info.setFile(pluginFile);
                pluginInfos.add(info);
            }
        }

        MasterLog.f(TAG, "pluginInfos size: " + pluginInfos.size());
        PluginInfo realPlugin = null;
        try{
            // Example: ready APKs with versionCode 3 and 4 return the one with 4.
            realPlugin = Collections.max(pluginInfos, new Comparator<PluginInfo>() {
                @Override
                public int compare(PluginInfo o1, PluginInfo o2) {
                    return o1.getPackageInfo().versionCode - o2.getPackageInfo().versionCode;
                }
            });
        }catch (Exception e){
            // An empty list makes Collections.max throw NoSuchElementException. The exception is
            // caught here and the method returns null, which sends check on to the assets.
            e.printStackTrace();
        }

        return realPlugin;
    }


    /**
     * 获取本地的Assets的内置文件插件
     */
    private static PluginInfo getAssetsPlugin(Context context, String packageName) {

        try {
            // The cache/plugin folder is wiped and refilled on every call, so it holds only fresh
            // copies of the current assets.
            File pluginDir = new File(context.getCacheDir(), "plugin");
            if(pluginDir.exists()){
                delete(pluginDir);
            }
            pluginDir.mkdirs();
            // Every file under assets/plugin is copied, not only the wanted one, because a file's
            // package name is known only after its copy is parsed.
            String[] pluginFiles = context.getAssets().list("plugin");
            for (String pluginFile : pluginFiles) {
                copy(context, "plugin", pluginFile, pluginDir);
            }

            File[] files = pluginDir.listFiles();
            for (File file : files) {
                MasterLog.f(TAG, "pluginInfos pluginFile: " + file.getAbsolutePath());
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                // Returns on the first copy whose package matches; the other copies stay in the
                // cache folder until the next call wipes it.
                if(packageInfo.packageName.equals(packageName)){
                    //表示是我们要找的
                    File realPlugin = new File(new File(context.getFilesDir(), "plugin/ready"), file.getName());
                    MasterLog.f(TAG, "pluginInfos realPlugin: " + realPlugin.getAbsolutePath());
                    // Any same-named file in the ready folder is removed first, so the move below
                    // does not meet an existing target.
                    if (realPlugin.exists()) {
                        realPlugin.delete();
                    }
                    // After the move the APK lives in the ready folder, where getRealPlugin finds
                    // it on later runs. A failed move skips this file and the loop keeps looking.
                    if(moveFile(file.getAbsolutePath(), realPlugin.getParent())){
                        PluginInfo info = new PluginInfo();
                        info.setPackageInfo(packageInfo);
                        info.setFileName(realPlugin.getName());
                        info.setFile(realPlugin);
                        return info;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 安全检测
     */
    private static void safetyCheck(Context context, PluginInfo pluginInfo, Bundle bundle, OnPluginLoaderListener listener) throws Exception {

        // Blocks on CheckPluginUtil's request for a verdict on this APK.
        Response<String> future = CheckPluginUtil.check(context, pluginInfo);

        if(!TextUtils.isEmpty(future.getResult())){
            MasterLog.f(TAG, "future====================: " + future.getResult());
            JSONObject jsonObject = new JSONObject(future.getResult());
            // "error" must be present; otherwise JSONObject throws and check reports
            // UNKNOWN_ERROR.
            int errorcode = jsonObject.getInt("error");


            if(errorcode == 0){
                //检测通过
                runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.SAFETY_SUCESS, "");
            }else{
                MasterLog.f(TAG, "object.getString(\"data\"): " + jsonObject.getString("data"));

                // Every non-zero code parses "data" before branching, so the bundle gets url,
                // version and md5 even for codes that only report an error. A reply without "data"
                // throws into check's catch.
                GetPlugin.Data data = JSON.parseObject(jsonObject.getString("data"), GetPlugin.Data.class);
                MasterLog.f(TAG, "GetPlugin.Data: " + data);
                bundle.putString("url", data.getDownUrl());
                bundle.putString("version", data.getVersionname());
                bundle.putString("md5", data.getMd5());


                if(errorcode == -2){
                    //不存在检测结果
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.SAFETY_NO_FOUND, "");
                }else if(errorcode == 1){
                    //按未知错误处理
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
                }else if(errorcode == 2){
                    //插件需要更新，判断是否需要强制更新，
                    if("1".equals(data.getForceUpdate())){
                        // Only the exact string "1" in forceUpdate gives SAFETY_MUST_UPDATE; null,
                        // "0" or any other value gives SAFETY_CAN_UPDATE.
                        runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.SAFETY_MUST_UPDATE, "");
                    }else{
                        runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.SAFETY_CAN_UPDATE, "");
                    }

                }else if(errorcode == -1){
                    //提示安装无效插件
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.SAFETY_INVALID_PLUGIN, "");
                }else if(errorcode == 5){
                    //提示宿主需要更新
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.SAFETY_NEED_UPDATE_HOST, "");
                }else{
                    //其他出错情况
                    runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
                }
            }
        }else{
            // An empty response body is treated as an unknown error.
            runMainLoaderStatus(listener, bundle, Constants.PluginLoaderStatus.UNKNOWN_ERROR, "");
        }
    }


    /**
     * 从assets复制单个文件到目标目录
     */
    private static void copy(Context context, String assetsPath, String oldPathName, File newPathName) {
        // The target keeps the asset's file name inside newPathName. An existing target is deleted
        // first, so writing starts from an empty file.
        String assetsName = assetsPath + File.separator + oldPathName;
        File targetFile = new File(newPathName, oldPathName);
        MasterLog.f(TAG, "copy  assetsName: " + assetsName + "  targetFile: " + targetFile);
        if (targetFile.exists()) {
            targetFile.delete();
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetsName);
            os = new FileOutputStream(targetFile);
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, whether or not the copy succeeded.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 删除文件，可以删除一个文件或者文件夹以及其下所有文件，递归删除
     * @param filePath 删除文件路径
     */
    private static void delete(File filePath) {
        // Handles single files and whole directory trees; a path that is neither, such as a
        // missing one, is left untouched.
        if (filePath.isFile()) {
            filePath.delete();
        } else if (filePath.isDirectory()) {
            File[] files = filePath.listFiles();
            // An empty or unreadable listing goes straight to deleting the directory itself.
            if (files == null || files.length == 0) {
                filePath.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
            // The directory is deleted only after its children, since File.delete fails on a
            // non-empty directory.
            filePath.delete();
        }
    }


    /**
     * 剪切文件
     * @param origin 要移动的文件
     * @param destinationDirectory 要移动到的目的地
     */
    private static boolean moveFile(String origin,String destinationDirectory){
        // Only an existing regular file is moved; anything else returns false.
        File file = new File(origin);
        if(file.exists() && file.isFile()){
            File dir = new File(destinationDirectory);
            if(!dir.exists()){
                dir.mkdirs();
            }
            // Moves by rename into destinationDirectory under the same name and returns renameTo's
            // result, which is false when the rename fails.
            return file.renameTo(new File(destinationDirectory + File.separator + file.getName()));
        }
        return false;
    }

}
