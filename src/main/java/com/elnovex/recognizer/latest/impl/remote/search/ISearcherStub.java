/*
 * Serves one remote client's searcher by forwarding each call to an engine Searcher that the
 * factory creates in the constructor. Strokes arrive as one Strokes batch and are added through
 * FloatArrayStroke, and search returns the engine's page infos. dispose releases the engine
 * searcher and nulls the field, so a second dispose does nothing.
 */
package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.RemoteException;

import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.impl.remote.Strokes;
import com.elnovex.recognizer.latest.search.Searcher;

/**
 * Server side of one client Searcher; owns the engine's Searcher until dispose.
 */
public class ISearcherStub extends ISearcher.Stub {

    private Searcher target;

    public ISearcherStub(RecognizerFactory factory) throws RemoteException {
        target = factory.createSearcher();
    }

    @Override
    public void addStroke(Strokes strokes) throws RemoteException {
        FloatArrayStroke.addStrokesTo(target, strokes.getData());
    }

    @Override
    public void clear() throws RemoteException {
        target.clear();
    }

    @Override
    public String[] search() throws RemoteException {
        return target.search();
    }

    @Override
    public void dispose() throws RemoteException {
        if (target != null) {
            target.dispose();
            target = null;
        }
    }
}
