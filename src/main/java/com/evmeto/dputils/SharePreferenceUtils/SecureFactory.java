/*
 * Caches one SecurePreferences per file name in a static map guarded by the synchronized getter,
 * so all callers of a name share one wrapper.
 */
package com.evmeto.dputils.SharePreferenceUtils;

import android.content.Context;

/**
 * Opens a named preference file as SecurePreferences; one instance per file name.
 */
public class SecureFactory {

    private static final java.util.Map<String, SecurePreferences> opened = new java.util.HashMap<>();

    public static synchronized SecurePreferences getPreferences(Context context, String name, String secretKey,
                                                                boolean encryptKeys) {
        // The cache key is the name alone. A later call with the same name but a different
        // secretKey or encryptKeys gets the first instance and its settings.
        SecurePreferences preferences = opened.get(name);
        if (preferences == null) {
            preferences = new SecurePreferences(
                    context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE),
                    secretKey, encryptKeys);
            opened.put(name, preferences);
        }
        return preferences;
    }
}
