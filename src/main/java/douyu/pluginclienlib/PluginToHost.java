/*
 * Sends a Bundle and an int code as a broadcast on the plugin receiver action and returns without
 * waiting for delivery.
 */
package douyu.pluginclienlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PluginToHost {

    public static void sendToHost(Context c, int brCode, Bundle msg) {
        Intent it = new Intent();
        it.setAction(Constants.pluginReceiverAction);
        it.putExtra(Constants.bundleKey, msg);
        it.putExtra(Constants.brCodeKey,brCode);
        c.sendBroadcast(it);
    }


}
