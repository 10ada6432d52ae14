/*
 * Thin wrapper over Log.d that skips null messages instead of passing them on.
 */
package douyu.domain.extension;

import android.util.Log;

/**
 * Debug log of the domain layer.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        if (msg != null) {
            Log.d(tag, msg);
        }
    }
}
