/*
 * Process-wide singleton that connects a plugin to the host's service over Binder.
 * bindPluginService starts the bind. onServiceConnected stores the IPluginServerInterface and
 * registers serverCallback; after that, sendMessage reaches the host and host messages go out to
 * every registered MessageReceive on the main thread. serverInterface is null until the connection
 * arrives and again after a disconnect.
 */
package douyu.pluginclienlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.Set;

public class PluginMessager {
    private static PluginMessager instance = new PluginMessager();
    private IPluginServerInterface serverInterface;

    private static final String tag = "PluginMessager";
    /**
     * A HashSet, so adding the same receiver twice keeps one entry.
     */
    private Set<MessageReceive> receivers = new HashSet<>();

    private PluginMessager() {
    }

    /**
     * 添加接收主机消息的回调
     *
     * @param receiver 消息回调
     */
    public void addReceiver(MessageReceive receiver) {
        receivers.add(receiver);
    }

    public void removeReceiver(MessageReceive receiver) {
        receivers.remove(receiver);
    }

    public static PluginMessager getInstance() {
        return instance;
    }

    /**
     * 发送消息给主机
     *
     * @param message 发送的消息
     */
    public boolean sendMessage(Bundle message) {
        boolean ret = false;
        // Returns false when not yet connected or when the remote call throws; returns true only
        // after the transact came back.
        if (serverInterface != null) {
            try {
                serverInterface.sendMessage(message);
                ret = true;

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            serverInterface = IPluginServerInterface.Stub.asInterface(iBinder);
            try {
                // The same serverCallback is unregistered and then registered on every connection,
                // so a reconnect registers it afresh.
                serverInterface.unregisterCallback(serverCallback);
                serverInterface.registerCallback(serverCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serverInterface = null;
        }
    };

    private IPluginServerCallback.Stub serverCallback = new IPluginServerCallback.Stub() {
        @Override
        public void onMessage(final Bundle message) throws RemoteException {
            // onMessage arrives on a Binder thread; posting to the main looper delivers each
            // receiver's onMessage on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Iterating a copy lets a receiver add or remove receivers during dispatch
                    // without ConcurrentModificationException.
                    for (MessageReceive receive : new HashSet<>(receivers)) {
                        receive.onMessage(message);
                    }
                }
            });

        }
    };

    /**
     * 连接宿主
     */
    public boolean bindPluginService(Context ctx, String pkgName) {
        Intent in = new Intent();
        in.setAction(Constants.pluginServiceAction);
        in.setPackage(pkgName);
        // Returns only whether the bind request was accepted; the connection itself arrives later
        // in onServiceConnected.
        return ctx.bindService(in, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 取消连接宿主
     */
    public void unbindPluginService(Context ctx) {
        if (serverInterface != null) {
            try {
                serverInterface.unregisterCallback(serverCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ctx.unbindService(serviceConnection);
    }
}
