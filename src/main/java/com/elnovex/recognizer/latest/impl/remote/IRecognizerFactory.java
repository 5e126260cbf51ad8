/*
 * Defines a Binder interface through which a client asks a remote process for three kinds of
 * remote objects: a recognizer, an index builder and a searcher. Stub is the service side. Its
 * onTransact reads the transaction code, checks the interface token and sends back the created
 * object as a strong binder, or as null. Proxy is the client side. Each of its methods writes the
 * token, calls transact and turns the returned binder into a typed object through the matching
 * Stub.asInterface. The descriptor string and the three transaction codes must match on both
 * sides, because the token check and the switch depend on them.
 */
package com.elnovex.recognizer.latest.impl.remote;

import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcher;

public interface IRecognizerFactory extends android.os.IInterface {

    /**
     * Abstract service-side base; a subclass supplies the three create methods, and onTransact
     * routes incoming calls to them.
     */
    public static abstract class Stub extends android.os.Binder implements IRecognizerFactory {
        private static final java.lang.String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.IRecognizerFactory";

        /**
         * Codes sent by Proxy and matched in onTransact; changing one on only one side makes those
         * calls fall through to super.onTransact.
         */
        public static final int TRANSACTION_createRecognizer = 1;
        public static final int TRANSACTION_createIndexBuilder = 2;
        public static final int TRANSACTION_createSearcher = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly instead of a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It returns the local object itself when the binder lives
         * in this process and implements the interface. Otherwise it wraps the binder in a Proxy
         * that marshals each call.
         */
        public static IRecognizerFactory asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRecognizerFactory))) {
                return ((IRecognizerFactory) iin);
            }
            return new IRecognizerFactory.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with
                // DESCRIPTOR tells the caller which interface this binder serves.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return (true);
                }
                case TRANSACTION_createRecognizer: {
                    // Rejects a parcel whose leading token is not DESCRIPTOR, which Proxy writes
                    // first in every call.
                    data.enforceInterface(DESCRIPTOR);
                    IRecognizer _result = this.createRecognizer();
                    // The no-exception marker must come before the result, because Proxy calls
                    // readException before it reads the binder.
                    reply.writeNoException();
                    // A null result is sent as a null binder, which the client's asInterface turns
                    // back into null.
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return (true);
                }
                case TRANSACTION_createIndexBuilder: {
                    data.enforceInterface(DESCRIPTOR);
                    IIndexBuilder _result = this.createIndexBuilder();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return (true);
                }
                case TRANSACTION_createSearcher: {
                    data.enforceInterface(DESCRIPTOR);
                    ISearcher _result = this.createSearcher();
                    reply.writeNoException();
                    reply.writeStrongBinder((((_result != null)) ? (_result.asBinder()) : (null)));
                    return (true);
                }
            }
            // Codes not listed above get Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IRecognizerFactory {
            /**
             * Binder of the remote Stub; every call goes through it.
             */
            private android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IRecognizer createRecognizer() throws android.os.RemoteException {
                // The parcels come from a pool and are recycled in finally, so they go back to the
                // pool even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IRecognizer _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking two-way call, so the reply is filled in by the time
                    // transact returns.
                    this.remote.transact(Stub.TRANSACTION_createRecognizer, _data, _reply, 0);
                    // Rethrows on this side any exception that the remote onTransact wrote into
                    // the reply.
                    _reply.readException();
                    _result = IRecognizer.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IIndexBuilder createIndexBuilder() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                IIndexBuilder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_createIndexBuilder, _data, _reply, 0);
                    _reply.readException();
                    _result = IIndexBuilder.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ISearcher createSearcher() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                ISearcher _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_createSearcher, _data, _reply, 0);
                    _reply.readException();
                    _result = ISearcher.Stub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

    }


    /**
     * RecognitionService's binder answers each of these calls with a new stub bound to its
     * factory.
     */
    public IRecognizer createRecognizer() throws android.os.RemoteException;

    public IIndexBuilder createIndexBuilder() throws android.os.RemoteException;

    public ISearcher createSearcher() throws android.os.RemoteException;

}
