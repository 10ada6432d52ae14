/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): there is no push connection here; onAppStart() only logs the start. */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app start (no push connection)");
    }
}
