/*
 * Defines a binder interface with three argument-free calls that start, stop and check page
 * monitoring, plus the code to make those calls across processes. A service subclasses Stub to
 * implement them and returns it from onBind. A client passes its IBinder to asInterface, which
 * yields the Stub itself in the same process and a Proxy otherwise. Each Proxy call writes the
 * interface token, sends its transaction code and rethrows any exception reported back.
 * Stub.onTransact checks the token, runs the matching method and writes an empty success reply, so
 * both sides must share DESCRIPTOR and the codes.
 */
package com.lornevan.enote.notepad.logic.monitor.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPageMonitor extends IInterface {

    public abstract static class Stub extends Binder implements IPageMonitor {
        /**
         * Token written by Proxy and checked by Stub; a mismatch makes enforceInterface throw
         * SecurityException.
         */
        private static final java.lang.String DESCRIPTOR = "com.lornevan.enote.notepad.logic.monitor.service.IPageMonitor";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it, letting
            // asInterface skip the proxy in-process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPageMonitor interface, generating a proxy if needed.
         */
        public static IPageMonitor asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for a Binder in this process that attached this descriptor; a remote
            // binder yields null and is wrapped in a Proxy below.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPageMonitor))) {
                return ((IPageMonitor) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // INTERFACE_TRANSACTION is the framework's descriptor query, answered with the token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_startMonitor: {
                // Each call case checks the token first, runs the method on the binder thread that
                // delivered the transaction, then writes a no-exception marker for Proxy's
                // readException.
                data.enforceInterface(DESCRIPTOR);
                this.startMonitor();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopMonitor: {
                data.enforceInterface(DESCRIPTOR);
                this.stopMonitor();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_integrityCheck: {
                data.enforceInterface(DESCRIPTOR);
                this.integrityCheck();
                reply.writeNoException();
                return true;
            }
            }
            // Codes this stub does not know fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IPageMonitor {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void startMonitor() throws RemoteException {
                // Parcels come from a shared pool and go back in finally, even when transact or
                // readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a two-way call that blocks until the service's onTransact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_startMonitor, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopMonitor() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopMonitor, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void integrityCheck() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_integrityCheck, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION, the lowest value for user calls; proxy and
         * stub must map each method to the same number.
         */
        public static final int TRANSACTION_startMonitor = (IBinder.FIRST_CALL_TRANSACTION + 0);
        public static final int TRANSACTION_stopMonitor = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_integrityCheck = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    public void startMonitor() throws RemoteException;

    public void stopMonitor() throws RemoteException;

    public void integrityCheck() throws RemoteException;

}
