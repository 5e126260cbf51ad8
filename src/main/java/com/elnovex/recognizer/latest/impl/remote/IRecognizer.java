/*
 * Defines a remote recognizer with five calls (set properties, add strokes, clear, get result,
 * dispose) and the Binder code that carries them between processes. On the client side, Proxy
 * writes the interface token and arguments into a Parcel, makes a blocking transact with a fixed
 * code, then reads back any exception and the result. On the service side, Stub checks the token,
 * reads the arguments in the same order and calls the matching method on itself. Proxy and Stub
 * must agree exactly on the codes and on the order and layout of every value written.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.IBinder;

public interface IRecognizer extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements com.elnovex.recognizer.latest.impl.remote.IRecognizer {
        private static final String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.IRecognizer";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
            // object within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.elnovex.recognizer.latest.impl.remote.IRecognizer
         * interface, generating a proxy if needed.
         */
        public static com.elnovex.recognizer.latest.impl.remote.IRecognizer asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process the Binder returns the local Stub, which is used directly
            // without marshalling. Otherwise a Proxy sends every call through transact.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.elnovex.recognizer.latest.impl.remote.IRecognizer))) {
                return ((com.elnovex.recognizer.latest.impl.remote.IRecognizer) iin);
            }
            return new com.elnovex.recognizer.latest.impl.remote.IRecognizer.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the Binder's built-in query for the descriptor, and it
                // is answered without checking the token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setProperties: {
                    // Throws a SecurityException when the caller's interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // A leading int of 0 marks a null Bundle, and 1 marks a Bundle that follows,
                    // matching what Proxy.setProperties writes.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setProperties(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStroke: {
                    data.enforceInterface(DESCRIPTOR);
                    com.elnovex.recognizer.latest.impl.remote.Strokes _arg0;
                    // Uses the same 0 or 1 marker as the Bundle case; the bytes after it must
                    // match the layout Strokes.writeToParcel produces.
                    if ((0 != data.readInt())) {
                        _arg0 = com.elnovex.recognizer.latest.impl.remote.Strokes.CREATOR
                                .createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.addStroke(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clear: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clear();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getResult: {
                    data.enforceInterface(DESCRIPTOR);
                    com.elnovex.recognizer.latest.impl.remote.ResultImpl _result = this.getResult();
                    reply.writeNoException();
                    // A null result is sent as a single 0. Otherwise the reply holds 1 and then
                    // the result's fields, which Proxy.getResult reads back in the same order.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_dispose: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes are left to the Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements com.elnovex.recognizer.latest.impl.remote.IRecognizer {
            /**
             * The service's Binder, possibly in another process; every call goes through it.
             */
            private android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setProperties(android.os.Bundle bundle) throws android.os.RemoteException {
                // Both parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((bundle != null)) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make a two-way call, so this blocks until the service's onTransact
                    // has run and written its reply.
                    remote.transact(Stub.TRANSACTION_setProperties, _data, _reply, 0);
                    // Rethrows on this side any exception the service recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addStroke(com.elnovex.recognizer.latest.impl.remote.Strokes strokes)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((strokes != null)) {
                        _data.writeInt(1);
                        // Writes the 0 or 1 presence marker that the Stub's addStroke case reads
                        // before the strokes.
                        strokes.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_addStroke, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clear() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // clear sends no arguments, only the interface token.
                    remote.transact(Stub.TRANSACTION_clear, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public com.elnovex.recognizer.latest.impl.remote.ResultImpl getResult()
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                com.elnovex.recognizer.latest.impl.remote.ResultImpl _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getResult, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 0 or 1 marker written by the Stub's getResult case before the
                    // result itself.
                    if ((0 != _reply.readInt())) {
                        _result = com.elnovex.recognizer.latest.impl.remote.ResultImpl.CREATOR
                                .createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void dispose() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like clear, dispose sends only the token and waits for the reply.
                    remote.transact(Stub.TRANSACTION_dispose, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, the first value Binder leaves for user calls, and
         * follow the method order 0 to 4. Renumbering on one side only would send calls to the
         * wrong method.
         */
        public static final int TRANSACTION_setProperties = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_addStroke = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_clear = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_getResult = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_dispose = (IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    void setProperties(android.os.Bundle properties) throws android.os.RemoteException;

    void addStroke(com.elnovex.recognizer.latest.impl.remote.Strokes strokes)
            throws android.os.RemoteException;

    void clear() throws android.os.RemoteException;

    com.elnovex.recognizer.latest.impl.remote.ResultImpl getResult() throws android.os.RemoteException;

    void dispose() throws android.os.RemoteException;
}
