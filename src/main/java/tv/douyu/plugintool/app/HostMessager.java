/*
 * Two-way message relay between this process and remote plugin clients bound through
 * PluginService. Clients register IPluginServerCallback objects and send Bundles through the
 * binder; each Bundle is posted to the main thread and handed to every locally registered
 * MessageReceive. Local code sends the other way with sendMessage, which broadcasts to all
 * registered callbacks while the service is alive. A single eager instance holds both lists, so
 * every binding shares them.
 */
package tv.douyu.plugintool.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import douyu.pluginclienlib.IPluginServerCallback;
import douyu.pluginclienlib.IPluginServerInterface;
import douyu.pluginclienlib.MessageReceive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HostMessager {

    private static final String TAG = HostMessager.class.getSimpleName();
    private static HostMessager INSTANCE = new HostMessager();

    /**
     * Iterated by the posted dispatch on the main thread; a receiver added twice is kept once.
     */
    private Set<MessageReceive> receivers = new HashSet<MessageReceive>();
    /**
     * RemoteCallbackList keys callbacks by their binder and drops them when the client process
     * dies.
     */
    private final RemoteCallbackList<IPluginServerCallback> callbacks =
            new RemoteCallbackList<IPluginServerCallback>();
    private final IPluginServerInterface.Stub binder = new IPluginServerInterface.Stub() {

        @Override
        public void registerCallback(IPluginServerCallback cb) throws RemoteException {

            if (cb != null) {
                callbacks.register(cb);
            }
        }

        @Override
        public void unregisterCallback(IPluginServerCallback cb) throws RemoteException {

            if (cb != null) {
                callbacks.unregister(cb);
            }
        }

        @Override
        public void sendMessage(final Bundle bundle) throws RemoteException {

            // Binder calls arrive on a binder thread. Posting to the main looper makes every
            // MessageReceive run on the main thread, after this call has already returned to the
            // client.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Iterator<MessageReceive> iterator = receivers.iterator();
                    while (iterator.hasNext()) {
                        MessageReceive receive = iterator.next();
                        receive.onMessage(bundle);
                    }
                }
            });
        }
    };

    private HostMessager() {

    }

    public void addReceiver(MessageReceive receive) {

        this.receivers.add(receive);
    }

    public void removeReceiver(MessageReceive receive) {

        this.receivers.remove(receive);
    }

    public static HostMessager getInstance() {

        return INSTANCE;
    }

    protected IBinder getBinder() {

        return binder;
    }

    protected RemoteCallbackList getCallbacks() {

        return callbacks;
    }

    public boolean sendMessage(Bundle bundle) {

        // Returns false without sending while no PluginService instance exists, because clients
        // can only obtain the binder through its onBind.
        if (PluginService.instance == null) {
            return false;
        }

        broadcastToCallbacks(bundle);

        return true;
    }

    private void broadcastToCallbacks(Bundle bundle) {

        // beginBroadcast and finishBroadcast must be paired. Only RemoteException is caught inside
        // the loop, so finishBroadcast is reached both after normal iteration and after the break.
        final int N = callbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                final IPluginServerCallback callback = callbacks.getBroadcastItem(i);
                callback.onMessage(bundle);
            } catch (RemoteException e) {
                e.printStackTrace();
                // A RemoteException from one callback ends the loop, so the callbacks after it in
                // this snapshot get no message this round.
                break;
            }
        }

        callbacks.finishBroadcast();
    }

}
