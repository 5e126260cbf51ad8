/*
 * Written in the form the aidl tool generates for IPinyinDecoderService.aidl.
 */
package com.elnovex.softkeyboard;

/**
 * The pinyin decoder of the soft keyboard: spelling search, candidates and predictions.
 */
public interface IPinyinDecoderService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.elnovex.softkeyboard.IPinyinDecoderService {
        /**
         * Interface token written before each call's arguments and checked by enforceInterface on
         * the receiving side, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.elnovex.softkeyboard.IPinyinDecoderService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface on this binder
            // return it, which is how asInterface recognizes a caller in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an IPinyinDecoderService interface, generating a proxy if needed. */
        public static com.elnovex.softkeyboard.IPinyinDecoderService asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface returns the Stub itself
            // and calls run directly without parcels; otherwise a Proxy wraps the binder and sends
            // each call through transact.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.elnovex.softkeyboard.IPinyinDecoderService))) {
                return ((com.elnovex.softkeyboard.IPinyinDecoderService) iin);
            }
            return new com.elnovex.softkeyboard.IPinyinDecoderService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Dispatches an incoming call by its transaction code. Each case checks the interface
            // token, reads the arguments in exactly the order the Proxy wrote them, calls the
            // implementation, and writes a no-exception marker followed by the result.
            switch (code) {
                // Answers a descriptor query with DESCRIPTOR; this case does no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_imSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the byte array and then the length, the same order in which
                    // Proxy.imSearch writes them; any other order would misread the parcel.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _result = this.imSearch(_arg0, _arg1);
                    // The no-exception marker must come before the result, because the Proxy's
                    // readException consumes it before reading the int.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_imResetSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    this.imResetSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_imGetChoiceList: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three ints arrive as choicesStart, choicesNum, sentFixedLen, matching
                    // the Proxy's write order.
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    java.util.List<String> _result = this.imGetChoiceList(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_imGetPredictsNum: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _result = this.imGetPredictsNum(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_imGetPredictList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    java.util.List<String> _result = this.imGetPredictList(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
            }
            // Codes not handled here go to Binder's own handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the service is in another process. Each method
         * writes its arguments into a parcel, waits in transact for the reply, and reads the
         * result back.
         */
        private static class Proxy implements com.elnovex.softkeyboard.IPinyinDecoderService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; returns the same token the Proxy writes with each call.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int imSearch(byte[] pyBuf, int pyLen) throws android.os.RemoteException {
                // Parcels come from a pool and must be given back with recycle; the finally block
                // does so even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The whole pyBuf array is sent, not just its first pyLen bytes; pyLen travels
                    // as a separate int.
                    _data.writeByteArray(pyBuf);
                    _data.writeInt(pyLen);
                    // Flags 0 makes a two-way call, so this thread waits until the service has
                    // filled _reply.
                    mRemote.transact(Stub.TRANSACTION_imSearch, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, so a remote failure
                    // surfaces here before the result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void imResetSearch() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_imResetSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public java.util.List<String> imGetChoiceList(int choicesStart, int choicesNum, int sentFixedLen) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(choicesStart);
                    _data.writeInt(choicesNum);
                    _data.writeInt(sentFixedLen);
                    mRemote.transact(Stub.TRANSACTION_imGetChoiceList, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds the list that writeStringList wrote on the service side; a null
                    // list written there comes back as null.
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int imGetPredictsNum(String fixedStr) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fixedStr);
                    mRemote.transact(Stub.TRANSACTION_imGetPredictsNum, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.util.List<String> imGetPredictList(int predictsStart, int predictsNum) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(predictsStart);
                    _data.writeInt(predictsNum);
                    mRemote.transact(Stub.TRANSACTION_imGetPredictList, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Codes are numbered by position from FIRST_CALL_TRANSACTION. Proxy and Stub must share
         * them, so reordering or inserting a method changes the codes that both sides must agree
         * on.
         */
        static final int TRANSACTION_imSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_imResetSearch = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_imGetChoiceList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_imGetPredictsNum = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_imGetPredictList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    /**
     * Each method can throw RemoteException when the binder call itself fails, for example when
     * the service process has died.
     */
    public int imSearch(byte[] pyBuf, int pyLen) throws android.os.RemoteException;

    public void imResetSearch() throws android.os.RemoteException;

    public java.util.List<String> imGetChoiceList(int choicesStart, int choicesNum, int sentFixedLen) throws android.os.RemoteException;

    public int imGetPredictsNum(String fixedStr) throws android.os.RemoteException;

    public java.util.List<String> imGetPredictList(int predictsStart, int predictsNum) throws android.os.RemoteException;

}
