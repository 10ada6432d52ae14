/*
 * Keeps a "history" table of room ids with their last visit time in seconds, through one lazily
 * created instance that wraps SQLHelper. Each method opens the database, does its work and closes
 * it in finally. Exceptions are printed and swallowed, so a failing call returns its default:
 * null, an empty string or an empty list. recordRoom upserts one room with the current time, and
 * recordRooms merges a batch in one transaction and only moves times forward. The readers return
 * at most 99 room ids, newest first.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.sql.SQLHelper;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.RoomBean;

/**
 * 历史记录
 */
public class HistoryManager {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static HistoryManager instance;
    private SQLHelper sqlHelper;

    private HistoryManager() {
        this.sqlHelper = new SQLHelper(SoraApplication.getInstance());
    }

    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }

        return instance;
    }

    public void clearAll() {
        SQLiteDatabase db = null;

        try {
            db = sqlHelper.getWritableDatabase();
            // Removes every row; a failure is printed and ignored.
            db.execSQL("delete from history");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void removeRoom(String roomId) {
        SQLiteDatabase db = null;

        try {
            db = sqlHelper.getWritableDatabase();
            db.delete("history", "room_id = ?", new String[]{roomId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public void recordRoom(RoomBean roomBean) {
        SQLiteDatabase db = null;

        try {
            db = sqlHelper.getWritableDatabase();

            // This distinct query only checks whether the room already has a row.
            Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{roomBean.getId()}, null, null, null, null);

            ContentValues contentValues = new ContentValues();
            contentValues.put("room_id", roomBean.getId());
            // Stored in seconds, so 1,234,567 ms becomes 1,234.
            contentValues.put("last_time", System.currentTimeMillis() / 1000);
            // Acts as an upsert: an existing row gets the new time, otherwise one new row is
            // inserted.
            if (cursor.getCount() != 0) {
                db.update("history", contentValues, "room_id = ?", new String[]{roomBean.getId()});
            } else {
                db.insert("history", null, contentValues);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public String getLastTime(String roomId) {
        SQLiteDatabase db = null;
        String result = null;
        try {
            db = sqlHelper.getReadableDatabase();
            // Returns null when the room has no row or the query fails.
            Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{roomId}, null, null, "last_time desc", null);
            if (cursor.getCount() != 0) {
                // The loop keeps the last row it reads; with descending order, that is the
                // smallest time if the id appears on several rows.
                while (cursor.moveToNext()) {
                    // last_time is read as an int and then turned into a string.
                    result = String.valueOf(cursor.getInt(cursor.getColumnIndex("last_time")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    public void recordRooms(List<LiveHistoryBean> rooms) {
        SQLiteDatabase db = null;

        try {
            db = sqlHelper.getWritableDatabase();

            // One transaction covers the whole batch: any exception skips
            // setTransactionSuccessful, so endTransaction rolls back every row written so far.
            db.beginTransaction();

            for (LiveHistoryBean room : rooms) {
                Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{room.getRoomId()},
                        null, null, null, null);

                ContentValues contentValues = new ContentValues();
                contentValues.put("room_id", room.getRoomId());
                String lastTimeStr = room.getLastTime();
                if (TextUtils.isEmpty(lastTimeStr)) {
                    // An empty incoming time falls back to the stored value, or, for a room with no
                    // row, to now in seconds as recordRoom stores a visit.
                    lastTimeStr = cursor.moveToFirst() ? String.valueOf(cursor.getInt(cursor.getColumnIndex("last_time"))) : String.valueOf(System.currentTimeMillis() / 1000);
                }
                // A non-numeric time throws here, and through the catch the whole batch is
                // discarded.
                long lastTime = Long.valueOf(lastTimeStr);
                contentValues.put("last_time", lastTime);

                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    long pervious = cursor.getInt(cursor.getColumnIndex("last_time"));

                    // Times only move forward. With a stored 1000, an incoming 1200 updates the
                    // row, while 900, or an empty time that fell back to 1000, leaves it
                    // unchanged.
                    if (lastTime > pervious) {
                        db.update("history", contentValues, "room_id = ?", new String[]{room.getRoomId()});
                    }
                } else {
                    db.insert("history", null, contentValues);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If getWritableDatabase threw, db is still null here and no transaction was begun.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    public String getRoomIdsJoined() {
        SQLiteDatabase readableDatabase = null;

        StringBuilder roomIds = new StringBuilder();
        try {
            readableDatabase = sqlHelper.getReadableDatabase();
            // At most 99 rows, newest first.
            Cursor cursor = readableDatabase.query(true, "history", null, null, null, null,
                    null, "last_time desc", "99");

            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    roomIds.append(cursor.getString(cursor.getColumnIndex("room_id"))).append(",");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }

        // Every id is followed by a comma, including the last one, e.g. "12,34,"; no rows or an
        // error give an empty string.
        return roomIds.toString();
    }

    public List<String> getRoomIds() {
        SQLiteDatabase readableDatabase = null;

        List<String> roomIds = new ArrayList<String>();
        try {
            readableDatabase = sqlHelper.getReadableDatabase();
            Cursor cursor = readableDatabase.query(true, "history", null, null, null, null, null, "last_time desc", "99");

            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    roomIds.add(cursor.getString(cursor.getColumnIndex("room_id")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }

        // Same order and 99-row limit as getRoomIdsJoined; an empty list when there are no rows or
        // on error.
        return roomIds;
    }

    public void releaseDatabase() {
        SQLiteDatabase readableDatabase = null;

        try {
            // Opens the readable database only to close it; there is no catch, so a failure to
            // open reaches the caller.
            readableDatabase = sqlHelper.getReadableDatabase();
        } finally {
            if (readableDatabase != null) {
                readableDatabase.close();
            }
        }
    }
}
