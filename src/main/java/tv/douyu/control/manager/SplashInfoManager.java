/*
 * Stores the start-up picture as a local file path, its URL and a showing window in epoch seconds,
 * all in the "splash_info" preferences. refreshSplashInfo asks the server, and the reply decides
 * the next step. A reply with no picture wipes the stored one. The same URL with its file still
 * present only updates the window. Anything else is downloaded on the thread pool by download,
 * which saves the new record and then deletes the old file. At start-up, getSplashInfo and
 * isSplashValid read that record back.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dy.live.utils.FileUtil;
import com.dy.live.utils.ThreadPoolUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.SplashInfo;

/**
 * Keeps the start-up picture: where it was saved and from when to when it may be shown.
 * refreshSplashInfo asks the server for the current picture ("getStartSend": data with pic_url,
 * start_time and end_time in epoch seconds) and downloads it for the next start.
 */
public class SplashInfoManager {
    private static SplashInfoManager instance;

    private static final String PREFS = "splash_info";
    private static final String KEY_FILE = "local_file";
    private static final String KEY_URL = "pic_url";
    private static final String KEY_START = "start_time";
    private static final String KEY_END = "end_time";

    /** How long the start-up screen stays before the app moves on, in milliseconds. */
    private static final long SPLASH_DELAY = 2000L;

    public static synchronized SplashInfoManager getInstance() {
        if (instance == null) {
            instance = new SplashInfoManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved picture, or null when there is none. */
    public SplashInfo getSplashInfo() {
        // Only the path is read back here. The showing window stays in the preferences, where
        // isSplashValid reads it.
        String file = prefs().getString(KEY_FILE, "");
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        SplashInfo info = new SplashInfo();
        info.local_file = file;
        return info;
    }

    /** True when the picture's file is there and now is inside its showing time. */
    public boolean isSplashValid(SplashInfo info) {
        if (info == null || TextUtils.isEmpty(info.local_file) || !new File(info.local_file).isFile()) {
            return false;
        }
        // The stored times are epoch seconds, so milliseconds are divided down. A start of 0 lets
        // the picture show at once and an end of 0 means no end. Example: with start 100 and end
        // 200, now 150 is valid and 250 is not.
        long now = System.currentTimeMillis() / 1000;
        long start = prefs().getLong(KEY_START, 0L);
        long end = prefs().getLong(KEY_END, 0L);
        return now >= start && (end == 0L || now <= end);
    }

    /** Forgets the saved picture (its file stays). */
    public void resetSplashInfo() {
        // clear() removes every key of this store: the path, the URL and the window alike.
        prefs().edit().clear().apply();
    }

    /** Deletes the saved picture's file and forgets it. */
    public void clearSplash() {
        SplashInfo info = getSplashInfo();
        if (info != null) {
            new File(info.local_file).delete();
        }
        resetSplashInfo();
    }

    public long getSplashDelay() {
        return SPLASH_DELAY;
    }

    /** Asks the server for the current start-up picture and saves it when it is a new one. */
    public void refreshSplashInfo() {
        APIHelper.getInstance().getSplashBackground(SoraApplication.getInstance(), new DefaultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // No data or no pic_url means there is no current picture, so the saved one and
                // its file are removed.
                if (data == null || TextUtils.isEmpty(data.getString(KEY_URL))) {
                    clearSplash();
                    return;
                }
                final String url = data.getString(KEY_URL);
                // Times that are missing or not numbers become 0, which isSplashValid reads as no
                // lower or no upper bound.
                final long start = parseLong(data.getString(KEY_START));
                final long end = parseLong(data.getString(KEY_END));
                SplashInfo current = getSplashInfo();
                // The same URL with its file still on disk needs no download, only a possibly
                // moved window. If the file has gone, the picture is fetched again.
                if (current != null && url.equals(prefs().getString(KEY_URL, ""))
                        && new File(current.local_file).isFile()) {
                    prefs().edit().putLong(KEY_START, start).putLong(KEY_END, end).apply();
                    return;
                }
                // The download blocks on the network, so it runs on the thread pool rather than on
                // the callback's thread.
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        download(url, start, end);
                    }
                });
            }
        });
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0L : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private void download(String url, long start, long end) {
        // Each download gets a new name, so the file being written never overwrites the one
        // currently shown.
        File file = new File(FileUtil.getDiskCacheDir(SoraApplication.getInstance()), "splash_" + System.currentTimeMillis());
        try {
            Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            // Returning here leaves the stored record untouched, so the old picture keeps showing.
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            // Removes a half-written file. The record still points at the old picture.
            file.delete();
            return;
        }
        SplashInfo old = getSplashInfo();
        // The new record is saved before the old file is deleted, so the record never names the
        // file being removed.
        prefs().edit().putString(KEY_FILE, file.getPath()).putString(KEY_URL, url)
                .putLong(KEY_START, start).putLong(KEY_END, end).apply();
        if (old != null && !old.local_file.equals(file.getPath())) {
            new File(old.local_file).delete();
        }
    }
}
