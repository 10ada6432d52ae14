/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): the push settings kept in shared preferences. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageSharedPrefs {

    private static final String PREFS = "umeng_message_state";
    private static final String KEY_PUSH_INTENT_SERVICE = "push_intent_service_class";

    private static MessageSharedPrefs instance;

    private final SharedPreferences prefs;

    private MessageSharedPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized MessageSharedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new MessageSharedPrefs(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The class name of the service that handles push messages, or "" when none is set. */
    public String getPushIntentServiceClass() {
        return prefs.getString(KEY_PUSH_INTENT_SERVICE, "");
    }
}
