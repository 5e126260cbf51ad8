/*
 * Written in the form the aidl tool generates for IAudioService.aidl.
 */
package com.lornevan.enote.notepad.service;

/**
 * Recording and playing of page audio, served by RecordAudioService.
 */
public interface IAudioService extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.lornevan.enote.notepad.service.IAudioService {
        /**
         * Interface token. Every Proxy call writes it first and every Stub case checks it with
         * enforceInterface, so a Parcel meant for another interface fails that check instead of
         * being read as this interface's arguments. It is also the reply to INTERFACE_TRANSACTION
         * and the key used by attachInterface and queryLocalInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.lornevan.enote.notepad.service.IAudioService";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets asInterface, given this Binder
            // in the same process, find it through queryLocalInterface and call it directly with
            // no Parcel work.
            this.attachInterface(this, DESCRIPTOR);
        }

        /** Cast an IBinder object into an IAudioService interface, generating a proxy if needed. */
        public static com.lornevan.enote.notepad.service.IAudioService asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface, so callers must check the result before use.
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the Binder object lives in this process and was registered
            // under this descriptor.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a different local object registered under the same
            // descriptor from being cast to the wrong type.
            if (((iin != null) && (iin instanceof com.lornevan.enote.notepad.service.IAudioService))) {
                return ((com.lornevan.enote.notepad.service.IAudioService) iin);
            }
            // In every other case the binder belongs to another process, so it is wrapped in a
            // Proxy and each method call becomes a transact on it.
            return new com.lornevan.enote.notepad.service.IAudioService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The Stub is itself the Binder that clients receive.
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Each case reads the arguments in the same order the Proxy wrote them, calls the
            // method on this object, writes writeNoException, and then writes any result; that is
            // the layout the Proxy reads back.
            switch (code) {
                // The framework's descriptor query sends no interface token, so it is answered
                // without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_stop: {
                    // enforceInterface throws SecurityException when the token is not DESCRIPTOR,
                    // so the method below does not run for a foreign Parcel.
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    // This marker comes before any result, so the Proxy's readException returns
                    // normally and the result read after it lines up.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString can give null, so the path passed on may be null.
                    String _arg0 = data.readString();
                    this.start(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reStart();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRecording: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isRecording();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.seekTo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRecordDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    // Long results are written with writeLong and read with readLong; reading them
                    // with readInt would misalign everything after them.
                    long _result = this.getRecordDuration();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    long _result = this.getDuration(_arg0);
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_getPath: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getPath();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_startPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    this.startPlayer(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reStartPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reStartPlayer();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pausePlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pausePlayer();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPlayer: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopPlayer();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isPlaying();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getMax: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMax();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSurplusProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getSurplusProgress();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_onBackground: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onBackground();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onForeground: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onForeground();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGoToIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: 0 stands for a null Intent, and any other
                    // value is followed by the Intent itself, rebuilt by Intent.CREATOR. This
                    // matches the Proxy's setGoToIntent.
                    android.content.Intent _arg0 = (0!=data.readInt()) ? android.content.Intent.CREATOR.createFromParcel(data) : null;
                    this.setGoToIntent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setValueToIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The boolean comes after the key as an int, in the order the Proxy wrote
                    // them; any nonzero value reads as true.
                    boolean _arg1 = (0!=data.readInt());
                    this.setValueToIntent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBooleanValueFromIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    boolean _result = this.getBooleanValueFromIntent(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_isValueWithIntent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The two strings are read in the order the Proxy wrote them, package name
                    // first and then key; the types are the same, so swapping the order on one
                    // side would swap the arguments with no error.
                    String _arg1 = data.readString();
                    boolean _result = this.isValueWithIntent(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
            }
            // Codes not handled above go to Binder's own handling of the framework's standard
            // transactions.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder in another process. Each method takes two Parcels from the
         * pool, writes the token and then the arguments, and makes a blocking transact. It then
         * rethrows any exception the service reported, reads the result, and recycles both Parcels
         * in finally.
         */
        private static class Proxy implements com.lornevan.enote.notepad.service.IAudioService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder it wraps, not itself.
                return mRemote;
            }

            /**
             * Not part of IAudioService; it gives callers that hold a Proxy the token it writes.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void stop() throws android.os.RemoteException {
                // Parcels come from the shared pool, and the finally block returns them even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call two-way, so the caller waits until the service's
                    // stop() has returned and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply in place of
                    // writeNoException; with no exception it just moves past the marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start(String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, which is where the Stub reads it after
                    // enforceInterface; null is allowed.
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reStart() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reStart, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pause() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRecording() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Declared outside the try and returned after finally; if transact throws, the
                // exception propagates and no value is returned.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isRecording, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int from the service is taken as true.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void seekTo(int progress) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The value is passed on unchanged; the Stub reads it with readInt.
                    _data.writeInt(progress);
                    mRemote.transact(Stub.TRANSACTION_seekTo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getState, _data, _reply, 0);
                    _reply.readException();
                    // The int is passed through as the service returned it, with no check on its
                    // value.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getRecordDuration() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRecordDuration, _data, _reply, 0);
                    _reply.readException();
                    // Read with readLong to match the Stub's writeLong.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getDuration(String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The path is the only argument, so getDuration can ask about any path, unlike
                    // getRecordDuration, which takes none.
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getPath() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getPath, _data, _reply, 0);
                    _reply.readException();
                    // May be null, since readString returns null when null was written.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startPlayer(String path) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    mRemote.transact(Stub.TRANSACTION_startPlayer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reStartPlayer() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reStartPlayer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pausePlayer() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_pausePlayer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPlayer() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopPlayer, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMax() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMax, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getProgress() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProgress, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getSurplusProgress() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getSurplusProgress, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void onBackground() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onBackground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onForeground() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onForeground, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGoToIntent(android.content.Intent intent) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A presence flag goes before the Intent, 1 followed by the Intent or 0 alone
                    // for null, so the Stub knows whether an Intent follows.
                    if ((intent)!=null) { _data.writeInt(1); intent.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_setGoToIntent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setValueToIntent(String key, boolean value) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // Sent as int 1 or 0 after the key, in the order the Stub reads them.
                    _data.writeInt(((value)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setValueToIntent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean getBooleanValueFromIntent(String key) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_getBooleanValueFromIntent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean isValueWithIntent(String packagename, String key) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Package name first, then key; the Stub reads them in this order.
                    _data.writeString(packagename);
                    _data.writeString(key);
                    mRemote.transact(Stub.TRANSACTION_isValueWithIntent, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's place in the interface, 0 for stop
         * up to 23 for isValueWithIntent. Stub and Proxy share these constants, so adding or
         * moving a method shifts the codes after it, and a client and service built from different
         * lists would call the wrong methods.
         */
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_start = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_reStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isRecording = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_seekTo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getRecordDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_startPlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_reStartPlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_pausePlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_stopPlayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_isPlaying = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getMax = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getSurplusProgress = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_onBackground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_onForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setGoToIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setValueToIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getBooleanValueFromIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
        /**
         * The highest offset, 23, so the 24 methods use 24 codes in a row.
         */
        static final int TRANSACTION_isValueWithIntent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    }

    /**
     * Every method declares RemoteException: through a Proxy, a failed or dead binder shows up as
     * this exception, and any exception the service reports is rethrown by readException.
     */
    public void stop() throws android.os.RemoteException;

    public void start(String path) throws android.os.RemoteException;

    public void reStart() throws android.os.RemoteException;

    public void pause() throws android.os.RemoteException;

    /**
     * Answered as an int in the reply and turned back into a boolean by the Proxy.
     */
    public boolean isRecording() throws android.os.RemoteException;

    public void seekTo(int progress) throws android.os.RemoteException;

    public int getState() throws android.os.RemoteException;

    public long getRecordDuration() throws android.os.RemoteException;

    /**
     * Takes a path and returns a long, so it uses both a string argument and a long result in the
     * Parcel layout.
     */
    public long getDuration(String path) throws android.os.RemoteException;

    public String getPath() throws android.os.RemoteException;

    public void startPlayer(String path) throws android.os.RemoteException;

    public void reStartPlayer() throws android.os.RemoteException;

    public void pausePlayer() throws android.os.RemoteException;

    public void stopPlayer() throws android.os.RemoteException;

    public boolean isPlaying() throws android.os.RemoteException;

    public int getMax() throws android.os.RemoteException;

    public int getProgress() throws android.os.RemoteException;

    public int getSurplusProgress() throws android.os.RemoteException;

    public void onBackground() throws android.os.RemoteException;

    public void onForeground() throws android.os.RemoteException;

    /**
     * The Intent may be null; the presence flag carries that across.
     */
    public void setGoToIntent(android.content.Intent intent) throws android.os.RemoteException;

    public void setValueToIntent(String key, boolean value) throws android.os.RemoteException;

    public boolean getBooleanValueFromIntent(String key) throws android.os.RemoteException;

    /**
     * Both arguments are strings, so callers must keep the package-name-then-key order, since the
     * types cannot catch a swap.
     */
    public boolean isValueWithIntent(String packagename, String key) throws android.os.RemoteException;

}
