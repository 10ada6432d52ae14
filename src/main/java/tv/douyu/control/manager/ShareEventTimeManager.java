/*
 * Decides whether the shopping entry's dot is shown by comparing today's DateUtils.formatDate
 * string with the one stored in the "share_event_time" preferences when the dot was last cleared.
 */
package tv.douyu.control.manager;

import android.content.Context;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DateUtils;

/**
 * The new-item dot of the home page's shopping entry: it shows again each day until the entry is
 * tapped that day.
 */
public class ShareEventTimeManager {
    private static ShareEventTimeManager instance;

    private static final String PREFS = "share_event_time";
    private static final String KEY_CLEARED_DAY = "dot_cleared_day";

    public static synchronized ShareEventTimeManager getInstance() {
        if (instance == null) {
            instance = new ShareEventTimeManager();
        }
        return instance;
    }

    public boolean hasNewDot() {
        String cleared = SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_CLEARED_DAY, "");
        // With nothing stored the value is "", which never equals a formatted date, so the dot
        // shows before the first tap. After clearNewDot it stays hidden until formatDate of the
        // current time gives a different string.
        return !DateUtils.formatDate(System.currentTimeMillis()).equals(cleared);
    }

    public void clearNewDot() {
        SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CLEARED_DAY, DateUtils.formatDate(System.currentTimeMillis())).apply();
    }
}
