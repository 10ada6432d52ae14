/*
 * A started service that fetches a remote plugin list as JSON on a background thread. For each
 * listed plugin whose local ready file is missing, unreadable or older than the remote version
 * code, it queues a download through DownloadManager. The isRun flag keeps a repeated start from
 * launching a second check while one is in progress, and the worker clears it when it finishes.
 * onBind returns null, so the service is used only through startService, for example via start().
 */
package tv.douyu.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.google.gson.Gson;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.Response;
import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.util.List;

import tv.douyu.plugin.download.DownloadManager;

public class PluginCheckService extends Service {

    private static final String TAG = "PluginCheckService";

    /**
     * The flag is set on the main thread in onStartCommand and cleared on the worker thread. It is
     * volatile so that the reset is visible to the next onStartCommand call.
     */
    volatile boolean isRun = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, PluginCheckService.class);
        context.startService(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start that arrives while a check is running returns at once without creating a thread.
        if (isRun) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            isRun = true;
        }
        // The blocking network call runs on a new thread because onStartCommand runs on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Future<Response<String>> responseFuture = Ion.with(PluginCheckService.this.getApplicationContext())
                            .load("http://192.168.5.149/plugin/host.php")
                            .asString()
                            .withResponse();
                    Response<String> pluginResp = responseFuture.get();
                    MasterLog.f(TAG, "load plugin list response: " + pluginResp);

                    if (pluginResp != null) {
                        Gson gson = new Gson();
                        // If the request produced no body, getResult is null and Gson returns
                        // null, so the null check below skips all processing.
                        PluginListResponse listResponse = gson.fromJson(pluginResp.getResult(), PluginListResponse.class);
                        MasterLog.f(TAG, "load plugin list PluginListResponse: " + listResponse);

                        if (listResponse != null) {

                            List<PluginListResponse.Data> datas = listResponse.getData();
                            MasterLog.f(TAG, "load plugin list code: " + listResponse.getCode() + " datas: " + datas);
                            // This is the code field from the JSON body, not the HTTP status. Any
                            // value other than 200 skips the list.
                            if(listResponse.getCode() == 200){ //success
                                if(datas != null) {
                                    for (PluginListResponse.Data bean : datas) {
                                        String remotePkgName = bean.getPackagename();
                                        int remoteVerCode = bean.getVersioncode();
                                        // The download URL is host and url joined directly, with
                                        // no separator added.
                                        String remotePath = bean.getHost() + bean.getUrl();
                                        File pluginFile = PluginLoader.getRealPluginFile(PluginCheckService.this.getApplicationContext(), remotePkgName);
                                        MasterLog.f(TAG, "plugin check remotePkgName: " + remotePkgName + " remoteVerCode: " + remoteVerCode + " local pluginFile: " + pluginFile);

                                        // getPackageArchiveInfo returns null for a missing or
                                        // unparsable file, and null counts as needing a download.
                                        // For example, a local versionCode of 5 against a remote 6
                                        // triggers a download, while 6 against 6 skips it.
                                        PackageInfo pkgInfo = getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                                        MasterLog.f(TAG, "plugin check remote plugin info: " + pkgInfo);
                                        if (pkgInfo != null && pkgInfo.versionCode >= remoteVerCode) {
                                            continue;
                                        }
                                        DownloadManager.getInstance(PluginCheckService.this.getApplicationContext())
                                                .download(remotePath, remotePkgName, (ProgressCallback) null);
                                    }
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                finally{
                    // This runs even after an exception, so a failed check does not block later
                    // starts.
                    isRun = false;
                }
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }
}
