/*
 * Defines the binder contract between the screen recording service and its clients, with both ends
 * of the call in one file. A client gets an object from Stub.asInterface. In the same process that
 * object is the service itself. Across processes it is a Proxy that writes the arguments into a
 * Parcel and waits while transact runs. On the service side, Stub.onTransact checks the interface
 * token, reads the arguments back in the same order and calls the service's own implementation.
 * Any result is written after the exception header. Both ends must agree on the transaction codes,
 * the descriptor and the order in which each argument is written.
 */
package com.dy.live;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

/**
 * Binder interface (AIDL form) of the screen recording service: start capture with the projection
 * permission result (dispatchIntent; with a verification code, dispatchIntentWithTag), pause and
 * resume, show or hide the floating views, the capture intent to ask permission with, danmu text
 * for the floating view, the microphone toggle, state queries, and the callback to report to.
 */
public interface ForScreenService extends IInterface {

    void pause() throws RemoteException;

    void dispatchIntent(int requestCode, int resultCode, Intent data, String path, boolean equipmentSel)
            throws RemoteException;

    void dispatchIntentWithTag(int requestCode, int resultCode, Intent data, String path, boolean equipmentSel,
                               String code) throws RemoteException;

    void stop() throws RemoteException;

    void registerCallback(ForScreenServiceCallback callback) throws RemoteException;

    boolean isScreenOn() throws RemoteException;

    void resume() throws RemoteException;

    Intent getIntent() throws RemoteException;

    void showText(CharSequence text) throws RemoteException;

    void showTip(CharSequence text) throws RemoteException;

    void reset() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    abstract class Stub extends Binder implements ForScreenService {

        /**
         * The proxy writes this as the interface token and onTransact checks it with
         * enforceInterface, so it must be identical in every process that uses the interface; it
         * is also the answer to INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.dy.live.ForScreenService";
        /**
         * The codes run without gaps from FIRST_CALL_TRANSACTION, and onTransact's range check
         * assumes pause is the lowest and isPlaying the highest; a new method needs a code after
         * isPlaying, and that check must be widened to include it.
         */
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_dispatchIntent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_dispatchIntentWithTag = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isScreenOn = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getIntent = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_showText = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_showTip = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If queryLocalInterface finds a local Stub, that object
         * is returned itself, and calls on it are plain Java calls with no parceling. Otherwise
         * the binder is wrapped in a new Proxy.
         */
        public static ForScreenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ForScreenService) {
                return (ForScreenService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads a presence flag and then the Intent, mirroring writeIntent; writeIntent(null)
         * writes only 0, so this reads that 0 and returns null without reading further.
         */
        private static Intent readIntent(Parcel data) {
            return data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
        }

        private static void writeIntent(Parcel data, Intent intent) {
            if (intent != null) {
                data.writeInt(1);
                intent.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        /**
         * Same flag-then-value layout as readIntent. TextUtils parcels the CharSequence, so styled
         * text can be sent as well as plain strings.
         */
        private static CharSequence readText(Parcel data) {
            return data.readInt() != 0 ? TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data) : null;
        }

        private static void writeText(Parcel data, CharSequence text) {
            if (text != null) {
                data.writeInt(1);
                TextUtils.writeToParcel(text, data, 0);
            } else {
                data.writeInt(0);
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION carries no interface token, so it is answered before
            // enforceInterface runs.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling, which returns
            // false for codes it does not know.
            if (code < TRANSACTION_pause || code > TRANSACTION_isPlaying) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token must be read before anything else; otherwise every argument read below
            // would start at the wrong place. A token that does not match stops the call with an
            // exception.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_pause:
                    pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_dispatchIntent: {
                    // The reads follow the proxy's write order exactly: requestCode, resultCode,
                    // the Intent with its flag, path, then equipmentSel as an int.
                    int requestCode = data.readInt();
                    int resultCode = data.readInt();
                    Intent intent = readIntent(data);
                    String path = data.readString();
                    boolean equipmentSel = data.readInt() != 0;
                    dispatchIntent(requestCode, resultCode, intent, path, equipmentSel);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_dispatchIntentWithTag: {
                    int requestCode = data.readInt();
                    int resultCode = data.readInt();
                    Intent intent = readIntent(data);
                    String path = data.readString();
                    boolean equipmentSel = data.readInt() != 0;
                    // The tag string is the last value written, and it is the only way this call
                    // differs from dispatchIntent.
                    String tag = data.readString();
                    dispatchIntentWithTag(requestCode, resultCode, intent, path, equipmentSel, tag);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop:
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    // The caller's binder is turned back into a callback object; a null binder
                    // gives a null callback.
                    registerCallback(ForScreenServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isScreenOn: {
                    boolean on = isScreenOn();
                    reply.writeNoException();
                    // The exception header comes before the result because the proxy calls
                    // readException before readInt; the boolean travels as 1 or 0.
                    reply.writeInt(on ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resume:
                    resume();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getIntent: {
                    Intent intent = getIntent();
                    reply.writeNoException();
                    writeIntent(reply, intent);
                    return true;
                }
                case TRANSACTION_showText:
                    showText(readText(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showTip:
                    showTip(readText(data));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reset:
                    reset();
                    reply.writeNoException();
                    return true;
                // Only TRANSACTION_isPlaying can reach this branch: the range check above lets
                // through only this interface's codes, and every other one has its own case.
                default: {
                    boolean playing = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(playing ? 1 : 0);
                    return true;
                }
            }
        }

        private static class Proxy implements ForScreenService {

            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes a method's arguments after the interface token; methods without arguments
             * pass null.
             */
            private interface Writer {
                void write(Parcel data);
            }

            /** Sends the call; the reply parcel is returned for reading and must be recycled. */
            private Parcel call(int code, Writer writer) throws RemoteException {
                // The data parcel is always recycled in finally. On success the reply is handed to
                // the caller, who must recycle it. On failure it is recycled here before the
                // exception is rethrown.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (writer != null) {
                        writer.write(data);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows here any exception the service side wrote into the reply; if there
                    // was none, the read position moves past the header to the result.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int code, Writer writer) throws RemoteException {
                // Void calls have no result, so the reply is recycled as soon as call returns.
                call(code, writer).recycle();
            }

            private boolean callBoolean(int code) throws RemoteException {
                Parcel reply = call(code, null);
                try {
                    // Reads the 1 or 0 that onTransact writes after the exception header; any
                    // value other than 0 is taken as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                callVoid(TRANSACTION_pause, null);
            }

            @Override
            public void dispatchIntent(final int requestCode, final int resultCode, final Intent intent,
                                       final String path, final boolean equipmentSel) throws RemoteException {
                // The write order must match the reads in the TRANSACTION_dispatchIntent case of
                // onTransact; changing one side alone would mix up the arguments.
                callVoid(TRANSACTION_dispatchIntent, new Writer() {
                    @Override
                    public void write(Parcel data) {
                        data.writeInt(requestCode);
                        data.writeInt(resultCode);
                        writeIntent(data, intent);
                        data.writeString(path);
                        data.writeInt(equipmentSel ? 1 : 0);
                    }
                });
            }

            @Override
            public void dispatchIntentWithTag(final int requestCode, final int resultCode, final Intent intent,
                                              final String path, final boolean equipmentSel, final String code)
                    throws RemoteException {
                callVoid(TRANSACTION_dispatchIntentWithTag, new Writer() {
                    @Override
                    public void write(Parcel data) {
                        data.writeInt(requestCode);
                        data.writeInt(resultCode);
                        writeIntent(data, intent);
                        data.writeString(path);
                        data.writeInt(equipmentSel ? 1 : 0);
                        data.writeString(code);
                    }
                });
            }

            @Override
            public void stop() throws RemoteException {
                callVoid(TRANSACTION_stop, null);
            }

            @Override
            public void registerCallback(final ForScreenServiceCallback callback) throws RemoteException {
                callVoid(TRANSACTION_registerCallback, new Writer() {
                    @Override
                    public void write(Parcel data) {
                        // A null callback is sent as a null binder, which the service side turns
                        // back into null.
                        data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    }
                });
            }

            @Override
            public boolean isScreenOn() throws RemoteException {
                return callBoolean(TRANSACTION_isScreenOn);
            }

            @Override
            public void resume() throws RemoteException {
                callVoid(TRANSACTION_resume, null);
            }

            @Override
            public Intent getIntent() throws RemoteException {
                // The reply holds the flag and the Intent behind the exception header; readIntent
                // returns null when the flag is 0, and the reply is recycled once it has been
                // read.
                Parcel reply = call(TRANSACTION_getIntent, null);
                try {
                    return readIntent(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void showText(final CharSequence text) throws RemoteException {
                callVoid(TRANSACTION_showText, new Writer() {
                    @Override
                    public void write(Parcel data) {
                        writeText(data, text);
                    }
                });
            }

            @Override
            public void showTip(final CharSequence text) throws RemoteException {
                callVoid(TRANSACTION_showTip, new Writer() {
                    @Override
                    public void write(Parcel data) {
                        writeText(data, text);
                    }
                });
            }

            @Override
            public void reset() throws RemoteException {
                callVoid(TRANSACTION_reset, null);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                return callBoolean(TRANSACTION_isPlaying);
            }
        }
    }
}
