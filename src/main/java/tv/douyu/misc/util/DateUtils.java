/*
 * Builds display text from times and durations by fixed rules. Every format uses Locale.CHINA and
 * the device's time zone, and the text-taking methods return an empty string instead of throwing.
 */
package tv.douyu.misc.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times (millisecond timestamps, second timestamps as text) and durations (seconds) for
 * display.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A past time as seen from now: under a minute "刚刚", then minutes, hours and days (up to
     * seven) ago, older ones as a date. A time in the future is shown as its date.
     */
    public static String formatTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0) {
            return formatDate(millis);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            // Division truncates: a diff of 90 minutes gives 1 hour ago, and one of 6 days 23
            // hours gives 6 days ago.
            return diff / HOUR + "小时前";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(millis);
    }

    /** A timestamp in seconds given as text; a missing or non-numeric value gives "". */
    public static String formatTime(String seconds) {
        try {
            // Seconds become milliseconds here. A null string fails on trim and, like "abc", lands
            // in the catch.
            return formatTime(Long.parseLong(seconds.trim()) * 1000);
        } catch (Exception e) {
            return "";
        }
    }

    /** yyyy-MM-dd of a millisecond timestamp. */
    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        // Example: 3725 gives h=1, m=2, s=5, so 1:02:05; 125 gives 02:05.
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** A duration in seconds given as text; a missing or non-numeric value gives "". */
    public static String formatDuration(String seconds) {
        try {
            // Parsed as a double so that "125.9" is accepted; the cast drops the fraction, giving
            // 02:05.
            return formatSeconds((long) Double.parseDouble(seconds.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /** Writes the time left (milliseconds) into the view, rounded up to whole seconds. */
    public static void showCountdown(long millisUntilFinished, TextView view) {
        if (view != null) {
            // Adding 999 rounds up: 1500 ms shows 00:02, 1000 ms shows 00:01, and 0 shows 00:00.
            view.setText(formatSeconds((millisUntilFinished + 999) / 1000));
        }
    }
}
