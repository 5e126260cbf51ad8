/*
 * Binder interface for a remote searcher that gathers strokes and returns strings. Stub runs in
 * the service: it verifies the interface token, rebuilds the arguments and calls the abstract
 * methods. Proxy runs in the client and turns each method into a synchronous transaction.
 * asInterface returns the local object when there is one, otherwise a Proxy; both sides rely on
 * the same descriptor and codes.
 */
package com.elnovex.recognizer.latest.impl.remote.search;

import com.elnovex.recognizer.latest.impl.remote.Strokes;

public interface ISearcher extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements ISearcher {
        /**
         * Sent as the interface token and checked on arrival, so client and service must hold the
         * same value.
         */
        private static final String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.search.ISearcher";

        public Stub() {
            // Lets queryLocalInterface return this object to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder from this process yields the object itself with
         * no Parcel traffic. A remote binder is wrapped in a Proxy.
         */
        public static ISearcher asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISearcher))) {
                return ((ISearcher) iin);
            }
            return new ISearcher.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addStroke: {
                    data.enforceInterface(DESCRIPTOR);
                    Strokes _arg0;
                    // A 0 or 1 flag written by Proxy tells whether Strokes data follows.
                    if ((0 != data.readInt())) {
                        _arg0 = Strokes.CREATOR.createFromParcel(data);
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
                case TRANSACTION_search: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _result = this.search();
                    // The no-exception marker must come before the result, because Proxy reads the
                    // exception first and the array second.
                    reply.writeNoException();
                    reply.writeStringArray(_result);
                    return true;
                }
                case TRANSACTION_dispose: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
            }
            // Other codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side: each method packs its arguments, blocks on transact, reads the reply and
         * recycles both Parcels.
         */
        public static class Proxy implements ISearcher {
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
            public void addStroke(Strokes strokes) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((strokes != null)) {
                        _data.writeInt(1);
                        strokes.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_addStroke, _data, _reply, 0);
                    // Throws any exception the service reported; otherwise just consumes the
                    // marker.
                    _reply.readException();
                } finally {
                    // The finally block recycles the Parcels on every path, including a failed
                    // transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clear() throws android.os.RemoteException {
                call(Stub.TRANSACTION_clear);
            }

            @Override
            public void dispose() throws android.os.RemoteException {
                call(Stub.TRANSACTION_dispose);
            }

            @Override
            public String[] search() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // A null array written by the service arrives as null from createStringArray.
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_search, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, matching the order in which Stub writes.
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Common body of clear and dispose, which send only the token.
             */
            private void call(int code) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * These codes alone pair a Proxy call with its Stub case, starting at
         * FIRST_CALL_TRANSACTION. search is numbered after dispose, and both sides must agree on
         * every value.
         */
        public static final int TRANSACTION_addStroke = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_clear = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_dispose = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_search = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    }

    /**
     * RemoteException signals a failed binder call.
     */
    void addStroke(Strokes strokes) throws android.os.RemoteException;

    void clear() throws android.os.RemoteException;

    String[] search() throws android.os.RemoteException;

    void dispose() throws android.os.RemoteException;
}
