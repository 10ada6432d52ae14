/*
 * Defines the reverse channel, through which the recording service reports back to the process
 * that registered a callback with it. The service side holds the object that onTransact in the
 * screen recording service rebuilt from a binder, usually a Proxy. The screen's own Stub subclass
 * receives the calls in onTransact and runs onStarted, onStopped or onError. Both ends must use
 * the same descriptor, the same codes and the same argument order.
 */
package com.dy.live;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL form) through which the screen recording service tells its screen that
 * the recording started, stopped, or failed (an error type and message).
 */
public interface ForScreenServiceCallback extends IInterface {

    void onStarted() throws RemoteException;

    void onStopped() throws RemoteException;

    void onError(int type, String msg) throws RemoteException;

    abstract class Stub extends Binder implements ForScreenServiceCallback {

        /**
         * Must match the token that the proxy writes; enforceInterface rejects calls that carry
         * any other token.
         */
        private static final String DESCRIPTOR = "com.dy.live.ForScreenServiceCallback";
        /**
         * Codes start at FIRST_CALL_TRANSACTION in the order of the methods; both processes must
         * use the same numbering.
         */
        static final int TRANSACTION_onStarted = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStopped = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ForScreenServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ForScreenServiceCallback) {
                return (ForScreenServiceCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every method case checks the token before it reads its arguments; codes this
            // interface does not know fall through to Binder's own handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStarted:
                    data.enforceInterface(DESCRIPTOR);
                    onStarted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStopped:
                    data.enforceInterface(DESCRIPTOR);
                    onStopped();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    // The type is read before the message, the same order in which the proxy's
                    // call method writes them.
                    int type = data.readInt();
                    String msg = data.readString();
                    onError(type, msg);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ForScreenServiceCallback {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * A null type means the call has no arguments; onError boxes its int, so the type and
             * the message are written only for that call. Both parcels are recycled in finally,
             * and the reply is only checked for a thrown exception.
             */
            private void call(int code, Integer type, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (type != null) {
                        data.writeInt(type);
                        data.writeString(msg);
                    }
                    // Flags 0 make the call synchronous, so the service's thread waits until the
                    // screen's callback method has returned.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStarted() throws RemoteException {
                call(TRANSACTION_onStarted, null, null);
            }

            @Override
            public void onStopped() throws RemoteException {
                call(TRANSACTION_onStopped, null, null);
            }

            @Override
            public void onError(int type, String msg) throws RemoteException {
                call(TRANSACTION_onError, type, msg);
            }
        }
    }
}
