/*
 * Downloads plugin files with Ion and stages them on internal storage. Each download writes first
 * to filesDir/plugin/temp and then copies to filesDir/plugin/ready, deleting the temp copy whether
 * or not the copy worked. The callback methods report through a DownloadListener. The blocking
 * methods return the ready File, or null. The two download methods add a ".plugin" suffix and
 * store a false/true download status through PluginUtils, while the downloadTest methods use the
 * name as given and store no status. getInstance must be called with a Context before any
 * download, because every method reads the static mContext.
 */
package tv.douyu.plugin.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import tv.douyu.plugin.PluginUtils;
import tv.douyu.plugintool.PluginInfo;

/**
 * 下载管理
 *
 */
@SuppressWarnings("ALL")
public class DownloadManager {

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DownloadManager downloadManager;

    /**
     * Captured only on the first getInstance call; a Context passed on any later call is not
     * stored.
     */
    private static Context mContext;

    private DownloadManager(){

    }

    public static DownloadManager getInstance(Context context){

        if (downloadManager == null){
            downloadManager = new DownloadManager();
            mContext = context;
        }
        return downloadManager;
    }

    /**
     * Asynchronous variant that uses filename exactly as given and records no download status.
     */
    public void downloadTest(String url, final String filename, final DownloadListener mlistener){

        // Both directories are created up front because Ion writes into tempFile and copyFiles
        // writes into readyDir, and each needs its parent to exist.
        final File tempDir = new File(mContext.getFilesDir(), "plugin/temp");

        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        final File readyDir = new File(mContext.getFilesDir(), "plugin/ready");

        if(!readyDir.exists()){
            readyDir.mkdirs();
        }

        final File tempFile = new File(tempDir, filename);

        final File downloadFile = new File(readyDir, filename);

        Ion.with(mContext).load(url).progress(new ProgressCallback() {
            @Override
            public void onProgress(final long downloaded, final long total) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).write(tempFile).setCallback(new FutureCallback<File>() {
            @Override
            public void onCompleted(Exception e, File file) {
                // An error reports false here. A non-null file passes the outcome to copyFiles,
                // which calls the listener itself, so a failed copy also reaches the listener as
                // false.
                if(e != null){
                    mlistener.download(false);
                }
                if(file != null){
                    // 文件复制完成后再删除
                    copyFiles(tempFile, downloadFile, readyDir, mlistener);

                }
            }
        });
    }

    /**
     * For example, filename "abc" downloads to plugin/temp/abc.plugin and ends as
     * plugin/ready/abc.plugin, while the status is stored under the key "abc" without the suffix.
     */
    public void download(String url, final String filename, final DownloadListener mlistener){

        final File tempDir = new File(mContext.getFilesDir(),"plugin/temp/");

        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        final File readyDir = new File(mContext.getFilesDir(),"plugin/ready/");

        if(!readyDir.exists()){
            readyDir.mkdirs();
        }

        final File tempFile = new File(tempDir, filename + ".plugin");

        final File downloadFile = new File(readyDir, filename + ".plugin");

        // The status is cleared before the transfer starts, so it reads false for as long as the
        // download runs.
        PluginUtils.saveDownloadStatus(mContext,filename, false);

        Ion.with(mContext).load(url).progress(new ProgressCallback() {
            @Override
            public void onProgress(final long downloaded, final long total) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NumberFormat numberFormat = NumberFormat.getPercentInstance();
                        numberFormat.setMinimumFractionDigits(0);
                        float p = (float) downloaded / total;
                    }
                });
            }
        }).write(tempFile).setCallback(new FutureCallback<File>() {
            @Override
            public void onCompleted(Exception e, File file) {
                if(e != null){
                    mlistener.download(false);
                    PluginUtils.saveDownloadStatus(mContext,filename, false);
                }
                if(file != null){
                    // The status becomes true as soon as Ion returns a file, before the copy runs;
                    // only the listener learns the copy's outcome.
                    PluginUtils.saveDownloadStatus(mContext,filename, true);
                    copyFiles(tempFile, downloadFile, readyDir, mlistener);
                }
            }
        });
    }

    /**
     * Blocking variant: get() holds the calling thread until Ion finishes, and it throws the
     * declared ExecutionException or InterruptedException on failure or interruption.
     */
    public File downloadTest(String url, String filename, ProgressCallback callback) throws ExecutionException, InterruptedException {

        final File tempDir = new File(mContext.getFilesDir(), "plugin/temp");

        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        final File readyDir = new File(mContext.getFilesDir(), "plugin/ready");

        if(!readyDir.exists()){
            readyDir.mkdirs();
        }

        final File tempFile = new File(tempDir, filename);

        final File downloadFile = new File(readyDir, filename);

        Response response = Ion.with(mContext).load(url).progress(callback).write(tempFile).withResponse().get();

        if(response == null){
            return null;
        }

        // The result is the File that Ion wrote; null means nothing was written, so no copy is
        // tried.
        File result = (File) response.getResult();

        if(result == null){
            return null;
        }

        // With a null listener copyFiles reports nothing, so success is judged below by whether
        // the ready file exists.
        copyFiles(tempFile, downloadFile, readyDir, null);

        if(downloadFile.exists()){
            return downloadFile;
        }
        return null;
    }

    /**
     * Blocking variant with the ".plugin" suffix and status tracking; the stored status is true
     * only after the ready file exists.
     */
    public File download(String url, String filename, ProgressCallback callback) throws ExecutionException, InterruptedException {

        final File tempDir = new File(mContext.getFilesDir(),"plugin/temp/");

        if(!tempDir.exists()){
            tempDir.mkdirs();
        }
        final File readyDir = new File(mContext.getFilesDir(),"plugin/ready/");

        if(!readyDir.exists()){
            readyDir.mkdirs();
        }

        final File tempFile = new File(tempDir, filename + ".plugin");

        final File downloadFile = new File(readyDir, filename + ".plugin");

        // Set to false first, so every return of null leaves the status at false.
        PluginUtils.saveDownloadStatus(mContext,filename, false);

        Response response = Ion.with(mContext).load(url).progress(callback).write(tempFile).withResponse().get();

        if(response == null){
            PluginUtils.saveDownloadStatus(mContext,filename, false);
            return null;
        }

        File result = (File) response.getResult();

        if(result == null){
            return null;
        }

        copyFiles(tempFile, downloadFile, readyDir, null);

        if(downloadFile.exists()){
            PluginUtils.saveDownloadStatus(mContext,filename, true);
            return downloadFile;
        }
        return null;
    }

    /**
     * 复制文件
     * @param src
     * @param desc
     * @param path
     */
    private void copyFiles(final File src, File desc, File path, DownloadListener mlistener){
        // When src is missing nothing is copied and the listener is never called.
        if(src.exists()){
            boolean copied = false;
            try{
                InputStream is = new FileInputStream(src);
                OutputStream os = new FileOutputStream(desc);
                int len;
                // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1){
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
                copied = true;

            }catch (IOException e){
                e.printStackTrace();
                // Removes a partly written destination so no truncated file stays in the ready
                // directory.
                desc.delete();
            }finally{
                //删除下载缓存目录
                src.delete();

                // The listener is null when a blocking method calls this, so only callback
                // downloads are reported here.
                if (mlistener !=null) {
                    if (copied) {
                        // markCheck is set only after a complete copy.
                        PluginUtils.markCheck(mContext, true);
                    }
                    mlistener.download(copied);
                }
            }
        }
    }

    /**
     * 比较更新
     * @param path
     * @param packageName
     */
    private void deleteFiles(File path, String packageName){
        // Compares copies of one package by version: each file in path is parsed as an archive,
        // and the ones whose package name matches are collected.
        List<PluginInfo> plugins = new ArrayList<PluginInfo>();
        File[] files = path.listFiles();
        for (int i = 0;i < files.length;i++){
            String apkPath = files[i].getAbsolutePath();
            PackageManager pm = mContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

            if(info.packageName.equals(packageName)){
                PluginInfo localPlugin = new PluginInfo();
                localPlugin.setPackageInfo(info);
                localPlugin.setFile(files[i]);
                plugins.add(localPlugin);
            }
        }
        // Prunes only when more than two copies are present, deleting the one with the lowest
        // versionCode; for example, copies at versions 3, 5 and 7 lose the version-3 file.
        if(plugins.size() > 2){
            try {
                PluginInfo min = (PluginInfo) Collections.min(plugins, new Comparator<PluginInfo>() {
                    @Override
                    public int compare(PluginInfo lhs, PluginInfo rhs) {
                        return lhs.getPackageInfo().versionCode - rhs.getPackageInfo().versionCode;
                    }
                });

                min.getFile().delete();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
