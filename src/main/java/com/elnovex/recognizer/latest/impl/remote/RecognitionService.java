/*
 * Base class for an Android service that offers a RecognizerFactory to client processes over
 * Binder. A subclass supplies the factory through createFactory. onCreate installs the factory's
 * engine, and onBind hands out a single IRecognizerFactory stub. Each call on that stub creates a
 * new recognizer, index builder or searcher stub bound to the factory. IRecognizerStub wraps a
 * SimpleRecognizer: it adds and submits the strokes a client sends, turns a properties Bundle into
 * setter calls, and releases the recognizer on dispose or finalization.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.SimpleRecognizer;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder;
import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilderStub;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcher;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcherStub;

import java.io.IOException;

public abstract class RecognitionService extends Service {

    private static final String TAG = "RecognitionService";

    private static final boolean DEBUG = true;

    public abstract RecognizerFactory createFactory();

    /**
     * Field initialisers run while the object is being constructed, before onCreate and before the
     * subclass's own fields are set, so createFactory cannot rely on those fields.
     */
    private final RecognizerFactory factory = createFactory();

    /**
     * One binder shared by every client; onBind returns this same object each time.
     */
    private final IRecognizerFactory.Stub binder = new IRecognizerFactory.Stub() {

        @Override
        public IIndexBuilder createIndexBuilder() throws RemoteException {
            return new IIndexBuilderStub(factory);
        }

        @Override
        public IRecognizer createRecognizer() throws RemoteException {
            return new IRecognizerStub(factory);
        }

        @Override
        public ISearcher createSearcher() throws RemoteException {
            return new ISearcherStub(factory);
        }
    };

    public static class IRecognizerStub extends IRecognizer.Stub {
        private SimpleRecognizer recognizer;
        /**
         * Holds the latest Bundle from setProperties; traverse is given traverseCallback, whose
         * methods pass each value to the matching recognizer setter.
         */
        private final Properties properties = new Properties();

        public IRecognizerStub(RecognizerFactory factory) throws RemoteException {
            if (recognizer != null) {
                return;
            }
            try {
                // A runtime failure is printed on the service side and then rethrown to the
                // caller.
                recognizer = factory.createSimpleRecognizer();
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }

        private final Properties.TraverseCallback traverseCallback = new Properties.TraverseCallback() {

            @Override
            public void onSentenceCandidateSize(int size) {
                recognizer.setSentenceCandidateSize(size);

            }

            @Override
            public void onCharacterCandidateSize(int size) {
                recognizer.setCharacterCandidateSize(size);

            }

            @Override
            public void onLanguage(int id) {
                recognizer.setLanguage(id);

            }

            @Override
            public void onCharacterSet(int set) {
                recognizer.setCharacterSet(set);

            }

            @Override
            public void onInputType(int type) {
                recognizer.setInputType(type);

            }
        };

        @Override
        public void finalize() throws Throwable {
            if (DEBUG) {
                Log.d(TAG, "recyle recognizer stub");
            }
            // dispose does nothing once the recognizer has been released, so finalizing after an
            // explicit dispose does not release it a second time.
            dispose();
            super.finalize();
        }

        @Override
        public void addStroke(final Strokes strokes) throws RemoteException {
            // Adds every stroke decoded from the parcelled float data and then calls submit, both
            // within one client call.
            FloatArrayStroke.addStrokesTo(recognizer, strokes.getData());
            recognizer.submit();
        }

        @Override
        public void clear() throws RemoteException {
            recognizer.clear();
        }

        @Override
        public void dispose() throws RemoteException {
            if (recognizer != null) {
                recognizer.dispose();
                // Cleared so that a later dispose or finalize skips the release.
                recognizer = null;
                if (DEBUG) {
                    Log.d(TAG, "dispose recognizer");
                }
            }
        }

        @Override
        public ResultImpl getResult() throws RemoteException {
            try {
                // Wraps the recognizer's result in ResultImpl so it can be returned over the
                // binder.
                return new ResultImpl(recognizer.getResult());
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
        }

        @Override
        public void setProperties(final Bundle properties) throws RemoteException {
            this.properties.setBundle(properties);
            this.properties.traverse(traverseCallback);
        }
    }

    @Override
    public void onCreate() {
        try {
            // A failed install becomes an unchecked exception, so onCreate ends by throwing
            // instead of serving an engine that was never installed.
            factory.installEngine(getBaseContext());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Install recognize engine failed.");
        }
        if (DEBUG) {
            Log.d(TAG, "create service");
        }
    }

    @Override
    public void onDestroy() {
        if (DEBUG) {
            System.gc();
            Log.d(TAG, "destroy service.");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "disconnected successfully.");
            System.gc();
        }
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (DEBUG) {
            Log.d(TAG, "connected successfully.");
        }
        return binder;
    }

    @Override
    public void finalize() throws Throwable {
        // Uninstalls the engine when the service object is finalized, matching the installEngine
        // call in onCreate.
        factory.uninstallEngine(getBaseContext());
        super.finalize();
    }

}
