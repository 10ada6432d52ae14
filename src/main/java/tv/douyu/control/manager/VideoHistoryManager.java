/*
 * Keeps a local SQLite record of watched videos, keyed by video id, and reads it back newest
 * first. One lazily created singleton holds a single SQLHelper. Each method opens a database from
 * it, does one operation and closes it in finally. Saving is an upsert that stamps the row with
 * the current time in seconds. Errors are printed and swallowed, so callers get an empty or
 * partial result rather than an exception.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoHistoryBean;

/**
 *
 * @desc:视频记录
 */
public class VideoHistoryManager {

    private SQLHelper sqlHelper;

    /**
     * Private, so the holder below creates the only instance. The helper is built from the
     * application object rather than any activity.
     */
    private VideoHistoryManager() {
        sqlHelper = new SQLHelper(SoraApplication.getInstance());
    }

    public static VideoHistoryManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The nested class is initialised on the first getInstance call, and JVM class initialisation
     * guarantees the instance is created once.
     */
    private static class InstanceHolder {
        public static VideoHistoryManager instance = new VideoHistoryManager();
    }

    public void clearVideos() {
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            // Removes every row but keeps the table itself.
            db.execSQL("delete from video_history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void deleteVideoAsync(final String vid, final VideoDetailsBean bean) {
        // The Handler binds to the calling thread's Looper, so the delete runs later on that same
        // thread. Calling from a thread without a Looper throws here.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                deleteVideo(vid);
            }
        });
    }

    public void deleteVideo(String vid) {
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            // The vid is bound as an argument; if no row matches, nothing changes.
            db.delete("video_history", "vid = ?", new String[]{vid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void saveVideoAsync(final String vid, final VideoDetailsBean bean) {
        //保存
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                saveVideo(vid, bean);
            }
        });
    }

    public void saveVideo(String vid, VideoDetailsBean bean) {
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            // Only the row count of this query is used, to decide between update and insert.
            Cursor mCursor = db.query(true, "video_history", null, "vid = ?", new String[]{vid}, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("vid", vid);
            values.put("title", bean.getVideoTitle());
            values.put("author", bean.getNickName());
            values.put("video_pic", bean.getVideoCover());
            values.put("during", bean.getVideoDuration());
            // Milliseconds divided down to whole seconds, for example 1234567 becomes 1234.
            values.put("time", System.currentTimeMillis() / 1000);
            // Updating an existing vid keeps one row per video and refreshes its time, which moves
            // it to the top of getVideos.
            if (mCursor.getCount() != 0) {
                db.update("video_history", values, "vid = ?", new String[]{vid});
            } else {
                db.insert("video_history", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public List<VideoHistoryBean> getVideos() {
        SQLiteDatabase db = null;
        Cursor mCursor;
        List<VideoHistoryBean> list = new ArrayList<>();
        try {
            db = sqlHelper.getReadableDatabase();
            // Newest first and at most 99 rows; the limit is passed as text.
            mCursor = db.query(true, "video_history", null,
                    null, null, null, null, "time desc", "99");
            if (mCursor.getCount() != 0) {
                // The cursor starts before the first row, so each moveToNext yields one record.
                while (mCursor.moveToNext()) {
                    String vid = mCursor.getString(mCursor.getColumnIndex("vid"));
                    String title = mCursor.getString(mCursor.getColumnIndex("title"));
                    String author = mCursor.getString(mCursor.getColumnIndex("author"));
                    String video_pic = mCursor.getString(mCursor.getColumnIndex("video_pic"));
                    String during = mCursor.getString(mCursor.getColumnIndex("during"));
                    // The time was stored as a number and is read back as text.
                    String time = mCursor.getString(mCursor.getColumnIndex("time"));

                    VideoHistoryBean bean = new VideoHistoryBean();
                    bean.setVid(vid);
                    bean.setTitle(title);
                    bean.setAuthor(author);
                    bean.setPicUrl(video_pic);
                    bean.setDuring(during);
                    bean.setTime(time);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // The list is empty when there are no rows or the query failed.
        return list;
    }



    public  String  getHistoryRoomIds(){
        SQLiteDatabase db = null;
        Cursor mCursor;
        StringBuilder builder = new StringBuilder();
        try {
            db = sqlHelper.getReadableDatabase();
            // Reads a different table, history, ordered by last_time and capped at 99.
            mCursor = db.query(true, "history", null,
                    null, null, null, null, "last_time desc", "99");
            if (mCursor.getCount() != 0) {
                while (mCursor.moveToNext()) {
                    String room_id = mCursor.getString(mCursor.getColumnIndex("room_id"));
                    // Each id gets a trailing comma, so ids 12 and 34 give "12,34,"; no rows gives
                    // an empty string.
                    builder.append(room_id).append(",");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return  builder.toString();
    }
}
