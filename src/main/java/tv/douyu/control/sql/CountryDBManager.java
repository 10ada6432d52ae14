/*
 * Copies a bundled SQLite file of countries and their mobile prefixes out of a raw resource into
 * the app's data directory on first use, then opens that copy for read queries. getDatabase builds
 * the path, and openDatabase copies only when no file is there yet, so later calls reuse the copy.
 * getCountryLetters yields the sorted distinct index letters. Passing that list to
 * getCountriesByLetters gives one CountryBean list per letter, in the same order. Each query
 * method opens its own connection, closes it in finally, and on any exception returns what it had
 * collected so far.
 */
package tv.douyu.control.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.orhanobut.logger.MasterLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.CountryBean;

public class CountryDBManager {

    public static final String PACKAGE_NAME = "plugin.tv.douyu.android";
    public static final String DB_FILE_NAME = "country.db";
    /**
     * The app's data folder on a phone; getDatabase asks the context for it, as a host may keep it
     * elsewhere.
     */
    public static final String DB_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + PACKAGE_NAME;
    private Context context;
    private final int BUFFER_SIZE = 400000;

    /******表名及表中的列名*******/
    public static final String TABLE_MOBILE_PREFIX = "country_mobile_prefix";
    public static final String COLUMN_COUNTRY = "country";
    public static final String COLUMN_COUNTRY_LETTER = "country_letter";
    public static final String COLUMN_MOBILE_PREFIX = "mobile_prefix";

    public CountryDBManager(Context context) {
        this.context = context;
    }

    /**
     * The parent of getFilesDir is the app's data directory, so with files at, say,
     * /data/data/pkg/files the path becomes /data/data/pkg/country.db. The caller must close the
     * returned database. It is null when the copy failed with an IOException.
     */
    public SQLiteDatabase getDatabase(){
        return openDatabase(context.getFilesDir().getParent() + "/" + DB_FILE_NAME);
    }

    private SQLiteDatabase openDatabase(String path){
        SQLiteDatabase database = null;
        try {
            File file = new File(path);
            // An existing file is reused as it is, so a changed raw resource does not reach a
            // device that already holds a copy.
            if (!file.exists()){
                //通过IO流将raw资源中的db复制到应用数据目录下
                InputStream in = context.getResources().openRawResource(R.raw.country);
                FileOutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[BUFFER_SIZE];
                int length = -1;
                // read returns -1 at end of stream, which ends the loop. Only length bytes are
                // written because the last chunk is usually shorter than the buffer.
                while ((length = in.read(buffer)) > 0){
                    out.write(buffer, 0, length);
                }
                out.close();
                in.close();
            }
            // Runs whether or not a copy just happened. An SQLiteException thrown here is not
            // caught and reaches the caller.
            database = SQLiteDatabase.openOrCreateDatabase(path, null);
        } catch (FileNotFoundException e){
            MasterLog.g("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            MasterLog.g("Database", "IO exception");
            e.printStackTrace();
        }
        return database;
    }

    /**
     * distinct=true with a single column returns each letter once, sorted ascending by SQLite's
     * text order. The list is empty when the table is empty or anything fails, including a null
     * database.
     */
    public List<String> getCountryLetters(){
        List<String> allLetters = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getDatabase();
            Cursor cursor = sqLiteDatabase.query(true, TABLE_MOBILE_PREFIX, new String[]{COLUMN_COUNTRY_LETTER}, null, null, null, null, COLUMN_COUNTRY_LETTER + " asc", null);
            if (cursor.getCount() != 0){
                while (cursor.moveToNext()){
                    allLetters.add(cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY_LETTER)));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null){
                sqLiteDatabase.close();
            }
        }
        return allLetters;
    }

    /**
     * Result index i holds the countries whose letter equals letters.get(i), so ["A","B"] gives
     * [rows for A, rows for B]. Only country and mobile_prefix are copied into each bean.
     */
    public List<List<CountryBean>> getCountriesByLetters(List<String> letters){
        List<List<CountryBean>> countries = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getDatabase();
            for (String letter : letters){
                // A null column list selects every column, so distinct drops only rows that are
                // identical in all columns. The letter is bound as an argument, not spliced into
                // the SQL.
                Cursor cursor = sqLiteDatabase.query(true, TABLE_MOBILE_PREFIX, null, COLUMN_COUNTRY_LETTER + " = ?", new String[]{letter}, null, null, null, null);
                List<CountryBean> sameLetterList = new ArrayList<>();
                if (cursor.getCount() != 0){
                    while (cursor.moveToNext()){
                        CountryBean countryBean = new CountryBean();
                        countryBean.country = cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY));
                        countryBean.mobilePrefix = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE_PREFIX));
                        sameLetterList.add(countryBean);
                    }
                }
                // Added even when empty, which keeps outer indexes aligned with the input letters.
                countries.add(sameLetterList);
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null){
                sqLiteDatabase.close();
            }
        }
        return countries;
    }
}
