/*
 * Client-side searcher that keeps strokes locally. On each search it gets the remote ISearcher,
 * clears it, sends every buffered stroke as one Strokes batch and returns the result. Any failure
 * is printed and yields an empty array.
 */
package com.elnovex.recognizer.latest.impl.remote.search;

import com.elnovex.recognizer.latest.impl.FloatArrayHandwritingContext;
import com.elnovex.recognizer.latest.impl.remote.RecognizerFactoryImpl;
import com.elnovex.recognizer.latest.impl.remote.Strokes;
import com.elnovex.recognizer.latest.search.Searcher;

/**
 * Client side of a searcher in the recognition service; strokes are sent when searching.
 */
public class SearcherImpl extends FloatArrayHandwritingContext implements Searcher {

    private final RecognizerFactoryImpl.FutureSearcher remote;

    public SearcherImpl(RecognizerFactoryImpl.FutureSearcher remote) {
        this.remote = remote;
    }

    @Override
    public String[] search() {
        try {
            ISearcher searcher = remote.getRemoteObject();
            // Clearing first means the remote side holds only this call's strokes, not those sent
            // by an earlier search.
            searcher.clear();
            searcher.addStroke(new Strokes(toFloatArrays(strokes)));
            return searcher.search();
        } catch (Exception e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    @Override
    public void dispose() {
        remote.dispose();
    }
}
