/*
 * Broadcast receiver that unpacks the payload and code of a plugin message and passes both to one
 * callback.
 */
package douyu.pluginclienlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HostBroadcastReceive extends BroadcastReceiver{
    RecfromPluginInterface callback;

    public HostBroadcastReceive(RecfromPluginInterface callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(Constants.bundleKey);
        // A missing code reads as 0 and a missing bundle as null; both still reach the callback.
        int code = intent.getIntExtra(Constants.brCodeKey, 0);
        callback.onPluginMessage(code,bundle);
    }
}
