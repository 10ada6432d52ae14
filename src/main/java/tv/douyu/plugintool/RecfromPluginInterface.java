/*
 * Callback for PluginBroadcastReceiver, receiving each broadcast's code and Bundle.
 */
package tv.douyu.plugintool;

import android.os.Bundle;

public interface RecfromPluginInterface {

    public void onPluginMessage(int code, Bundle bundle);

}
