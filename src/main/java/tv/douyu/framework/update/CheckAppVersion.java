/*
 * Fetches the server's update information, applies the settings it carries, and wraps a download
 * manager for fetching a new package. requestVersionCheck sends the request with this object as
 * the string callback, and the HTTP library then calls onResponse or onError. onResponse passes
 * the JSON to handleUpdateInfo. That method parses it, saves settings through AppConfig, forwards
 * the color danmu data, runs token checks and keeps the download URL for startDownload. The
 * checking flag lets only one request per instance be in flight, and both completion paths clear
 * it.
 */
package tv.douyu.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.ColorfulDanmaPriceManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.UpdateInfoBean;
import tv.douyu.view.dialog.UpdateDialog;

/**
 * 用于检查app更新
 */
public class CheckAppVersion extends StringCallback {

    private static final String TAG = "CheckAppVersion";
    private static final String SERVICE_ACTION = "com.evmeto.hd.air.downService.start";
    public  FragmentActivity      activity;
    private int                    notificationId = 110;
    private String                 downloadUrl;
    private CheckVersionListener   listener;
    private DouyuDownManger        downManager;
    private UpdateDialog           updateDialog;
    /**
     * Set from sending a request until onError or handleUpdateInfo finishes; while it is set,
     * requestVersionCheck sends nothing.
     */
    private boolean                checking;

    public interface CheckVersionListener {
        void onUpdateCancelled();

        void onUpdateConfirmed();
    }

    public CheckAppVersion(FragmentActivity act) {
        this.activity = act;
        this.checking = false;
        this.downManager = new DouyuDownManger(activity);

        Intent downService = new Intent(activity, DouyuDownService.class);
        downService.setAction(SERVICE_ACTION);
        // The service is started each time an instance is built; if it is already running, Android
        // only delivers another start command to it.
        activity.startService(downService);
    }

    public void setVersionListener(CheckVersionListener listener) {
        this.listener = listener;
    }

    public void requestVersionCheck(boolean forceUpate) {
        // While the application's playing flag is set, no request is sent and checking is left
        // unchanged, so a later call can still send one.
        if (SoraApplication.getInstance().playing) return;
        if (!checking) {
            checking = true;
            APIHelper.getInstance().getUpdateInfo(activity, this);
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        this.downManager.pause();
    }

    public void resumeDownload() {
        this.downManager.resume();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onError(Call call, Exception e) {
        // Clearing the flag here lets the next requestVersionCheck send a fresh request after a
        // network failure.
        checking = false;
    }

    @Override
    public void onResponse(String response) {
        handleUpdateInfo(response);
    }

    public void handleUpdateInfo(String UpdateInfoJson) {

        MasterLog.a(UpdateInfoJson);
        MasterLog.g("dbg", "loadBannerAvatar result: " + UpdateInfoJson);

        try {

            // If parsing throws, downloadUrl keeps its earlier value; exceptions from any later
            // step are swallowed by the catch the same way.
            UpdateInfoBean updateInfo = JSON.parseObject(UpdateInfoJson, UpdateInfoBean.class);
            downloadUrl = updateInfo.getDownUrl();
            updateInfo.getUpdateContent();
            updateInfo.getVersion();
            updateInfo.getUpdate_count();
            updateInfo.getFileSize();
            updateInfo.getForceUpdate();
            // 1.保存配置信息
            AppConfig.getInstance().saveUpdateInfo(updateInfo);
            // 具体价格申请
            ColorfulDanmaPriceManager.getInstance().updatePrices(updateInfo.getColorDanmu());
            MasterLog.c("dbg", "AppConfig h5Ident: " + AppConfig.getInstance().getH5Ident());
            MasterLog.c("dbg", "AppConfig danmuPrice: " + AppConfig.getInstance().getDanmuPrice());
            // Token check 1 runs for every parsed reply and check 2 only when a user is logged in;
            // both get this reply's timestamp.
            TokenManager tokenManager2 = new TokenManager();
            tokenManager2.checkToken(1, updateInfo.getTimestamp(), null);
            if (UserInfoManger.getInstance().isLogin()) {
                tokenManager2.checkToken(2, updateInfo.getTimestamp(), null);
            }

        } catch (Exception e) {
            return;
        } finally {
            // Runs after a normal end and after the early return in the catch, so a response never
            // leaves the flag set.
            checking = false;
        }
    }

    private boolean isDialogShowing() {
        return updateDialog != null && updateDialog.isShowing();
    }

    public void startDownload() {
        // Uses the URL from the last handled reply; before any reply it is still null.
        downManager.addDownload(downloadUrl, 1072, "星河");
    }

    private void showUpdateNotification() {
        Intent intent = new Intent(activity, activity.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= 21) {
            notification.icon = R.drawable.ic_notify;
        } else {
            notification.icon = R.drawable.icon_launcher;
        }
        // 通知栏显示所用到的布局文件
        RemoteViews contentView = new RemoteViews(activity.getPackageName(), R.layout.remoteview_noti_simple);
        contentView.setTextViewText(R.id.noti_tv, "星河版本更新");
        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = AudioManager.STREAM_NOTIFICATION;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting with the fixed notificationId replaces an earlier notification with that id
        // instead of adding one; tapping opens the activity's class, and FLAG_AUTO_CANCEL then
        // removes it.
        notificationManager.notify(notificationId, notification);
    }

}
