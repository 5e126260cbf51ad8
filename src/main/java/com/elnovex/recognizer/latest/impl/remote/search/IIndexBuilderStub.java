/*
 * Service-side IIndexBuilder that forwards each incoming call to an engine IndexBuilder created
 * from the factory, turning received float rows into strokes.
 */
package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.RemoteException;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.impl.remote.Strokes;
import com.elnovex.recognizer.latest.search.IndexBuilder;

/**
 * Server side of one client IndexBuilder; owns the engine's IndexBuilder until dispose.
 */
public class IIndexBuilderStub extends IIndexBuilder.Stub {

    private IndexBuilder target;

    public IIndexBuilderStub(RecognizerFactory factory) throws RemoteException {
        // A failure to create the builder propagates out of the constructor.
        target = factory.createIndexBuilder();
    }

    @Override
    public void addStroke(Strokes strokes) throws RemoteException {
        // Each received row becomes a FloatArrayStroke added to the builder.
        FloatArrayStroke.addStrokesTo(target, strokes.getData());
    }

    @Override
    public void clear() throws RemoteException {
        target.clear();
    }

    @Override
    public void buildIndex(String info) throws RemoteException {
        target.buildIndex(info);
    }

    @Override
    public void dispose() throws RemoteException {
        // Disposes once; later calls do nothing.
        if (target != null) {
            target.dispose();
            target = null;
        }
    }
}
