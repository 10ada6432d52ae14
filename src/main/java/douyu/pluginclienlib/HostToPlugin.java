/*
 * Host-side registration point. init stores the application context, register attaches one
 * HostBroadcastReceive for the host action, and unregister removes it.
 */
package douyu.pluginclienlib;

import android.content.Context;
import android.content.IntentFilter;

public class HostToPlugin {
    public static HostToPlugin instance;
    static HostBroadcastReceive receiver;
    public static Context appContext;

    /**
     * Must run before register or unregister, because both use appContext.
     */
    public static void init(Context c) {
        appContext = c;
        instance = new HostToPlugin();
    }

    public static HostToPlugin getInstance() {
        if(instance == null) {
            instance = new HostToPlugin();
        }
        return instance;
    }

    public void register(RecfromPluginInterface callback) {
        // receiver is static, so only the first callback is kept; later calls are ignored until
        // unregister clears it.
        if(receiver == null) {
            IntentFilter filter = new IntentFilter(Constants.hostReceiverAction);
            receiver = new HostBroadcastReceive(callback);
            appContext.registerReceiver(receiver,filter);
        }
    }

    public void unregister() {
        if(receiver != null) {
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
    }

}
