/*
 * Binder interface through which one process pushes a Bundle to another. Stub runs in the
 * receiving process and turns incoming transactions into onMessage calls. Proxy runs in the
 * sending process and writes each call into a Parcel for transact. Both sides must agree on the
 * descriptor and on the transaction code for a call to be accepted.
 */
package douyu.pluginclienlib;

import android.os.IBinder;

public interface IPluginServerCallback extends android.os.IInterface {
    public abstract void onMessage(android.os.Bundle message)
            throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements
            douyu.pluginclienlib.IPluginServerCallback {
        /**
         * Proxy writes this as the interface token, and enforceInterface in onTransact checks it;
         * a mismatch makes the transaction fail.
         */
        private static final java.lang.String descriptor = "douyu.pluginclienlib.IPluginServerCallback";

        public Stub() {
            this.attachInterface(this, descriptor);
        }

        public static douyu.pluginclienlib.IPluginServerCallback asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the object only when the binder lives in this process, so
            // local callers get a direct reference and remote ones get a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(descriptor);
            if (((iin != null) && (iin instanceof douyu.pluginclienlib.IPluginServerCallback))) {
                return ((douyu.pluginclienlib.IPluginServerCallback) iin);
            }
            return new douyu.pluginclienlib.IPluginServerCallback.Stub.Proxy(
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
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case transactionOnMessage: {
                    data.enforceInterface(descriptor);
                    android.os.Bundle _arg0;
                    // A leading int of 1 means a Bundle follows and 0 means null, matching what
                    // Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements
                douyu.pluginclienlib.IPluginServerCallback {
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
            public void onMessage(android.os.Bundle message)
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
                    // With flags 0 the call waits for the reply, and readException rethrows any
                    // exception the other side wrote into it.
                    remote.transact(transactionOnMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels come from a pool and go back to it even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }

        static final int transactionOnMessage = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
