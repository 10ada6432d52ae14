/* Stand-in for the Wangsu cloud storage upload SDK (com.chinanetcenter.wcs.android, not served): keeps the upload
 * tasks in a small SQLite table (one row per local id), so they outlive the process. */
package com.chinanetcenter.wcs.android.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WCSDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wcs_upload.db";
    private static final String TABLE = "upload_task";

    private static WCSDBHelper instance;

    private WCSDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized WCSDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WCSDBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (local_id TEXT PRIMARY KEY, token TEXT, server_url TEXT, extra TEXT,"
                + " status INTEGER, total_size INTEGER, bytes_written INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the task (the uploader's own, for a notification's copy), or replaces its row; a task without a file is not stored. */
    public synchronized void saveTask(WCSUploadTask task) {
        if (task == null || task.getLocalId() == null) {
            return;
        }
        task = task.live();
        ContentValues values = new ContentValues();
        values.put("local_id", task.getLocalId());
        values.put("token", task.getUploadToken());
        values.put("server_url", task.getServerUrl());
        values.put("extra", task.getExtra());
        values.put("status", task.getStatus());
        values.put("total_size", task.getTotalSize());
        values.put("bytes_written", task.getBytesWritten());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteTask(WCSUploadTask task) {
        if (task != null && task.getLocalId() != null) {
            getWritableDatabase().delete(TABLE, "local_id = ?", new String[]{task.getLocalId()});
        }
    }

    /** The stored task with this local id, or null. */
    public synchronized WCSUploadTask getTask(String localId) {
        if (localId == null) {
            return null;
        }
        WCSUploader uploader = WCSUploader.peekInstance();
        if (uploader != null) {
            WCSUploadTask live = uploader.findTask(localId);
            if (live != null) {
                return live;
            }
        }
        Cursor cursor = getReadableDatabase().query(TABLE, null, "local_id = ?", new String[]{localId}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized List<WCSUploadTask> getAllTasks() {
        List<WCSUploadTask> tasks = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                tasks.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return tasks;
    }

    private static WCSUploadTask read(Cursor cursor) {
        WCSUploadTask task = new WCSUploadTask();
        task.setFile(new File(cursor.getString(cursor.getColumnIndexOrThrow("local_id"))));
        task.setUploadToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
        task.setServerUrl(cursor.getString(cursor.getColumnIndexOrThrow("server_url")));
        task.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        // A task that was running when the process ended is waiting again.
        task.setStatus(status == WCSUploadTask.STATUS_UPLOADING ? WCSUploadTask.STATUS_WAITING : status);
        task.setTotalSize(cursor.getLong(cursor.getColumnIndexOrThrow("total_size")));
        task.setBytesWritten(cursor.getLong(cursor.getColumnIndexOrThrow("bytes_written")));
        return task;
    }
}
