/*
 * Wraps SharedPreferences behind a lazily created singleton so callers can read and write single
 * values by file name and key, or through a default file name they can change. getInstance creates
 * the instance and caches the application from SoraApplication. Every read and write reopens the
 * named file from that application in private mode, and each write commits synchronously and
 * returns whether it succeeded. Missing keys read back as an empty string, false, -1 or the
 * caller's default, depending on the getter.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

public class ShardPreUtils {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ShardPreUtils instance = null;
    /**
     * Set by getInstance; every read and write goes through it, so those methods depend on
     * getInstance having run.
     */
    private static SoraApplication app = null;
    /**
     * Holds only the last file opened; each method reassigns it before use.
     */
    private SharedPreferences prefs = null;


    /**
     * Static and settable: after setDefaultPrefsName, every Default method of every caller reads
     * and writes the new file, and data in the old file stays where it was.
     */
    private static String defaultPrefsName = "AppConfig";


    public static ShardPreUtils getInstance() {
        if (instance == null) {
            instance = new ShardPreUtils();
        }
        if (app == null) {
            app = SoraApplication.getInstance();
        }
        return instance;
    }

    public static String getDefaultPrefsName() {
        return defaultPrefsName;
    }

    public static void setDefaultPrefsName(String defaultPrefsName) {
        ShardPreUtils.defaultPrefsName = defaultPrefsName;
    }

    public boolean putDefaultString(String key, String value) {
        return putString(defaultPrefsName, key, value);
    }

    public boolean putString(String prefsName, String key, String value) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns false if the write failed; every put method
        // reports success this way.
        return editor.commit();
    }

    public boolean putDefaultBoolean(String key, boolean value) {
        return putBoolean(defaultPrefsName, key, value);
    }

    public boolean putBoolean(String prefsName, String key, boolean value) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean putDefaultLong(String key, long value) {
        return putLong(defaultPrefsName, key, value);
    }

    public boolean putLong(String prefsName, String key, long value) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean putDefaultInt(String key, int value) {
        return putInt(defaultPrefsName, key, value);
    }

    public boolean putInt(String prefsName, String key, int value) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public String getDefaultString(String key) {
        return getString(defaultPrefsName, key);
    }

    public String getString(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, the same as a stored empty string; reading a key
        // stored with another type throws ClassCastException.
        return prefs.getString(key, "");
    }

    public boolean getDefaultBoolean(String key, boolean dValue) {
        return getBoolean(defaultPrefsName, key, dValue);
    }

    public boolean getBoolean(String prefsName, String key, boolean dValue) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, dValue);
    }

    /**
     * Same as getBoolean with a false default.
     */
    public boolean getDefaultFlag(String key) {
        return getFlag(defaultPrefsName, key);
    }

    public boolean getFlag(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public Long getDefaultLong(String key) {
        return getLong(defaultPrefsName, key);
    }

    public Long getLong(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // -1 stands for a missing key, so a stored -1 cannot be told apart from absence; the value
        // is boxed to Long.
        return prefs.getLong(key, -1L);
    }

    public int getDefaultInt(String key) {
        return getInt(defaultPrefsName, key);
    }

    public int getInt(String prefsName, String key) {
        prefs = app.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Uses the same -1 convention as getLong.
        return prefs.getInt(key, -1);
    }
}
