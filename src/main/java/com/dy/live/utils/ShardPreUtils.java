/*
 * Wraps Android SharedPreferences in a lazily created singleton that reads and writes string,
 * boolean, long and int values. Each overload without a file name forwards to one that takes it
 * explicitly, using the static prefsName, "Config" unless setPrefsName changed it. Every call
 * reopens the named file in private mode through the static application object, which is only set
 * inside getInstance. Writes use commit, so each put blocks until the value is written and returns
 * whether that succeeded.
 */
package com.dy.live.utils;

import android.content.SharedPreferences;

import tv.douyu.base.SoraApplication;

public class ShardPreUtils {

	/**
	 * Static and shared by every accessor; filled on the first getInstance call that finds it
	 * null.
	 */
	private static SoraApplication application;
	private static ShardPreUtils instance;
	/**
	 * Default file name for every overload without a prefsName argument; setPrefsName redirects
	 * all later such calls process-wide.
	 */
	private static String prefsName = "Config";
	/**
	 * Reassigned on every read and write to the file just opened, so it carries no state between
	 * calls.
	 */
	private SharedPreferences preferences;

	public static ShardPreUtils getInstance() {
		if (instance == null) {
			instance = new ShardPreUtils();
		}
		if (application == null) {
			application = SoraApplication.getInstance();
		}
		return instance;
	}

	public static String getPrefsName() {
		return prefsName;
	}

	public static void setPrefsName(String name) {
		prefsName = name;
	}

	public boolean putString(String key, String value) {
		return putString(prefsName, key, value);
	}
	
	public boolean putString(String prefsName,String key, String value) {
		boolean flag = false;
		preferences = application.getSharedPreferences(prefsName,SoraApplication.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns false on failure; the initial false of flag is
		// always replaced.
		flag = editor.commit();
		return flag;
	}

	public boolean putBoolean(String key, boolean value) {
		return putBoolean(prefsName, key, value);
	}

	public boolean putBoolean(String prefsName, String key, boolean value) {
		boolean flag = false;
		preferences = application.getSharedPreferences(prefsName,SoraApplication.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		flag = editor.commit();
		return flag;
	}
	
	public boolean putLong(String key,long value) {
		return putLong(prefsName, key, value);
	}
	
	public boolean putLong(String prefsName,String key,long value) {
		boolean flag = false;
		preferences = application.getSharedPreferences(prefsName, SoraApplication.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		flag = editor.commit();
		return flag;
	}
	
	public boolean putInt(String key, int value) {
		return putInt(prefsName, key, value);
	}

	public boolean putInt(String prefsName, String key, int value) {
		boolean flag = false;
		preferences = application.getSharedPreferences(prefsName,SoraApplication.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		flag = editor.commit();
		return flag;
	}

	public String getString(String key) {
		return getString(prefsName, key);
	}

	public String getString(String prefsName, String key) {
		preferences = application.getSharedPreferences(prefsName,SoraApplication.MODE_PRIVATE);
		// A missing key yields the empty string, not null.
		String val = preferences.getString(key, "");
		return val;
	}

	public boolean getBoolean(String key, boolean defaultval) {
		return getBoolean(prefsName, key, defaultval);
	}

	public boolean getBoolean(String prefsName, String key, boolean defaultval) {
		preferences = application.getSharedPreferences(prefsName,SoraApplication.MODE_PRIVATE);
		boolean val = preferences.getBoolean(key, defaultval);
		return val;
	}

	public boolean getBoolean(String key) {
		return getBoolean(prefsName, key);
	}
	
	/**
	 * Same as the three-argument getBoolean with false as the default.
	 */
	public boolean getBoolean(String prefsName,String key) {
	    preferences = application.getSharedPreferences(prefsName, SoraApplication.MODE_PRIVATE);
	    return preferences.getBoolean(key, false);
	}
	
	public Long getLong(String key) {
		return getLong(prefsName, key);
	}
	
	public Long getLong(String prefsName,String key) {
		preferences = application.getSharedPreferences(prefsName, SoraApplication.MODE_PRIVATE);
		// A missing key yields -1, boxed into a Long, so a stored -1 and an absent key look the
		// same to callers.
		return preferences.getLong(key, -1l);
	}

	public int getInt(String key) {
		return getInt(prefsName, key);
	}

	public int getInt(String prefsName, String key) {
		preferences = application.getSharedPreferences(prefsName,SoraApplication.MODE_PRIVATE);
		// A missing key yields -1, as in getLong.
		int val = preferences.getInt(key, -1);
		return val;
	}

	public String getAppConfig(String key) {
		// Always reads the fixed "AppConfig" file, whatever prefsName is set to.
		return getString("AppConfig", key);
	}

}
