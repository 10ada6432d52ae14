/*
 * Binder interface a plugin uses to talk to the host service: it registers or unregisters an
 * IPluginServerCallback and sends Bundles. Proxy serialises each call into a Parcel and transacts
 * it. Stub on the service side dispatches by transaction code to the abstract methods. Callbacks
 * travel as binders, so the service rebuilds them through IPluginServerCallback.Stub.asInterface
 * and can call back across processes.
 */
package douyu.pluginclienlib;

import android.os.IBinder;

public interface IPluginServerInterface extends android.os.IInterface {
    /**
     * The implementation receives a callback rebuilt from the binder rather than the caller's own
     * instance; across processes that is a Proxy for the same binder.
     */
    public abstract void registerCallback(
            douyu.pluginclienlib.IPluginServerCallback callback)
            throws android.os.RemoteException;

    public abstract void unregisterCallback(
            douyu.pluginclienlib.IPluginServerCallback callback)
            throws android.os.RemoteException;

    public abstract void sendMessage(android.os.Bundle message)
            throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements
            douyu.pluginclienlib.IPluginServerInterface {
        private static final java.lang.String descriptor = "douyu.pluginclienlib.IPluginServerInterface";

        public Stub() {
            this.attachInterface(this, descriptor);
        }

        public static douyu.pluginclienlib.IPluginServerInterface asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from this process yields the implementation itself, with no Parcel round
            // trip; otherwise calls go through Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(descriptor);
            if (((iin != null) && (iin instanceof douyu.pluginclienlib.IPluginServerInterface))) {
                return ((douyu.pluginclienlib.IPluginServerInterface) iin);
            }
            return new douyu.pluginclienlib.IPluginServerInterface.Stub.Proxy(
                    obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                                  android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // This case answers the descriptor query without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case transactionRegisterCallback: {
                    data.enforceInterface(descriptor);
                    douyu.pluginclienlib.IPluginServerCallback _arg0;
                    // A null binder gives a null callback, because asInterface returns null for
                    // null.
                    _arg0 = douyu.pluginclienlib.IPluginServerCallback.Stub
                            .asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case transactionUnregisterCallback: {
                    data.enforceInterface(descriptor);
                    douyu.pluginclienlib.IPluginServerCallback _arg0;
                    _arg0 = douyu.pluginclienlib.IPluginServerCallback.Stub
                            .asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case transactionSendMessage: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _arg0;
                    // A flag int comes first and then the Bundle, the same layout that Proxy's
                    // sendMessage writes.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements
                douyu.pluginclienlib.IPluginServerInterface {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return descriptor;
            }

            @Override
            public void registerCallback(
                    douyu.pluginclienlib.IPluginServerCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    // Sends the callback's binder so the receiving process can call onMessage back
                    // on it; a null callback is sent as a null binder.
                    data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    remote.transact(transactionRegisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(
                    douyu.pluginclienlib.IPluginServerCallback callback)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStrongBinder((((callback != null)) ? (callback
                            .asBinder()) : (null)));
                    remote.transact(transactionUnregisterCallback, data, reply,
                            0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendMessage(android.os.Bundle message)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    if ((message != null)) {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(transactionSendMessage, data, reply, 0);
                    // Any exception the service wrote into the reply is rethrown here to the
                    // caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Stub and Proxy read
         * the same constants, and the other process must use the same numbers for each call.
         */
        static final int transactionRegisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int transactionUnregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int transactionSendMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
