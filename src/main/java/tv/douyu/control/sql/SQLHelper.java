/*
 * Defines the app's local SQLite database "database.db" at schema version 4 through
 * SQLiteOpenHelper. It holds tables for recently watched rooms, sign-in dates, recently played
 * videos, recent H5 games and game downloads. Android calls onCreate for a new file and onUpgrade
 * when the stored version is lower than DATABASE_VERSION. The public table and column constants
 * let other code query the same names. An upgrade from 3 to 4 only adds the H5 game table and
 * keeps existing rows, while any other older version drops four tables and rebuilds them.
 */
package tv.douyu.control.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.orhanobut.logger.MasterLog;

public class SQLHelper extends SQLiteOpenHelper {

    private Context mContext;

    public static final String DATABASE_NAME = "database.db";
    /**
     * Raising this sends every existing install through onUpgrade. As written, going from 4 to 5
     * takes the default branch and wipes the history, sign-in, download and H5 game rows. Going
     * from 3 to 5 matches no inner case and changes nothing.
     */
    public static final int DATABASE_VERSION = 4;

    //最近观看房间表
    public static final String TABLE_HISTORY = "history";
    //房间id
    public static final String COLUMN_ROOM_ID = "room_id";
    //上次进入时间
    public static final String COLUMN_LAST_TIME = "last_time";

    //签到日期表
    public static final String TABLE_SIGN_DATE = "signDate";
    //id
    public static final String COLUMN_DATE_ID = "dateId";
    //日期
    public static final String COLUMN_DATE = "date";
    //签到时间
    public static final String COLUMN_SIGN_TIME= "time";

    //最近播放视频表
    public static final String TABLE_VIDEO_HISTORY = "video_history";
    //vid
    public static final String COLUMN_VID = "vid";
    //视频封面
    public static final String COLUMN_VIDEO_PIC = "video_pic";
    //视频长度
    public static final String COLUMN_DURING = "during";
    //视频标题
    public static final String COLUMN_TITLE = "title";
    //视频作者
    public static final String COLUMN_AUTHOR = "author";
    //视频观看时间
    public static final String COLUMN_VIDEO_TIME= "time";

    //H5游戏最近观看表
    public static final String TABLE_H5GAME_HISTORY = "table_h5game_history";
    public static final String COLUMN_GID = "gid";
    /**
     * Three tables share the column name "time" (see COLUMN_SIGN_TIME and COLUMN_VIDEO_TIME). They
     * do not clash because each lives in its own table.
     */
    public static final String COLUMN_H5GAME_TIME = "time";
    //游戏下载数据表
    public static final String TABLE_GAME_DOWNLOAD = "game_download";
    public static final String COLUMN_GAME_ID = "gameId";

    /**
     * Used only by onCreate. onUpgrade has no step of its own for video_history.
     */
    private static final String CREATE_VIDEO_HISTORY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_VIDEO_HISTORY + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_VID + " TEXT, "
            + COLUMN_VIDEO_PIC + " TEXT, "
            + COLUMN_DURING + " INTEGER, "
            + COLUMN_TITLE + " TEXT, "
            + COLUMN_AUTHOR + " TEXT, "
            + COLUMN_VIDEO_TIME + " INTEGER" + ")";

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Every CREATE uses IF NOT EXISTS, so this can be rerun from onUpgrade. There video_history is
     * not dropped, its CREATE does nothing, and its rows survive.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        MasterLog.g("cici", "DB onCreate");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ROOM_ID + " TEXT, "
                + COLUMN_LAST_TIME + " INTEGER" + ")");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SIGN_DATE + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DATE_ID + " TEXT, "
                + COLUMN_DATE + " TEXT, "
                + COLUMN_SIGN_TIME + " INTEGER" + ")");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GAME_DOWNLOAD + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_GAME_ID + " TEXT" + ")");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_H5GAME_HISTORY + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_GID + " TEXT, "
                + COLUMN_H5GAME_TIME + " INTEGER" + ")");

        sqLiteDatabase.execSQL(CREATE_VIDEO_HISTORY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        MasterLog.g("cici", "DB onUpgrade");
        switch (oldVersion) {
            // With old version 3, any new version other than 4 matches no inner case, and nothing
            // is executed.
            case 3:
                switch (newVersion) {
                    case 4:
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_H5GAME_HISTORY + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + COLUMN_GID + " TEXT, "
                                + COLUMN_H5GAME_TIME + " INTEGER" + ")");
                        break;
                }
                break;
            // Reached for any old version other than 3, for example 1, 2 or 4.
            default:
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_SIGN_DATE);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_DOWNLOAD);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_H5GAME_HISTORY);
                onCreate(sqLiteDatabase);
                break;
        }
    }

}
