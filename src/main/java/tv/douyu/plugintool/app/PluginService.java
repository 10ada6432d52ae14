/*
 * Bound service that gives every client HostMessager's shared binder and keeps a static reference
 * while it is created, which HostMessager.sendMessage checks before broadcasting.
 */
package tv.douyu.plugintool.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PluginService extends Service {

    private static final String TAG = PluginService.class.getSimpleName();
    protected static PluginService instance;

    @Override
    public IBinder onBind(Intent intent) {

        return HostMessager.getInstance().getBinder();
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        instance = null;
    }
}
