/* Stand-in for the Wangsu cloud storage upload SDK (com.chinanetcenter.wcs.android, not served): runs upload
 * tasks one at a time on a background thread. Each upload POSTs the file with okhttp3 as multipart/form-data
 * ("token" and "file" parts) to the task's upload url; a task without an url (or without its file) fails through
 * the callback. Every change of a task's state or progress is told to the Callback on the main thread, with a copy
 * of the task as it was at that change (WCSUploadTask.snapshot), and the tasks are kept in WCSDBHelper. */
package com.chinanetcenter.wcs.android.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.chinanetcenter.wcs.android.Config;
import com.chinanetcenter.wcs.android.entity.OperationMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class WCSUploader {

    public interface Callback {
        void onTaskRun(WCSUploadTask task);
    }

    private static final String TAG = "WCSUploader";
    private static final long NOTIFY_INTERVAL_MS = 200;

    private static WCSUploader instance;

    private final WCSDBHelper db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, WCSUploadTask> tasks = new LinkedHashMap<>();
    private final Map<WCSUploadTask, Call> calls = new LinkedHashMap<>();
    private volatile Callback callback;

    private WCSUploader(Context context) {
        db = WCSDBHelper.getInstance(context);
    }

    public static synchronized WCSUploader getInstance(Context context) {
        if (instance == null) {
            instance = new WCSUploader(context);
            for (WCSUploadTask task : instance.db.getAllTasks()) {
                instance.tasks.put(task.getLocalId(), task);
            }
        }
        return instance;
    }

    static synchronized WCSUploader peekInstance() {
        return instance;
    }

    synchronized WCSUploadTask findTask(String localId) {
        return tasks.get(localId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    /** The known tasks, in the order they were added. */
    public synchronized List<WCSUploadTask> getTasks() {
        return new ArrayList<>(tasks.values());
    }

    /** Adds (or replaces) the task and runs it unless it is paused. */
    public void addTask(WCSUploadTask task) {
        if (task == null || task.getLocalId() == null) {
            return;
        }
        task = task.live();
        synchronized (this) {
            WCSUploadTask old = tasks.put(task.getLocalId(), task);
            if (old != null && old != task) {
                abort(old);
            }
        }
        db.saveTask(task);
        if (task.getStatus() == WCSUploadTask.STATUS_WAITING) {
            enqueue(task);
        }
        notifyTask(task);
    }

    public void pauseTask(WCSUploadTask task) {
        if (task == null) {
            return;
        }
        task = task.live();
        if (task.getStatus() == WCSUploadTask.STATUS_WAITING || task.getStatus() == WCSUploadTask.STATUS_UPLOADING) {
            task.pause();
            abort(task);
            db.saveTask(task);
            notifyTask(task);
        }
    }

    /** Starts a paused or failed task again, from the beginning of its file. */
    public void resumeTask(WCSUploadTask task) {
        if (task == null || task.getLocalId() == null) {
            return;
        }
        task = task.live();
        if (task.getStatus() == WCSUploadTask.STATUS_PAUSED || task.getStatus() == WCSUploadTask.STATUS_FAILED) {
            synchronized (this) {
                tasks.put(task.getLocalId(), task);
            }
            task.reset();
            db.saveTask(task);
            enqueue(task);
            notifyTask(task);
        }
    }

    public void cancelTask(WCSUploadTask task) {
        if (task == null) {
            return;
        }
        task = task.live();
        task.setStatus(WCSUploadTask.STATUS_CANCELLED);
        abort(task);
        synchronized (this) {
            if (tasks.get(task.getLocalId()) == task) {
                tasks.remove(task.getLocalId());
            }
        }
        db.deleteTask(task);
        notifyTask(task);
    }

    /** Runs every waiting task that is not queued yet. */
    public void startAll() {
        for (WCSUploadTask task : getTasks()) {
            if (task.getStatus() == WCSUploadTask.STATUS_WAITING) {
                enqueue(task);
            }
        }
    }

    public void pauseAll() {
        for (WCSUploadTask task : getTasks()) {
            pauseTask(task);
        }
    }

    private void enqueue(final WCSUploadTask task) {
        synchronized (this) {
            if (calls.containsKey(task)) {
                return;
            }
            calls.put(task, null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(task);
                } finally {
                    synchronized (WCSUploader.this) {
                        calls.remove(task);
                    }
                }
            }
        });
    }

    private void abort(WCSUploadTask task) {
        Call call;
        synchronized (this) {
            call = calls.get(task);
        }
        if (call != null) {
            call.cancel();
        }
    }

    private void upload(final WCSUploadTask task) {
        if (task.getStatus() != WCSUploadTask.STATUS_WAITING) {
            return;
        }
        final File file = task.getFile();
        if (TextUtils.isEmpty(task.getServerUrl())) {
            fail(task, new OperationMessage(-1, "no upload url"));
            return;
        }
        if (file == null || !file.isFile()) {
            fail(task, new OperationMessage(-1, "file not found: " + task.getLocalId()));
            return;
        }
        task.setStatus(WCSUploadTask.STATUS_UPLOADING);
        task.setTotalSize(file.length());
        task.setBytesWritten(0);
        notifyTask(task);

        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[64 * 1024];
                long written = 0;
                long start = SystemClock.uptimeMillis();
                long lastNotify = 0;
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (task.getStatus() != WCSUploadTask.STATUS_UPLOADING) {
                            throw new IOException("upload stopped");
                        }
                        sink.write(buffer, 0, read);
                        written += read;
                        task.setBytesWritten(written);
                        long now = SystemClock.uptimeMillis();
                        task.setSpeed(now > start ? written * 1000 / (now - start) : written);
                        if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                            lastNotify = now;
                            notifyTask(task);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (task.getUploadToken() != null) {
            body.addFormDataPart("token", task.getUploadToken());
        }
        body.addFormDataPart("file", file.getName(), fileBody);
        Request request;
        try {
            request = new Request.Builder().url(task.getServerUrl()).post(body.build()).build();
        } catch (IllegalArgumentException e) {
            fail(task, new OperationMessage(-1, "bad upload url: " + task.getServerUrl()));
            return;
        }
        Call call = client.newCall(request);
        synchronized (this) {
            calls.put(task, call);
        }
        try {
            Response response = call.execute();
            try {
                String answer = response.body() == null ? "" : response.body().string();
                if (task.getStatus() != WCSUploadTask.STATUS_UPLOADING) {
                    return;
                }
                task.setOperationMessage(new OperationMessage(response.code(), answer));
                if (response.isSuccessful()) {
                    task.setStatus(WCSUploadTask.STATUS_FINISHED);
                    db.saveTask(task);
                    notifyTask(task);
                } else {
                    fail(task, task.getOperationMessage());
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            if (task.getStatus() == WCSUploadTask.STATUS_UPLOADING) {
                fail(task, new OperationMessage(-1, String.valueOf(e.getMessage())));
            }
        }
    }

    private void fail(WCSUploadTask task, OperationMessage message) {
        task.setOperationMessage(message);
        task.setStatus(WCSUploadTask.STATUS_FAILED);
        db.saveTask(task);
        notifyTask(task);
    }

    private void notifyTask(WCSUploadTask task) {
        if (Config.LOG_ENABLED) {
            Log.d(TAG, String.valueOf(task));
        }
        final WCSUploadTask sent = task.snapshot();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Callback current = callback;
                if (current != null) {
                    current.onTaskRun(sent);
                }
            }
        });
    }
}
