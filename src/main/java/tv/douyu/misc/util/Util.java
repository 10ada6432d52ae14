/*
 * Static helpers. Most of them go through the application instance, so they work without a screen.
 * A private preferences file records which one-time tips have been seen. The time checks compare
 * against the device clock in milliseconds, except formatTime, which takes seconds.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.douyu.base.SoraApplication;

/**
 * Resource look-ups through the application, dp conversion, list appending, once-only tips,
 * time helpers, manifest meta-data and runtime permissions.
 */
public class Util {

    /** Preferences file of the once-only tips (gift tip and the like). */
    private static final String TIP_PREFS = "first_time_tips";

    /** The shortest gap, in milliseconds, that isWithinInterval/isOverInterval allow. */
    private static final long MIN_INTERVAL = 1000L;

    /**
     * The application context, which can still serve resources after every activity is gone.
     */
    private static Context app() {
        return SoraApplication.getInstance();
    }

    public static int getColor(int colorId) {
        // ContextCompat reads the colour the same way on old and new Android versions.
        return ContextCompat.getColor(app(), colorId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }

    public static String getString(int resId) {
        return app().getString(resId);
    }

    public static float dip2px(Context context, float dpValue) {
        // The result is not rounded: at density 3, 10dp gives 30.0f, and callers round as needed.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /** Adds every element of source (if any) to the end of target. */
    @SuppressWarnings("unchecked")
    public static void appendList(List<?> source, List target) {
        if (source != null && target != null) {
            target.addAll(source);
        }
    }

    public static String[] toStringArray(List<String> list) {
        // A null list gives an empty array, never null.
        return list == null ? new String[0] : list.toArray(new String[list.size()]);
    }

    /**
     * Seconds shown for a muted-until or remaining time: an epoch time in seconds (from 2001 on)
     * as MM-dd HH:mm, a smaller value as a count-down in m:ss or h:mm:ss.
     */
    public static String formatTime(long seconds) {
        // Values from one billion seconds on are taken as an epoch time; seconds*1000 gives the
        // Date milliseconds, formatted in the default time zone.
        if (seconds >= 1000000000L) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
        }
        // Smaller values go to DateUtils.formatSeconds.
        return DateUtils.formatSeconds(seconds);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Midnight at the start of today, in milliseconds. */
    public static long getTodayDate() {
        // Uses the default time zone and today's date, and zeroes every field below the day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True while less than the minimum interval has passed since lastTime (milliseconds). */
    public static boolean isWithinInterval(long lastTime) {
        // A lastTime 500 ms ago gives true; a lastTime in the future also gives true, because the
        // difference is negative.
        return System.currentTimeMillis() - lastTime < MIN_INTERVAL;
    }

    public static boolean isOverInterval(long lastTime) {
        return !isWithinInterval(lastTime);
    }

    /** True the first time a key is asked for; the key is then marked as seen. */
    public static boolean isFirstTime(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(TIP_PREFS, Context.MODE_PRIVATE);
        // Unknown keys default to true, so every tip counts as first until it is marked.
        boolean first = prefs.getBoolean(key, true);
        if (first) {
            // apply writes to disk later, but the value in memory changes at once, so an immediate
            // second call already returns false.
            prefs.edit().putBoolean(key, false).apply();
        }
        return first;
    }

    /** Whether a tip key is still unseen, without marking it. */
    public static boolean getBooleanPref(Context context, String key) {
        // Uses the same file and default as isFirstTime, so it reports what isFirstTime would
        // return without changing anything.
        return context.getSharedPreferences(TIP_PREFS, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    /** A meta-data value of the application in the manifest, "" when there is none. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns values that are not strings, such as an integer meta-data
                // entry, into their text.
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: no value
        }
        return "";
    }

    /**
     * True when the permission is not granted yet; it is then asked for with requestCode, and the
     * answer comes to the activity's onRequestPermissionsResult.
     */
    public static boolean lacksPermission(Activity activity, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6 permissions are granted at install time, so nothing is asked.
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The request is asynchronous; after true is returned, the caller must wait for the result
        // callback before using the permission.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return true;
    }
}
