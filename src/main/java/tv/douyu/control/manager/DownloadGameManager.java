/*
 * Starts game downloads described by a JSON bean. The constructor creates a DouyuDownManger into a
 * static field, replacing any earlier one, and starts DouyuDownService. startDownload checks the
 * bean and records the game id once in the game_download table unless it is "-1". URLs ending in
 * .apk go to the download manager, and any other URL opens through an ACTION_VIEW intent.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.framework.service.DouyuDownManger;
import tv.douyu.framework.service.DouyuDownService;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DownloadBean;

public class DownloadGameManager {

    private Activity activity;
    /**
     * Static, so every instance shares the manager made by the most recent constructor.
     */
    private static DouyuDownManger downloadManager;

    public DownloadGameManager(Activity activity) {
        this.activity = activity;
        downloadManager = new DouyuDownManger(activity);
        Intent intent = new Intent(activity, DouyuDownService.class);
        activity.startService(intent);
    }

    public void resumeDownloads() {
        downloadManager.resume();
    }

    public void pauseDownloads() {
        try {
            // Failures while pausing are ignored, while resumeDownloads lets them propagate.
            downloadManager.pause();
        } catch (Exception e) {
        }
    }

    public DownloadBean parseBean(String json) {
        DownloadBean bean = null;
        try {
            // Malformed JSON yields null, which startDownload reports as a server error.
            bean = JSON.parseObject(json, DownloadBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public void recordGame(String gameId) {
        SQLiteDatabase db = null;
        try {
            SQLHelper sqlHelper = new SQLHelper(SoraApplication.getInstance());
            db = sqlHelper.getWritableDatabase();
            // A row is inserted only when none has this id, so each game is stored at most once;
            // any error is printed and the database is still closed.
            Cursor cursor = db.query(true, "game_download", null,
                    "gameId = ?", new String[]{gameId}, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("gameId", gameId);
            if (cursor.getCount() == 0) {
                db.insert("game_download", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void startDownload(DownloadBean bean) {
        if (bean == null) {
            ToastUtils.show(R.string.server_error);
            return;
        }

        String id = bean.id;
        String downUrl = bean.url;
        String gameName = bean.name;
        MasterLog.g("tomlee", "game downUrl: " + downUrl);
        if (StrUtils.isEmpty(id)) {
            ToastUtils.show(R.string.game_id_error);
        } else {
            // An id of "-1" skips recording but still downloads.
            if (!"-1".equals(id)) {
                recordGame(id);
            }
            if (StrUtils.isEmpty(downUrl)) {
                ToastUtils.show(R.string.game_url_error);
            } else {
                // The suffix test is case-sensitive, and a null manager also sends the URL to the
                // browser.
                if (downUrl.endsWith(".apk") && downloadManager != null) { // 后缀以.apk结尾的才交给下载服务，否则用浏览器打开
                    // The id must parse as an int here; a non-numeric id throws
                    // NumberFormatException.
                    int status = downloadManager.addDownload(downUrl, Integer.parseInt(id), gameName);
                    // Status 0 reports the start, -1 a bad URL, -2 a download already running and
                    // -3 a service error; any other value shows nothing.
                    switch (status) {
                        case 0:
                            ToastUtils.show(gameName + activity.getResources().getString(R.string.game_start_download));
                            break;
                        case -1:
                            ToastUtils.show(R.string.game_url_error);
                            break;
                        case -2:
                            ToastUtils.show(gameName + activity.getResources().getString(R.string.game_is_downloading));
                            break;
                        case -3:
                            ToastUtils.show(R.string.game_service_error);
                            break;
                    }
                } else {
                    openUrl(downUrl);
                }
            }

        }
    }

    private void openUrl(String url) {
        Uri parse = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        // Throws ActivityNotFoundException when no app can handle the URL.
        activity.startActivity(intent);
    }
}
