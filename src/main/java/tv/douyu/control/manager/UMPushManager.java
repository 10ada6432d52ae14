/*
 * Records this device's push settings in the "um_push" preferences: an enabled flag, one alias
 * with its type, and a set of tag strings. onLogin binds the alias to the logged-in user id, and
 * removeAlias unbinds it only on an exact match. addTag and deleteTag edit the tag set.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import tv.douyu.base.SoraApplication;

/**
 * The push subscription of this device: whether push is on, the alias it is bound to (the user id
 * after login) and the tags it listens to (one per followed room with live reminders on). Kept in
 * the "um_push" preferences.
 */
public class UMPushManager {
    private static UMPushManager instance;

    private static final String PREFS = "um_push";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_ALIAS_TYPE = "alias_type";

    /** The alias type the user id is bound under. */
    public static final String ALIAS_TYPE_UID = "dy_uid";

    public static synchronized UMPushManager getInstance() {
        if (instance == null) {
            instance = new UMPushManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SoraApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** After a login the device is bound to the user id. */
    public void onLogin() {
        String uid = UserInfoManger.getInstance().getUid();
        // With no uid, any earlier alias is left as it was.
        if (!TextUtils.isEmpty(uid)) {
            prefs().edit().putString(KEY_ALIAS, uid).putString(KEY_ALIAS_TYPE, ALIAS_TYPE_UID).apply();
        }
    }

    public void removeAlias(String alias, String aliasType) {
        SharedPreferences sp = prefs();
        // Both the alias and its type must match the stored pair. TextUtils.equals treats two
        // nulls as equal, so null arguments match when nothing is stored.
        if (TextUtils.equals(sp.getString(KEY_ALIAS, null), alias)
                && TextUtils.equals(sp.getString(KEY_ALIAS_TYPE, null), aliasType)) {
            sp.edit().remove(KEY_ALIAS).remove(KEY_ALIAS_TYPE).apply();
        }
    }

    public void startPush() {
        prefs().edit().putBoolean(KEY_ENABLED, true).apply();
    }

    public void stopPush() {
        prefs().edit().putBoolean(KEY_ENABLED, false).apply();
    }

    /**
     * Synchronized because add and delete each read, change and write back the whole set. Two
     * overlapping calls could otherwise each save a set that lacks the other's change.
     */
    public synchronized void addTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // The set returned by getStringSet must not be changed in place, so a copy is edited and
        // written back. A tag that is already present leaves the store untouched.
        Set<String> tags = new HashSet<>(prefs().getStringSet(KEY_TAGS, new HashSet<String>()));
        if (tags.add(tag)) {
            prefs().edit().putStringSet(KEY_TAGS, tags).apply();
        }
    }

    public synchronized void deleteTag(String tag) {
        Set<String> tags = new HashSet<>(prefs().getStringSet(KEY_TAGS, new HashSet<String>()));
        if (tags.remove(tag)) {
            prefs().edit().putStringSet(KEY_TAGS, tags).apply();
        }
    }
}
