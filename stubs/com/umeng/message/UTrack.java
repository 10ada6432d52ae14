/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): the receipts sent back for push messages. With no push server here, each receipt is logged. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final String TAG = "UTrack";

    private static UTrack instance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** Receipt of a "pull app" message; the code tells how the pulled service was found (50, 51 or 52). */
    public void trackMsgPulled(UMessage msg, int code) {
        Log.i(TAG, "pulled " + (msg == null ? null : msg.msg_id) + " code " + code);
    }
}
