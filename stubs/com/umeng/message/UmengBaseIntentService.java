/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): the base of the push message services; each intent it is started with is one message, handed
 * to onMessage() on the service's worker thread. */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    protected void onMessage(Context context, Intent intent) {
    }
}
